/*
 * Renders the stop-inquiry message bubble in the chat list and sets up a diagnosis label from the
 * adapter's current InquiryInfo. A recycled view is reused through the ViewHolder kept in its tag.
 * The label follows one of three states. With no inquiry it is hidden. When isDiagnosis is 1, a
 * tap fetches the saved diagnosis result and shows it in a PreliminaryDiagnosisDialog. Otherwise a
 * tap opens PreliminaryDiagnosisActivity with the inquiry id and the payload's aid.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.DiagnosisResult;
import cn.velmeria.hospital.school.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.diagnosis.GetDiagnosisResultRequester;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.PreliminaryDiagnosisDialog;
import cn.velmeria.hospital.school.ui.tw.msg.diagnosis.PreliminaryDiagnosisActivity;

import java.util.Arrays;

/**
 * description:停止问诊消息气泡
 */
public class StopInquiryBubble extends BubbleContent {

    public StopInquiryBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, final ViewGroup parent) {
        // A convertView passed in must have come from this method, because its tag is cast
        // straight to ViewHolder.
        ViewHolder holder;
        View rootView;
        if (convertView == null) {
            holder = new ViewHolder();
            rootView = inflater.inflate(R.layout.view_stop_inquiry_bubble, parent, false);
            // Injection fills the holder's annotated fields from the new root once, and setTag
            // keeps the holder so recycled rows skip the view lookups.
            ViewInjecter.inject(holder,rootView);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rootView = convertView;
        }

        // This runs on every bind, new or recycled, so each branch sets visibility, text, colours
        // and listener again rather than trusting what a reused view still shows.
        initDiagnosis(holder);
        return rootView;
    }

    @Override
    public void onDetachBubble() {

    }
    public void initDiagnosis(ViewHolder holder){
        InquiryInfo inquiryInfo= getAdapter().getInquiryInfo();
        if(inquiryInfo==null){
            holder.diagnosisLabel.setVisibility(View.GONE);
            // The listener is cleared so that a recycled label does not keep the click handler of
            // the inquiry it showed before.
            holder.diagnosisLabel.setOnClickListener(null);
        }else if(inquiryInfo.getIsDiagnosis()==1){
            holder.diagnosisLabel.setVisibility(View.VISIBLE);
            holder.diagnosisLabel.setText("初步诊断结果");
            holder.diagnosisLabel.setTextColor(Color.parseColor("#049EFF"));
            holder.diagnosisLabel.setBackground(ContextCompat.getDrawable(holder.diagnosisLabel.getContext(),R.drawable.bg_diagnosis_result_shape));
            holder.diagnosisLabel.setOnClickListener(view -> {
                // The adapter's context must be a BaseInquiryActivity, or this cast throws when
                // the label is tapped.
                final BaseInquiryActivity context = (BaseInquiryActivity) getAdapter().getContext();
                context.showLoadingProgressDialog();
                // The inquiry id is turned into a string by concatenation, so an id of 42 is sent
                // as "42".
                new GetDiagnosisResultRequester(getMsgInfo().getInquiryId()+"", new OnResultCallback<DiagnosisResult>() {
                    @Override
                    public void onSuccess(DiagnosisResult result, BaseResult baseResult) {
                        context.dismissLoadingProgressDialog();
                        // The spinner is dismissed first whatever the outcome, and the dialog
                        // opens only for code 0; any other code ends without a message.
                        if (baseResult.getCode()==0){
                            PreliminaryDiagnosisDialog dialog= new PreliminaryDiagnosisDialog(context);
                            dialog.show();
                            // The diagnosis text is split on the enumeration comma, so "A、B"
                            // becomes the list [A, B], and it is passed along with the disease
                            // description.
                            dialog.setData(Arrays.asList(result.getDiagnosis().split("、")),result.getDiseaseDesc());
                        }
                    }

                    @Override
                    public void onFail(BaseResult result) {
                        // A failed request only removes the spinner and shows no message.
                        context.dismissLoadingProgressDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                }).doPost();
            });
        }else {
            holder.diagnosisLabel.setVisibility(View.VISIBLE);
            holder.diagnosisLabel.setText("初步诊断");
            holder.diagnosisLabel.setTextColor(Color.parseColor("#ffffff"));
            holder.diagnosisLabel.setBackground(ContextCompat.getDrawable(holder.diagnosisLabel.getContext(),R.drawable.bg_diagnosis_shape));
            holder.diagnosisLabel.setOnClickListener(view -> {
                // The aid is read from the message payload when the label is tapped, not when the
                // bubble is bound.
                int aid = getMsgInfo().getMsgPayload().getInt("aid");
                PreliminaryDiagnosisActivity.startActivity((Activity) getAdapter().getContext(), getMsgInfo().getInquiryId() + "", aid);
            });
        }
    }

    @Override
    public int getPositionMode() {
        return 2;
    }

    private class ViewHolder {
        @FindViewById(R.id.inquiry_title)
        private TextView title;
        @FindViewById(R.id.tv_diagnosis)
        private TextView diagnosisLabel;
    }
}
