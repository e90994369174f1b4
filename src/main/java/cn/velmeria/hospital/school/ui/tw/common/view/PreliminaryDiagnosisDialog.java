/*
 * Shows a preliminary-diagnosis dialog: a check group listing diagnosis items above an advice
 * text, with a close icon. Views are bound by ViewInjecter in onCreate after setContentView. Until
 * then the annotated fields stay null, so setData must be called only after the dialog has been
 * created, for example after show().
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 释义：初步诊断Dialog
 */
public class PreliminaryDiagnosisDialog extends Dialog {

    @FindViewById(R.id.iv_diagnosis_close_btn)
    private ImageView ivCloseBtn;
    @FindViewById(R.id.check_group_view)
    private CheckGroupView mCheckGroupView;
    @FindViewById(R.id.tv_description)
    private TextView mDescriptionText;
    @FindViewById(R.id.unclick_layout)
    private UnClickedLinearLayout mUnClickLayout;
    @FindViewById(R.id.view_outside)
    private View mViewOutsideView;

    public PreliminaryDiagnosisDialog(Context context) {
        super(context, R.style.LoadingProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preliminary_diagnosis);
        ViewInjecter.inject(this);
        // Back key and outside taps are both turned off, leaving the close icon as the only way to
        // leave.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        mUnClickLayout.setEnabled(false);

        ivCloseBtn.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setData(List<String> diagItem, String advice) {
        List<CheckGroupView.IdAndTitle> diagItemTitleList = new ArrayList<>();
        for (String item : diagItem) {
            // Every item gets the same id "0", so entries differ only by their title text.
            diagItemTitleList.add(new CheckGroupView.IdAndTitle("0", item));
        }
        mCheckGroupView.setAdapter(new CheckGroupView.SimpleCheckGroupViewAdapter(diagItemTitleList));
        mDescriptionText.setText(advice);
    }
}
