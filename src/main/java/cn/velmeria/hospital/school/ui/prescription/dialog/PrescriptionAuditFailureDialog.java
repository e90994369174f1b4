/*
 * Shows a dialog that asks for the reason an audit is rejected, with cancel and submit buttons
 * wired to an optional listener. The host creates it with getInstance and registers a listener
 * through setOnClickListener before showing it. The host then receives either confirm with the
 * trimmed reason or onSkip, and both of these paths close the dialog.
 */
package cn.velmeria.hospital.school.ui.prescription.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 审批不通过理由
 */
public class
        PrescriptionAuditFailureDialog extends DialogFragment {


    private static final String KEY_TO_QUERY_URL = "_KEY_TO_QUERY_URL_";
    private EditText dialogPreAuditFailureInputText;
    private TextView dialogPreAuditFailureCancel;
    private TextView dialogPreAuditFailureSubmit;


    public static PrescriptionAuditFailureDialog getInstance(){

        return new PrescriptionAuditFailureDialog();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The view is inflated without a parent because the builder's setView attaches it to the
        // dialog window.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_prescription_audit_failure, null);
        dialogPreAuditFailureInputText = view.findViewById(R.id.dialog_pre_audit_failure_input_text);
        dialogPreAuditFailureCancel = view.findViewById(R.id.dialog_pre_audit_failure_cancel);
        dialogPreAuditFailureSubmit = view.findViewById(R.id.dialog_pre_audit_failure_submit);
        // Cancel reports onSkip only when a listener is set, but it dismisses the dialog in either
        // case.
        dialogPreAuditFailureCancel.setOnClickListener(v -> {

            if (onClickListener!=null){

                onClickListener.onSkip();
            }

            dismiss();

        });


        dialogPreAuditFailureSubmit.setOnClickListener(v -> {


            // Whitespace-only input counts as empty: "  " trims to "", so the toast appears and
            // the dialog stays open.
            if (StringUtils.isEmpty(dialogPreAuditFailureInputText.getText().toString().trim())){


                ToastUtils.showShort("请输入审核不通过原因");


            }else{

                if (onClickListener!=null){

                    // The reason is trimmed again here, so " too high " reaches confirm as "too
                    // high".
                    onClickListener.confirm(dialogPreAuditFailureInputText.getText().toString().trim());
                }

                dismiss();

            }


        });

        builder.setView(view);
        return builder.create();
    }




    /**
     * These are the callbacks for the two buttons, and confirm only receives a non-empty reason.
     */
    public interface OnClickListener{

        void confirm(String content);

        void onSkip();
    }

    private OnClickListener onClickListener;


    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
