/*
 * Lists referral doctors grouped under section headers, where header rows show only the section
 * title. A doctor row is hidden when the doctor is neither on duty nor reserved. Otherwise it
 * shows the doctor's name, title, hospital, department and avatar, and starts an online-state
 * lookup for that doctor. The result comes back on the main thread and is turned into a label, a
 * text colour and a dot background by three helpers that share the state constants. The current
 * user's id, read once in the constructor, is sent with every lookup.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDoctorSectionInfo;
import cn.velmeria.hospital.school.core.manager.common.DcpManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.util.AvatarUtils;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCReferralDoctorListAdapter extends BaseSectionQuickAdapter<DCDoctorSectionInfo, BaseViewHolder> {

    /**
     * Shared manager that carries out the online-state lookups.
     */
    private DcpManager dcpManager;
    /**
     * Taken once when the adapter is built, so a later change of the signed-in user does not reach
     * this adapter.
     */
    private int currentUserID;

    public DCReferralDoctorListAdapter(int layoutResId, int sectionHeadResId, List<DCDoctorSectionInfo> data) {
        super(layoutResId, sectionHeadResId, data);
        dcpManager = DcpManager.getInstance();
        currentUserID = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DCDoctorSectionInfo item) {
        helper.setText(R.id.layout_dcdoctor_list_header_title_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDoctorSectionInfo item) {
        RelativeLayout mItemLayout = helper.getView(R.id.item_layout);
        // Tags the row with the item it is now showing. The lookup callback compares this tag with
        // its own item, so a reply for a row that has since been recycled to another doctor is
        // ignored.
        helper.itemView.setTag(R.id.item_dcdcotor_list_doctor_online_state_tv, item);
        // Both flags must be 0 for the row to hide. A hidden row starts no lookup and keeps
        // whatever online-state views it had before.
        if (item.getDuty_state() == 0 && item.getIsReserve() == 0) {
            mItemLayout.setVisibility(View.GONE);
        } else {
            mItemLayout.setVisibility(View.VISIBLE);

            helper.setText(R.id.item_dcdcotor_list_doctor_name_tv, item.getRealName());
            helper.setText(R.id.item_dcdcotor_list_doctor_title_tv, item.getDoctorLevel());
            helper.setText(R.id.item_dcdcotor_list_doctor_hospital_department_tv, item.getHospitalName() + "    " + item.getDepartmentName());
            // The avatar is loaded with the application context, so the image request is not tied
            // to an activity.
            GlideUtils.showDoctorAvatar((ImageView) helper.getView(R.id.item_dcdcotor_list_civ), AppApplication.getInstance().getApplicationContext(), AvatarUtils.getAvatar(false, item.getUserId(), "0"));

            //设置状态
            AppExecutors.getInstance().networkIO().execute(() ->
                    dcpManager.getUserOnLineState(currentUserID, item.getUserId(), (result, errorCode) ->
                            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Each bind starts one lookup on the network IO executor. The
                                    // result is posted back to the main thread before any view is
                                    // touched, and it is also stored on the item. Views are only
                                    // updated while the holder still shows this item.
                                    item.setOnlineState(result);
                                    if (helper.itemView.getTag(R.id.item_dcdcotor_list_doctor_online_state_tv) != item) {
                                        return;
                                    }
                                    helper.setText(R.id.item_dcdcotor_list_doctor_online_state_tv, getStateTv(result));
                                    helper.setBackgroundRes(R.id.item_dcdcotor_list_doctor_online_state_v, getStateVBg(result));
                                    helper.setTextColor(R.id.item_dcdcotor_list_doctor_online_state_tv, ContextCompat.getColor(mContext, getStateTvColor(result)));
                                }
                            })));
        }
    }

    /**
     * 用户当前在线状态
     */
    private final int ONLINE_STATE_OUT = 2;

    /**
     * Maps a state to its label: 2 gives 离开, 1 gives 在线, and anything else, including unknown
     * codes, gives 离线.
     */
    final String getStateTv(int ive) {
        String stateTv;
        if (ONLINE_STATE_OUT == ive) {
            stateTv = "离开";
        } else if (ONLINE_STATE_ON == ive) {
            stateTv = "在线";
        } else {
            stateTv = "离线";
        }
        return stateTv;
    }

    /**
     * It is declared below its first use, which is allowed because the helper methods only read it
     * when they run.
     */
    private final int ONLINE_STATE_ON = 1;

    /**
     * Uses the same three-way split as getStateTv to pick a colour resource id. The caller
     * resolves that id with ContextCompat.
     */
    final int getStateTvColor(int ive) {

        return ONLINE_STATE_OUT == ive ? R.color.color_EF8127 : (ONLINE_STATE_ON == ive ? R.color.color_67C93B : R.color.color_979797);
    }

    /**
     * Picks the rounded dot background for each state in the same order: leaving, then online,
     * then the default for every other value.
     */
    final int getStateVBg(int ive) {
        return ONLINE_STATE_OUT == ive ? R.drawable.bg_solid_ef8127_radius_45 : (ONLINE_STATE_ON == ive ? R.drawable.bg_solid_67c93b_radius_45 : R.drawable.bg_solid_979797_radius_45);
    }
}
