/*
 * Binds inquiry income records into list rows. Each row shows the patient name, the doctor's
 * share, the time, a settlement state with a colored label and dot, and an inquiry type badge. The
 * owner fills the list with setData for a first page or addData for later pages. An
 * OnItemClickListener must be set before any row is tapped, because the click handler calls it
 * without a check. Each bind runs the type badge and state helpers to style the row.
 */
package cn.velmeria.hospital.school.ui.account.inquiry;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.account.inquiry.InquiryListInfo;

import java.util.ArrayList;
import java.util.List;

public class InquiryListAdapter extends RecyclerView.Adapter<InquiryListAdapter.ViewHolder> {

    /**
     * The adapter's own copy of the rows; callers' lists are copied in with addAll rather than
     * kept.
     */
    private List<InquiryListInfo> datas = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public InquiryListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<InquiryListInfo> datas) {
        // Replaces all rows, so it suits a refresh that starts again from page one.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(List<InquiryListInfo> datas) {
        // Appends after the existing rows for paged loading; both setData and addData redraw the
        // whole list.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inquiry_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InquiryListInfo listInfo = datas.get(position);
        holder.tvPainentName.setText(listInfo.getUserName());
        holder.tvInquiryPrice.setText(listInfo.getDoctorGainsharing());

        showInquiryTypeIcon(holder, listInfo);
        showFinancialState(holder, listInfo);
        // The listener receives the row's data and its position at bind time; it has to be set
        // beforehand, since it is called unchecked.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick(listInfo, position);
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private void showFinancialState(ViewHolder holder, InquiryListInfo listInfo) {
        String string = "";
        int color = 0;
        int financialState = listInfo.getFinancialState();
        switch (financialState) {   //1未结算/2待提现/3提现中/4已提现/5已退款
            case 1:
                string = "未结算";
                color = R.color.color_1A1A1A;
                break;
            case 2:
                string = "待提现";
                color = R.color.color_58A7F3;
                break;
            case 3:
                string = "提现中";
                color = R.color.color_2FC645;
                break;
            case 4:
                string = "已提现";
                color = R.color.color_999999;
                break;
            case 5:
                string = "已退款";
                color = R.color.color_D23636;
                break;
            default:
                break;
        }
        // The same color id drives both the label text and the dot, so each state shows one
        // matching color.
        holder.tvWithdrawalState.setText(string);
        holder.tvWithdrawalState.setTextColor(context.getResources().getColor(color));
        holder.tvInquiryTime.setText(listInfo.getInsertDt());

        // mutate gives this row's background its own drawable state, so recoloring the dot does
        // not change other rows that use the same resource. The cast requires the dot's background
        // to be a GradientDrawable shape.
        GradientDrawable drawable = (GradientDrawable) holder.ivStatePoint.getBackground().mutate();
        drawable.setColor(context.getResources().getColor(color));
    }

    private void showInquiryTypeIcon(ViewHolder holder, InquiryListInfo listInfo) {
        String string = "";
        int resourcesID = 0;
        int inquiryType = listInfo.getInquiryType();
        // Types 4, 9 and 11 get a video, image-text or phone label with its gradient background.
        // Any other type leaves the text empty and resourcesID at 0, which removes the background.
        switch (inquiryType) {
            case 4:
                string = context.getString(R.string.inquiry_type_video);
                resourcesID = R.drawable.bg_solid_b081fd_gradient_4070fc;
                break;
            case 9:
                string = context.getString(R.string.inquiry_type_tx_img);
                resourcesID = R.drawable.bg_solid_7edafe_gradient_3c76fb;
                break;
            case 11:
                string = context.getString(R.string.inquiry_type_phone);
                resourcesID = R.drawable.bg_solid_7edbfe_gradient_0aa7ce;
                break;
        }
        holder.ivInquiryTypeIcon.setText(string);
        holder.ivInquiryTypeIcon.setBackgroundResource(resourcesID);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(InquiryListInfo listInfo, int position);
    }

    /**
     * Holds the row views; ViewInjecter fills the annotated fields from the inflated item layout
     * in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private @FindViewById(R.id.tv_inquiry_withdrawal_state)
        TextView tvWithdrawalState;
        private @FindViewById(R.id.inquiry_patient_name)
        TextView tvPainentName;
        private @FindViewById(R.id.inquiry_list_price)
        TextView tvInquiryPrice;
        private @FindViewById(R.id.tv_inquiry_time)
        TextView tvInquiryTime;
        private @FindViewById(R.id.iv_inquiry_type_icon)
        TextView ivInquiryTypeIcon;
        private @FindViewById(R.id.iv_state_point)
        ImageView ivStatePoint;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ViewInjecter.inject(this,itemView);
        }
    }
}
