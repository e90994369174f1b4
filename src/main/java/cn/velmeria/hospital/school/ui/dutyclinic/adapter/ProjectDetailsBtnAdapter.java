/*
 * Shows a role's menu buttons on a project detail page. Each RoleSetBtnBean's title fills the text
 * view, and its name, one of five fixed keys, picks a bundled icon. GlideUtils then loads that
 * icon into the row's image view using the application context.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProjectDetailsBtnAdapter extends BaseQuickAdapter<DCProjectDetailsInfo.RoleSetBtnBean, BaseViewHolder> {

    public ProjectDetailsBtnAdapter(int layoutResId, List<DCProjectDetailsInfo.RoleSetBtnBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCProjectDetailsInfo.RoleSetBtnBean item) {
        //        time_set:排班设置        filling_set:报名设置          remote_patient:远程门诊     online_patient:网上转诊    follow_set:随访管理
        helper.setText(R.id.item_user_center_menu_tv, item.getTitle());
        // A name outside the five known keys falls to the default branch and passes resource id 0
        // to GlideUtils.showImage. What the row shows then depends on that helper.
        int id;
        switch (item.getName()) {
            case "time_set":
                id = R.mipmap.icon_time_settings;
                break;
            case "filling_set":
                id = R.mipmap.icon_patient_registration_details;
                break;
            case "remote_patient":
                id = R.mipmap.icon_remote_clinic_details;
                break;
            case "online_patient":
                id = R.mipmap.icon_online_referral_details;
                break;
            case "follow_set":
                id = R.mipmap.icon_followup_management_details;
                break;
            default:
                id = 0;
        }
        GlideUtils.showImage((ImageView) helper.getView(R.id.item_user_center_menu_iv), AppApplication.getInstance(), id);
    }
}
