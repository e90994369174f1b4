/*
 * Lists suspected diseases. Each row shows the name, an optional block with an introduction and a
 * similarity score, and a details button that opens a disease detail screen for that name. The
 * base adapter builds rows from getLayoutId and onNewViewHolder, then fills them through bindView.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.tw.DiseaseDetailInfo;
import cn.velmeria.hospital.school.ui.tw.msg.diagnosis.HuimeiDiseaseDetailActivity;

/**
 * @describe: 可疑症状adapter
 */
public class SymptomInfoAdapter extends SimpleBaseAdapter<DiseaseDetailInfo, SymptomInfoAdapter.ViewHolder> {

    public SymptomInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, DiseaseDetailInfo t, int position) {
        String diseaseName = t.getName();
        viewHolder.diseaseName.setText(diseaseName);
        String intro = t.getIntro();
        String score = t.getScore();
        // The detail block shows when either the introduction or the score is non-empty. When both
        // are empty it is hidden and neither text is set.
        if (!TextUtils.isEmpty(intro) ||
                !TextUtils.isEmpty(score)) {
            viewHolder.mDetailContent.setVisibility(View.VISIBLE);
            viewHolder.diseaseIntro.setText(intro);
            //一般来说得到的相似度都是0-1之间，转化为百分比的形式
            try{
                // A fraction becomes a whole percent by truncation: "0.876" gives 87.6, then 87,
                // shown as "87%". A score below 0.01 truncates to 0 and shows "0" with no percent
                // sign. An empty or non-numeric score throws, and the catch shows the raw string
                // instead.
                int resultScore = (int) (Float.parseFloat(score) * 100.0f);
                if (resultScore != 0) {
                    viewHolder.diseaseScore.setText(resultScore + "%");
                } else {
                    viewHolder.diseaseScore.setText("0");
                }
            }catch (Exception e){
                viewHolder.diseaseScore.setText(score);
                e.printStackTrace();
            }
        } else {
            viewHolder.mDetailContent.setVisibility(View.GONE);
        }

        // The detail screen receives the disease name and a URL that AppConfig builds from that
        // same name.
        viewHolder.mDetailBtn.setOnClickListener(v -> HuimeiDiseaseDetailActivity.startActivity(context, diseaseName, AppConfig.getHlwyyDetailUrl(diseaseName)));
    }

    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.symptom_info_item_view;
    }

    public class ViewHolder {

        @FindViewById(R.id.disease_name)
        private TextView diseaseName;   // 疾病名称

        @FindViewById(R.id.detail_content)
        private LinearLayout mDetailContent;   // 内容布局

        @FindViewById(R.id.disease_intro)
        private TextView diseaseIntro;   // 疾病简介

        @FindViewById(R.id.disease_score)
        private TextView diseaseScore;   // 得分情况

        @FindViewById(R.id.detail_btn)
        private TextView mDetailBtn;   // 详情
    }

}
