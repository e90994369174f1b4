/*
 * Renders a sectioned doctor list. Header entries show their header text. Doctor entries show the
 * name, the level, the hospital and department joined by four spaces, and an avatar loaded through
 * GlideUtils from the address AvatarUtils builds from the user id.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDoctorSectionInfo;
import cn.velmeria.hospital.school.util.AvatarUtils;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCDutyDoctorListAdapter extends BaseSectionQuickAdapter<DCDoctorSectionInfo, BaseViewHolder> {


    public DCDutyDoctorListAdapter(int layoutResId, int sectionHeadResId, List<DCDoctorSectionInfo> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DCDoctorSectionInfo item) {
        // Header rows read the public header field rather than a getter.
        helper.setText(R.id.layout_dcdoctor_list_header_title_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDoctorSectionInfo item) {
        helper.setText(R.id.item_dcdcotor_list_doctor_name_tv, item.getRealName());
        helper.setText(R.id.item_dcdcotor_list_doctor_title_tv, item.getDoctorLevel());
        // For example, hospital "A" and department "B" give "A    B".
        helper.setText(R.id.item_dcdcotor_list_doctor_hospital_department_tv, item.getHospitalName() + "    " + item.getDepartmentName());
        // The application context is passed rather than the row view's context.
        GlideUtils.showDoctorAvatar((ImageView) helper.getView(R.id.item_dcdcotor_list_civ),
                AppApplication.getInstance().getApplicationContext(), AvatarUtils.getAvatar(false, item.getUserId(), "0"));

    }
}
