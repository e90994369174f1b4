/*
 * Binds each outpatient or referral order to a list row and sends its button taps back to the
 * screen through OnClickTypeListener. The constructor reads the signed-in user's id once. For each
 * row, convert fills the text fields and lets setDrawble choose between the status label and the
 * phone button. It then wires six tap targets to codes 1–6, hides every action view and clears the
 * time. Last, it shows only the actions allowed by order type, finish state and whether the
 * current user launched the order. Rows are recycled, so this reset must run before the switch
 * turns any view back on.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 门转 adapter
 */

public class OutpatientReferralAdapter extends BaseQuickAdapter<OutpatientReferralInfo, BaseViewHolder> {

    /**
     * Receives (clickType, item) for every tap. The codes are 1 upload records, 2 consultation, 3
     * phone, 4 view patient info, 5 view opinion and 6 view referral order.
     */
    private OnClickTypeListener mCallback;
    /**
     * Compared with each item's launchDoctorId in convert to decide whether the launcher-only
     * upload action is shown.
     */
    private int currentDoctorId;

    public OutpatientReferralAdapter(int layoutResId, List<OutpatientReferralInfo> data, OnClickTypeListener callback) {
        super(layoutResId, data);
        // Read only once, so every row is judged against the user who was signed in when the
        // adapter was built.
        currentDoctorId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        mCallback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OutpatientReferralInfo item) {
        TextView uploadPatientInfoBtn = helper.getView(R.id.upload_patient_info_button);//上传病历button
        TextView seePatientInfoBtn = helper.getView(R.id.see_patient_info_button);//查看患者信息button
        TextView giveOpinionLayout = helper.getView(R.id.give_an_opinion_diagnosis_and_treatment_layout);//会诊 layout
        TextView seeOpinionLayout = helper.getView(R.id.see_opinion_diagnosis_and_treatment_layout);//查看意见layout
        TextView seeReferralLayout = helper.getView(R.id.see_referral_order_layout);//查看转诊单layout
        TextView cellphoneBtn = helper.getView(R.id.cellphone_button);//咨询电话button
        TextView itemStateTv = helper.getView(R.id.item_state_tv);
        TextView itemInsertDt = helper.getView(R.id.item_insert_dt); //就诊时间 or 预约时间

        helper.setText(R.id.item_doctor_hos_tv, "接收方:" + item.getDoctorHos() + " " + item.getDoctorName());
        helper.setText(R.id.item_launch_doctor_hos_tv, "发起方:" + item.getLaunchDoctorHos() + " " + item.getLaunchDoctorName());
        if (StringUtils.isEmpty(item.getPatientName())) {
            helper.setText(R.id.item_patient_name_tv, "患者姓名:未填写");
        } else {
            helper.setText(R.id.item_patient_name_tv, "患者姓名:" + item.getPatientName());
        }
        // Runs before the action views are reset because both of its branches set the visibility
        // of the phone button and the state label.
        setDrawble(cellphoneBtn, itemStateTv, item.getOrderType(), item.getOrderFinish());
        // Listeners are replaced on every bind, so a recycled row reports the item it shows now,
        // not the one it showed before.
        uploadPatientInfoBtn.setOnClickListener(new View.OnClickListener() {//上传病历
            @Override
            public void onClick(View v) {
                mCallback.onClickTypeListener(1, item);
            }
        });

        giveOpinionLayout.setOnClickListener(new View.OnClickListener() {// 会诊 layout
            @Override
            public void onClick(View v) {
                mCallback.onClickTypeListener(2, item);
            }
        });

        cellphoneBtn.setOnClickListener(new View.OnClickListener() {//咨询电话button
            @Override
            public void onClick(View v) {
                mCallback.onClickTypeListener(3, item);
            }
        });
        seePatientInfoBtn.setOnClickListener(new View.OnClickListener() {//查看患者信息button
            @Override
            public void onClick(View v) {
                mCallback.onClickTypeListener(4, item);
            }
        });
        seeOpinionLayout.setOnClickListener(new View.OnClickListener() {// 查看意见layout
            @Override
            public void onClick(View v) {
                mCallback.onClickTypeListener(5, item);
            }
        });
        seeReferralLayout.setOnClickListener(new View.OnClickListener() {// 查看转诊单layout
            @Override
            public void onClick(View v) {
                mCallback.onClickTypeListener(6, item);
            }
        });


        //初始化,都隐藏
        uploadPatientInfoBtn.setVisibility(View.GONE);
        seePatientInfoBtn.setVisibility(View.GONE);
        giveOpinionLayout.setVisibility(View.GONE);
        seeOpinionLayout.setVisibility(View.GONE);
        seeReferralLayout.setVisibility(View.GONE);
        // The time text must be cleared here. Order types other than 16, 18 and 19, and rows with
        // an empty time field, never set it, so a recycled row would otherwise keep an old time.
        itemInsertDt.setText("");
        // orderType 16：门诊 19：转诊
        switch (item.getOrderType()) {
            // Outpatient order: the time part of cureUpdateDt is cut to HH:mm, so "09:30:00" shows
            // as "09:30". The string must hold a date in three "-"-separated parts, a space, then
            // a time of at least five characters, or the split or substring throws.
            case 16:
                if (!TextUtils.isEmpty(item.getCureUpdateDt())) {
                    String[] split = item.getCureUpdateDt().split(" ");
                    String[] split1 = split[0].split("-");
                    itemInsertDt.setText("就诊时间：" + split1[0] + "年" + split1[1] + "月" + split1[2] + "日  " + split[1].substring(0, 5));
                }
                // If unfinished, the launcher can upload records and anyone else can only view
                // patient info. If finished, the opinion is offered. Any orderFinish other than 0
                // or 1 leaves every action hidden.
                if (item.getOrderFinish() == 0) {//0：未完成 1：已完成
                    if (currentDoctorId == item.getLaunchDoctorId()) {
                        uploadPatientInfoBtn.setVisibility(View.VISIBLE);// 上传病历
                    } else {
                        seePatientInfoBtn.setVisibility(View.VISIBLE);  //查看患者信息
                    }
                } else if (item.getOrderFinish() == 1) {
                    seeOpinionLayout.setVisibility(View.VISIBLE);  //查看意见 layout
                }
                break;
            // Type 18 shows the whole time part without truncation. It always offers the referral
            // order, whatever the finish state or the user.
            case 18:
                if (!TextUtils.isEmpty(item.getCureUpdateDt())) {
                    String[] split = item.getCureUpdateDt().split(" ");
                    String[] split1 = split[0].split("-");
                    itemInsertDt.setText("就诊时间：" + split1[0] + "年" + split1[1] + "月" + split1[2] + "日  " + split[1]);
                }
                seeReferralLayout.setVisibility(View.VISIBLE);  //查看转诊单
                break;
            // Referral order: the time comes from cureBeginDt. When cureEndDt is also present, the
            // text is rewritten as a range such as "09:30-10:00", which takes only the time part
            // of the end value.
            case 19:
                if (!TextUtils.isEmpty(item.getCureBeginDt())) {
                    String[] split = item.getCureBeginDt().split(" ");
                    String[] split1 = split[0].split("-");
                    itemInsertDt.setText("预约时间：" + split1[0] + "年" + split1[1] + "月" + split1[2] + "日  " + split[1].substring(0, 5));
                    if (!TextUtils.isEmpty(item.getCureEndDt())) {
                        String[] endDt = item.getCureEndDt().split(" ");
                        itemInsertDt.setText("预约时间：" + split1[0] + "年" + split1[1] + "月" + split1[2] + "日  " + split[1].substring(0, 5) + "-" + endDt[1].substring(0, 5));
                    }

                }

                // Same rules as type 16, except that a doctor who did not launch the order also
                // gets the consultation action.
                if (item.getOrderFinish() == 0) {//0：未完成 1：已完成
                    if (currentDoctorId == item.getLaunchDoctorId()) {
                        uploadPatientInfoBtn.setVisibility(View.VISIBLE); // 上传病历
                    } else {
                        seePatientInfoBtn.setVisibility(View.VISIBLE);//查看患者信息
                        giveOpinionLayout.setVisibility(View.VISIBLE);//会诊 layout
                    }
                } else if (item.getOrderFinish() == 1) {
                    seeOpinionLayout.setVisibility(View.VISIBLE);//查看意见 layout
                }
                break;
        }

    }


