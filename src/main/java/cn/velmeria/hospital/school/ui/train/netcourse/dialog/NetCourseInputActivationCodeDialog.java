/*
 * Asks for an activation code and hands it to the caller. onCreate inflates the layout and injects
 * the input field. Tapping confirm shows a toast when the field is empty, and otherwise passes the
 * text to onInputCardNoCallback.
 */
package cn.velmeria.hospital.school.ui.train.netcourse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;

import com.blankj.utilcode.util.ToastUtils;

public class NetCourseInputActivationCodeDialog extends Dialog {

    @FindViewById(R.id.dialog_activation_code_et)
    private EditText mActivationCodeEt;

    private Context mContext;

    private onInputCardNoCallback mCallback;


    public NetCourseInputActivationCodeDialog(Context context, int themeResId, onInputCardNoCallback callback) {
        super(context, themeResId);
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_netcourse_input_activationcode_layout);
        ViewInjecter.inject(this);
        // Outside touches do not close the dialog; the back key still can.
        setCanceledOnTouchOutside(false);
    }


    @OnClick({R.id.dialog_sure_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_sure_tv:
                // An empty field only shows a toast. Text made only of spaces counts as non-empty
                // and is passed on. This handler never dismisses the dialog, so closing it after a
                // valid code is left to whoever receives the callback.
                if (TextUtils.isEmpty(mActivationCodeEt.getText().toString())) {
                    ToastUtils.showShort("请输入激活码");
                }else {
                    if (mCallback != null){
                        mCallback.onInputCardNoCallback(mActivationCodeEt.getText().toString());
                    }
                }
                break;
        }
    }

    public interface onInputCardNoCallback {
        void onInputCardNoCallback(String cardNo);
    }

}
