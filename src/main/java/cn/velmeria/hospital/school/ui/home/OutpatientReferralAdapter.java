/*
 * Wires each referral row's upload and cellphone buttons to one shared listener, reporting which
 * button was tapped as an integer type. The row's string item is never read, and every row gets
 * the same two handlers, so the listener cannot tell one row from another.
 */
package cn.velmeria.hospital.school.ui.home;

import android.view.View;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Function: 门诊转诊列表适配器
 */
public class OutpatientReferralAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnClickTypeListener mCallback;
    /**
     * Read once from the current user's info when the adapter is built, because field initializers
     * run before the constructor body.
     */
    private int currentDoctorId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();

    public OutpatientReferralAdapter(int layoutResId, List<String> data, OnClickTypeListener callback) {
        super(layoutResId, data);
        mCallback = callback;

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView uploadButton = (TextView) helper.getView(R.id.upload_patient_info_button);
        TextView cellphoneButton = (TextView) helper.getView(R.id.cellphone_button);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 means the upload button. A null callback passed to the constructor would
                // throw NullPointerException here.
                mCallback.onClickTypeListener(1);
            }
        });
        cellphoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClickTypeListener(2);
            }
        });


    }

    public interface OnClickTypeListener {
        void onClickTypeListener(int type);
    }

}