    /**
     * Implemented by the hosting screen; clickType carries the codes listed on mCallback.
     */
    public interface OnClickTypeListener {
        void onClickTypeListener(int clickType, OutpatientReferralInfo item);
    }

    /**
     * Only an unfinished outpatient order (type 16, finish 0) shows the phone button and hides the
     * label. Every other case shows the label, first set to orange "门诊\n已完成" on the outpatient
     * background. Type 19 switches it to blue referral styling with its own finish text, type 16
     * sets orange again, and any other type, such as 18, keeps the default.
     */
    public void setDrawble(TextView cellphoneBtn, TextView itemStateTv, int orderType, int orderFinish) {
        if (orderType == 16 && orderFinish == 0) {
            itemStateTv.setVisibility(View.GONE);
            cellphoneBtn.setVisibility(View.VISIBLE);
        } else {
            itemStateTv.setText("门诊\n已完成");
            itemStateTv.setVisibility(View.VISIBLE);
            cellphoneBtn.setVisibility(View.GONE);
            itemStateTv.setTextColor(0xFFFB4904);
            itemStateTv.setBackground(AppApplication.getInstance().getDrawable(R.mipmap.bg_outpatient_department_not_finished));
            if (orderType == 19) {  // 转诊
                itemStateTv.setBackground(AppApplication.getInstance().getDrawable(R.mipmap.bg_referral_not_finished));
                itemStateTv.setTextColor(0xFF3376FF);
                if (orderFinish == 0) {
                    itemStateTv.setText("转诊\n未完成");
                } else {
                    itemStateTv.setText("转诊\n已完成");
                }
            } else if (orderType == 16) {// 门诊
                itemStateTv.setTextColor(0xFFFB4904);
                itemStateTv.setBackground(AppApplication.getInstance().getDrawable(R.mipmap.bg_outpatient_department_not_finished));
                if (orderFinish == 0) {
                    itemStateTv.setText("门诊\n未完成");
                } else {
                    itemStateTv.setText("门诊\n已完成");
                }
            }

        }
    }

}
