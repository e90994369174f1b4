package cn.velmeria.hospital.school.ui.consult.adapter;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.consult.PatientBaseInfo;
import cn.velmeria.hospital.school.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.im.BaseGroupMessageInfo;
import cn.velmeria.hospital.school.core.entity.im.CardGroupMessageInfo;
import cn.velmeria.hospital.school.core.entity.im.ChatGroupInfo;
import cn.velmeria.hospital.school.core.entity.im.PictureGroupMessageInfo;
import cn.velmeria.hospital.school.core.entity.im.TextGroupMessageInfo;
import cn.velmeria.hospital.school.core.entity.im.VoiceGroupMessageInfo;
import cn.velmeria.hospital.school.core.manager.im.GroupMessageManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.repositories.ConsultRepository;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.util.ConsultUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class ConsultShareListAdapter extends BaseQuickAdapter<ChatGroupInfo, BaseViewHolder> {
    private SparseArray<PatientInfo> mPatientMap = new SparseArray<>();
    private SparseArray<DoctorBaseInfo> mDoctorMap = new SparseArray<>();
    private SparseArray<BaseGroupMessageInfo> mLastGroupMessageMap = new SparseArray<>();
    private SparseBooleanArray mRedPointMap = new SparseBooleanArray();

    public ConsultShareListAdapter(int layoutResId, List<ChatGroupInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatGroupInfo item) {
        helper.setGone(R.id.item_im_consult_red_point_iv, mRedPointMap.get(item.getGroupId()));
        helper.setText(R.id.item_im_consult_status_tv, ConsultUtil.getIMGroupStatus(mContext, item.getStatus()));
        //显示患者信息
        getPatientInfo(item, new DefaultResultCallback<PatientInfo>() {
            @Override
            public void onSuccess(PatientInfo patientInfo, BaseResult baseResult) {
                displayPatientInfo(helper, patientInfo);
            }
        });
        //显示最后一条消息
        getBaseGroupMessageInfo(item.getGroupId(), item1 -> displayLastMessage(helper, item, item1));
    }

    public PatientBaseInfo getPatientBaseInfo(int groupId) {
        if (mPatientMap.get(groupId) != null && mPatientMap.get(groupId).getPatientBaseInfo() != null) {
            return mPatientMap.get(groupId).getPatientBaseInfo();
        }
        return null;
    }

    public void setRedPointMap(int groupId, boolean isShow) {
        mRedPointMap.put(groupId, isShow);
        notifyDataSetChanged();
    }

    private void getPatientInfo(ChatGroupInfo item, OnResultCallback<PatientInfo> callback) {
        if (mPatientMap.get(item.getGroupId()) != null) {
            BaseResult baseResult = new BaseResult();
            baseResult.setCode(0);
            callback.onSuccess(mPatientMap.get(item.getGroupId()), baseResult);
            callback.onFinish();
        } else {
            ConsultRepository.getInstance().getPatientInfo(item.getAppointmentId(), new OnResultCallback<PatientInfo>() {
                @Override
                public void onSuccess(PatientInfo patientInfo, BaseResult baseResult) {
                    if (patientInfo != null) {
                        mPatientMap.put(item.getGroupId(), patientInfo);
                        callback.onSuccess(patientInfo, baseResult);
                    } else {
                        BaseResult result = new BaseResult();
                        result.setCode(-1);
                        callback.onFail(result);
                    }
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    callback.onFail(baseResult);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    private void displayPatientInfo(BaseViewHolder helper, PatientInfo patientInfo) {
        if (patientInfo != null) {
            helper.setText(R.id.item_im_consult_patient_name_tv, mContext.getString(R.string.im_group_role_name, patientInfo.getPatientBaseInfo().getRealName()));
            helper.setText(R.id.item_im_consult_disease_name_tv, patientInfo.getPatientBaseInfo().getFirstCureResult());
        } else {
            helper.setText(R.id.item_im_consult_patient_name_tv, "");
            helper.setText(R.id.item_im_consult_disease_name_tv, "");
        }
    }

    private void getBaseGroupMessageInfo(int groupId, GroupMessageManager.GetLatestGroupMessageCallback callback) {
        if (mLastGroupMessageMap.get(groupId) != null) {
            callback.onGetLatestGroupMessageStateChanged(mLastGroupMessageMap.get(groupId));
        } else {
            AppApplication.getInstance().getManager(GroupMessageManager.class).getLatestGroupMessage(groupId, new GroupMessageManager.GetLatestGroupMessageCallback() {
                @Override
                public void onGetLatestGroupMessageStateChanged(BaseGroupMessageInfo baseGroupMessageInfo) {
                    mLastGroupMessageMap.put(groupId, baseGroupMessageInfo);
                    callback.onGetLatestGroupMessageStateChanged(baseGroupMessageInfo);
                }
            });
        }
    }

    private void displayLastMessage(BaseViewHolder helper, ChatGroupInfo item, BaseGroupMessageInfo baseGroupMessageInfo) {
        if (baseGroupMessageInfo != null) {
            long sendTime = baseGroupMessageInfo.getSendDt() * 1000L;
            if (DateUtil.isSameDay(sendTime, System.currentTimeMillis())) {
                helper.setText(R.id.item_im_consult_time_tv, DateUtil.getTime(new Date(sendTime), "HH:mm"));
            } else {
                helper.setText(R.id.item_im_consult_time_tv, DateUtil.getTime(new Date(sendTime), "yyyy/MM/dd"));
            }
            switch (baseGroupMessageInfo.getMsgType()) {
                case 201:
                    TextGroupMessageInfo textGroupMessageInfo = (TextGroupMessageInfo) baseGroupMessageInfo;
                    helper.setText(R.id.item_im_consult_last_message_tv, textGroupMessageInfo.getContent());
                    setRoleName(helper, item, textGroupMessageInfo.getRole(), textGroupMessageInfo.getSenderId());
                    break;
                case 200:
                    PictureGroupMessageInfo pictureGroupMessageInfo = (PictureGroupMessageInfo) baseGroupMessageInfo;
                    helper.setText(R.id.item_im_consult_last_message_tv, mContext.getString(R.string.im_group_pic));
                    setRoleName(helper, item, pictureGroupMessageInfo.getRole(), pictureGroupMessageInfo.getSenderId());
                    break;
                case 202:
                    VoiceGroupMessageInfo voiceGroupMessageInfo = (VoiceGroupMessageInfo) baseGroupMessageInfo;
                    helper.setText(R.id.item_im_consult_last_message_tv, mContext.getString(R.string.im_group_voice));
                    setRoleName(helper, item, voiceGroupMessageInfo.getRole(), voiceGroupMessageInfo.getSenderId());
                    break;
                case 203:
                    CardGroupMessageInfo cardGroupMessageInfo = (CardGroupMessageInfo) baseGroupMessageInfo;
                    helper.setText(R.id.item_im_consult_last_message_tv, mContext.getString(R.string.im_group_new_situation));
                    setRoleName(helper, item, cardGroupMessageInfo.getRole(), cardGroupMessageInfo.getSenderId());
                    break;
                default:
                    helper.setText(R.id.item_im_consult_role_name_tv, "");
                    helper.setText(R.id.item_im_consult_last_message_tv, "");
            }
        }
    }

    private void setRoleName(BaseViewHolder helper, ChatGroupInfo item, int role, int senderId) {
        if (role == 0) {
            getPatientInfo(item, new DefaultResultCallback<PatientInfo>() {
                @Override
                public void onSuccess(PatientInfo patientInfo, BaseResult baseResult) {
                    helper.setText(R.id.item_im_consult_role_name_tv, mContext.getString(R.string.im_group_role_name, patientInfo.getPatientBaseInfo().getRealName()));
                }
            });
        } else {
            getDoctorInfo(senderId, new DefaultResultCallback<DoctorBaseInfo>() {
                @Override
                public void onSuccess(DoctorBaseInfo doctorBaseInfo, BaseResult baseResult) {
                    helper.setText(R.id.item_im_consult_role_name_tv, mContext.getString(R.string.im_group_role_name, doctorBaseInfo.getRealName()));
                }
            });
        }
    }

    private void getDoctorInfo(int userId, OnResultCallback<DoctorBaseInfo> callback) {
        DoctorRepository.getInstance().getDoctorInfo(userId, new OnResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo doctorBaseInfo, BaseResult baseResult) {
                mDoctorMap.put(userId, doctorBaseInfo);
                callback.onSuccess(doctorBaseInfo, baseResult);
            }

            @Override
            public void onFail(BaseResult baseResult) {
                callback.onFail(baseResult);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}
