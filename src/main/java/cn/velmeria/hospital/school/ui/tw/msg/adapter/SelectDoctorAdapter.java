/*
 * Binds recommended doctors to quick-adapter rows: name, department, job title, hospital,
 * speciality, an avatar placeholder chosen by gender, and a status badge. The base adapter calls
 * convert once per row, and convert calls setState to pick the badge's text, text color and
 * background from the doctor's online and business states. A cost view appears only for a nonzero
 * consultation price, and a level icon only for doctor level 2.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SelectDoctorAdapter extends BaseQuickAdapter<RecommendDoctorInfo, BaseViewHolder> {


    /**
     * The layout must contain every view id that convert looks up.
     */
    public SelectDoctorAdapter(@LayoutRes int layoutResId, @Nullable List<RecommendDoctorInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Turns the id's hash code into text with the minus sign replaced by an underscore, for
     * example a hash of -42 becomes "_42".
     */
    private String getFileName(String docId) {
        return (docId.hashCode() + "").replace("-", "_");
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendDoctorInfo item) {

        helper.setText(R.id.tv_name, item.getDocName());
        helper.setText(R.id.tv_dept, item.getDepartment());
        helper.setText(R.id.tv_job_and_hospital, item.getJobTitle());
        helper.setText(R.id.tv_hospital, item.getHospital());
        setState(item.getImOnlineState(), item.getImBusinessState(), (TextView) helper.getView(R.id.tv_state));

        int defaultImageId;
        // Gender 1 selects the male placeholder, and any other value selects the female one. The
        // same id serves as both placeholder and error image.
        if (item.getGender() == 1) {
            defaultImageId = R.mipmap.ic_user_default_man;
        } else {
            defaultImageId = R.mipmap.ic_user_default_woman;
        }
        GlideUtils.showImage((CircleImageView) helper.getView(R.id.avatar_view), defaultImageId, defaultImageId, item.getDocFace());
        helper.setText(R.id.tv_good_at, item.getGoodAt());

        // The price string is parsed as a double. Only an exact zero hides the cost view, so
        // "0.00" hides it and "0.01" shows it.
        double money = Double.parseDouble(item.getImPrice());
        helper.getView(R.id.cost_view).setVisibility(money == 0 ? View.GONE : View.VISIBLE);

        // Any level other than 2 hides the icon, which also resets a recycled row.
        helper.getView(R.id.iv_doctor_level).setVisibility(item.getDoctorLevel() == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置医生状态值
     *
     * @param onlineState   在线状态
     * @param businessState 业务状态
     * @param tvState       状态textview
     */
    private void setState(int onlineState, int businessState, TextView tvState) {
        // These defaults remain when no branch matches. For example, an online doctor with
        // business state 102 gets empty text, no background and this default color.
        String text = "";
        int color = -0x1000000;
        Drawable bgDrawable = null;
        // The online state is tested first, so an offline doctor gets the offline badge whatever
        // the business state is.
        if (onlineState == 1) {//下线
            text = mContext.getString(R.string.select_doctor_state_offline);
            color = Color.parseColor("#999999");
            bgDrawable = ContextCompat.getDrawable(mContext, R.drawable.offline_shape);
        } else if (businessState == 0) {//在线
            text = mContext.getString(R.string.select_doctor_state_online);
            color = mContext.getResources().getColor(R.color.color_049EFF);
            bgDrawable = ContextCompat.getDrawable(mContext, R.drawable.online_shape);
        } else if (businessState == 101) {//预约问诊
            text = mContext.getString(R.string.select_doctor_state_appointinouiry);
            color = Color.parseColor("#66b3ff");
            bgDrawable = ContextCompat.getDrawable(mContext, R.drawable.appoint_shape);

        } else if (businessState == 103) {//休息
            text = mContext.getString(R.string.select_doctor_state_reset);
            color = Color.parseColor("#ff8800");
            bgDrawable = ContextCompat.getDrawable(mContext, R.drawable.rest_shape);
        }

        // All three properties are set on every call so a recycled view never keeps another
        // doctor's badge.
        tvState.setTextColor(color);
        tvState.setBackground(bgDrawable);
        tvState.setText(text);
    }
}
