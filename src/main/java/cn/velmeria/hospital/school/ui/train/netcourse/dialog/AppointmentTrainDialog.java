/*
 * Congratulates the user on finishing a course and offers to open the practical-training booking
 * page. Confirming stores a flag in SPUtils keyed by user and course, opens BrowserActivity on the
 * given URL and dismisses the dialog. The close icon only dismisses it.
 */
package cn.velmeria.hospital.school.ui.train.netcourse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.utils.SPUtils;

public class AppointmentTrainDialog extends Dialog {

    private Context mContext;
    private String mCourseStr;
    private String mTeacherNameStr;
    private int mUserId;
    private String mCourseId;
    private String mTrainUrl;

    public AppointmentTrainDialog(Context context, int themeResId,
                                  int userId, String teacherName, String course, String courseId, String trainUrl) {
        super(context, themeResId);
        mContext = context;
        mUserId = userId;
        mCourseStr = course;
        mTeacherNameStr = teacherName;
        mCourseId = courseId;
        mTrainUrl = trainUrl;

    }

    @FindViewById(R.id.dialog_course_tv)
    private TextView mCourseTv;
    @FindViewById(R.id.dialog_enter_train_tv)
    private TextView mEnterTrainTv;


    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appointment_train);
        // Injection must follow setContentView so the annotated views exist; the text setters just
        // below rely on them.
        ViewInjecter.inject(this);
        // Outside touches do not close the dialog, so the close icon, the confirm button or the
        // back key are left.
        setCanceledOnTouchOutside(false);
        mCourseTv.setText(mTeacherNameStr + "老师,祝贺你完成" + mCourseStr + "学习");
        mEnterTrainTv.setText("您可以进行" + mCourseStr + "实训预约!");
    }

    @OnClick({R.id.dialog_sure_tv, R.id.close_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.dialog_sure_tv:
                // The key joins user id and course id, so user 12 with course "7" gives
                // "key_appointment_train127". Each pair gets its own flag, and the flag is written
                // before the browser opens.
                SPUtils.getInstance().put("key_appointment_train" + mUserId + mCourseId, true);
                Intent intent = new Intent(mContext, BrowserActivity.class);
                // The page gets an empty title and both boolean extras set to false; these keys
                // must match what BrowserActivity reads.
                intent.putExtra("extra_data_key_loading_url", mTrainUrl);
                intent.putExtra("extra_data_key_title", "");
                intent.putExtra("extra_data_key_title_name", false);
                intent.putExtra("extra_data_key_is_my_data", false);
                mContext.startActivity(intent);
                dismiss();
                break;
            default:
                break;
        }

    }


    public interface OnClickCloseCallback {
        void onCloseCallback();
    }
}
