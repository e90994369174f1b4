/*
 * Fills one company's tax breakdown row and a two-column grid of payment voucher thumbnails from
 * an IncomeFromDetailInfo. The caller creates the view and calls showCompanyInfo with the row's
 * position and the list size. That method sets the text fields, parses the voucher URL JSON array
 * and hands the URLs to showCertificatesImage. showCertificatesImage builds both the grid adapter
 * and the browserInfoList that MyAdapter's click handler passes to ImageBrowserActivity. The
 * annotated fields are injected in init, so none of them can be used before the constructor
 * finishes.
 */
package cn.velmeria.hospital.school.ui.account.inquiry;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.account.inquiry.IncomeFromDetailInfo;
import cn.velmeria.hospital.school.ui.tw.common.photobroswer.ImageBrowserActivity;
import cn.velmeria.hospital.school.ui.tw.common.photobroswer.ImageBrowserInfo;
import cn.velmeria.hospital.school.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CompanyView extends LinearLayout {

    private @FindViewById(R.id.v_company_line)
    View line;
    private @FindViewById(R.id.tv_company_name)
    TextView tvCompanyName;
    private @FindViewById(R.id.tv_withdrawal_total_income)
    TextView tvTotalIncome;
    private @FindViewById(R.id.tv_withdrawal_income_tax)
    TextView tvIncomeTax;
    private @FindViewById(R.id.tv_withdrawal_after_tax)
    TextView tvAfterTax;
    private @FindViewById(R.id.rv_certificates)
    RecyclerView recyclerView;
    /**
     * Filled in the same order as the grid's URLs, so a tapped cell's adapter position is also its
     * index into this list when the image browser opens.
     */
    private ArrayList<ImageBrowserInfo> browserInfoList = new ArrayList<>();


    public CompanyView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with this view as root must come before injection, because ViewInjecter looks
        // up the annotated ids among the inflated children.
        inflate(getContext(), R.layout.view_company_tax_layout, this);
        ViewInjecter.inject(this,this);
    }


    public void showCompanyInfo(IncomeFromDetailInfo info, int position, int dataSize) {

        // The divider shows under every row but the last: with dataSize 3, positions 0 and 1 show
        // it and position 2 hides it.
        line.setVisibility(position < dataSize - 1 ? VISIBLE : GONE);
        tvCompanyName.setText(getCompanyName(info));
        tvTotalIncome.setText(info.getPaySum());
        tvIncomeTax.setText(info.getTaxSum());
        tvAfterTax.setText(info.getAfterTaxSum());
        try {
            // The voucher field holds a JSON array of URL strings; if it fails to parse, the
            // exception is only logged and the grid gets no adapter.
            List<String> images = JsonHelper.toList(new JSONArray(info.getPaymentVoucherImgUrl()), String.class);
            showCertificatesImage(images);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pay channel 1 maps to the first company, any other channel to the second.
     */
    private String getCompanyName(IncomeFromDetailInfo info) {

        int payChannel = info.getPayChannel();
        return payChannel==1?"其中（示例甲公司）":"其中（示例乙公司）";
    }

    private void showCertificatesImage(List<String> imageList) {

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives every cell a 14-pixel gap on the left and right and 20 pixels above, with
                // nothing below.
                outRect.set(14, 20, 14, 0);
            }
        });

        // Two columns; the manager below refuses scrolling in both directions, so the grid never
        // scrolls on its own.
        recyclerView.setLayoutManager(new MyGridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new MyAdapter(imageList));
        for (int i = 0; i < imageList.size(); i++) {
            ImageBrowserInfo browserInfo = new ImageBrowserInfo();
            browserInfo.url = imageList.get(i);
            browserInfoList.add(browserInfo);
        }
    }

    private class MyGridLayoutManager extends GridLayoutManager {

        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {

        private List<String> imageUrls;

        public MyAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(getContext()).inflate(R.layout.certificates_image_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {

            // The adapter position, the URL index and the browserInfoList index all line up, so
            // the browser opens on the tapped image.
            String url = imageUrls.get(position);
            GlideUtils.showImage(holder.imageView, url);

            holder.imageView.setOnClickListener(v -> ImageBrowserActivity.startActivity(getContext(), browserInfoList, position));
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        public class VH extends RecyclerView.ViewHolder {

            private @FindViewById(R.id.certificates_item)
            ImageView imageView;

            public VH(View itemView) {
                super(itemView);
                ViewInjecter.inject(this, itemView);
            }
        }
    }
}
