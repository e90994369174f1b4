/*
 * Lists disease entries by name and colors the parts of each name that match the current search
 * keywords. setKeyWord splits the query on spaces into keyWordList and rebinds every row. bindView
 * then has showDiseaseName add one color span per matching keyword, and it passes a tap on a name
 * to the registered OnHuimeiDiseaseClickListener.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.HuimeiDiseaseInfo;

import java.util.ArrayList;
import java.util.List;

public class HuimeiDiseaseinfoAdapter extends SimpleBaseAdapter<HuimeiDiseaseInfo,HuimeiDiseaseinfoAdapter.ViewHolder> {


    private OnHuimeiDiseaseClickListener onHuimeiDiseaseClickListener;
    /**
     * Written by setKeyWord and read by showDiseaseName on each bind; it starts empty, so names
     * show uncolored until a keyword is set.
     */
    private List<String> keyWordList = new ArrayList<>();

    public HuimeiDiseaseinfoAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.adapter_huimei_disease_info;
    }

    public void setKeyWord(String keyWord){
        keyWordList.clear();
        // Splits on single spaces, so runs of spaces yield empty strings that the check below
        // skips. Example: "cold  fever" splits into "cold", "", "fever" and keeps "cold" and
        // "fever"; duplicates are kept. A null keyWord throws.
        String[] split = keyWord.split(" ");
        for (String aSplit : split) {
            if(!TextUtils.isEmpty(aSplit)){
                keyWordList.add(aSplit);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindView(ViewHolder holder, final HuimeiDiseaseInfo huimeiDiseaseInfo, int pos) {
        showDiseaseName(holder.mName,huimeiDiseaseInfo.getDiseaseName());
        holder.mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored.
                if (null == onHuimeiDiseaseClickListener){
                    return;
                }
                onHuimeiDiseaseClickListener.OnClick(huimeiDiseaseInfo);
            }
        });
    }

    public void setOnHuimeiDiseaseClickListener(OnHuimeiDiseaseClickListener onHuimeiDiseaseClickListener){
        this.onHuimeiDiseaseClickListener = onHuimeiDiseaseClickListener;
    }

    public class ViewHolder{
        @FindViewById(R.id.huimei_simple_disease_name)
        private TextView mName;
    }

    private void showDiseaseName(TextView mDiseaseName,String content){
        List<String> keys = new ArrayList<>();
        for (String keyWord : keyWordList){
            // contains is case-sensitive, and a null disease name throws here.
            if(content.contains(keyWord)){
                keys.add(keyWord);
            }
        }
        SpannableString msp = new SpannableString(content);
        for(String str : keys){
            // indexOf finds only the first occurrence, so each keyword colors just one place.
            // Example: in "ab ab" the keyword "ab" colors 0 to 2 only; overlapping keywords get
            // overlapping spans.
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_049EFF)), content.indexOf(str), content.indexOf(str) + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // With no match the plain string is set, not the span-free SpannableString.
        if (keys.size() == 0) {
            mDiseaseName.setText(content);
        } else {
            mDiseaseName.setText(msp);
        }

    }

    public interface OnHuimeiDiseaseClickListener {
        void OnClick(HuimeiDiseaseInfo huimeiDiseaseInfo);//item的子view点击回调方法
    }
}
