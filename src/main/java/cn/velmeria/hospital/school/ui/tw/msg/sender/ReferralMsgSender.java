/*
 * Records a referral message to either a doctor (RecommendDoctorInfo) or a department
 * (DepartmentDetailInfo), depending on which constructor was used. The payload gets the target's
 * fields, a tt value of 1 or 2, ts of 0, the referral text and a caller-given message id. After
 * creation the message is saved at state 3 with changeMsgInfo(0, true), and send() is not issued
 * here. A state-0 save then finishes the task, and the content hook returns an empty string.
 */
package cn.velmeria.hospital.school.ui.tw.msg.sender;

import cn.velmeria.hospital.school.core.entity.tw.DepartmentDetailInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.RecommendDoctorInfo;

/**
 * 发送转诊消息
 */
public class ReferralMsgSender extends MsgSendTask {
    /**
     * Each full constructor sets exactly one of recommendDoctorInfo and departmentDetailInfo; the
     * taskId-only constructor sets none of these four fields.
     */
    private String referralContent;
    private RecommendDoctorInfo recommendDoctorInfo;
    private DepartmentDetailInfo departmentDetailInfo;
    private long msgId;

    //首次创建
    public ReferralMsgSender(int taskId, String sessionId, long msgId, String referralContent, RecommendDoctorInfo recommendDoctorInfo) {
        super(6, taskId, sessionId);
        this.recommendDoctorInfo=recommendDoctorInfo;
        this.referralContent=referralContent;
        this.msgId=msgId;
    }

    /**
     * 科室转诊
     */
    public ReferralMsgSender(int taskId, String sessionId, long msgId, String referralContent, DepartmentDetailInfo departmentDetailInfo){

        super(6, taskId, sessionId);
        this.departmentDetailInfo = departmentDetailInfo;
        this.referralContent = referralContent;
        this.msgId = msgId;
    }

    public ReferralMsgSender(int taskId) {
        super(taskId);
    }

    @Override
    protected void onFirstCreateMsgInfo(MsgInfo info) {
        // Both branches write tdid, tda and tt. For objects built by the full constructors only
        // one branch runs, because each of those constructors sets just one of the two info
        // fields.
        if (null != recommendDoctorInfo){
            info.getMsgPayload().put("tdn", recommendDoctorInfo.getDocName());
            info.getMsgPayload().put("tdid", recommendDoctorInfo.getDocId());
            info.getMsgPayload().put("td", recommendDoctorInfo.getDepartment());
            info.getMsgPayload().put("tj", recommendDoctorInfo.getJobTitle());
            info.getMsgPayload().put("pr", recommendDoctorInfo.getImPrice());
            info.getMsgPayload().put("tdh", recommendDoctorInfo.getHospital());
            info.getMsgPayload().put("tda",recommendDoctorInfo.getAvatarUrl());
            info.getMsgPayload().put("tt",1);
        }
        if (null != departmentDetailInfo){
            info.getMsgPayload().put("tds",departmentDetailInfo.getDepartmentDesc());
            info.getMsgPayload().put("tdid",departmentDetailInfo.getDepartmentId());
            info.getMsgPayload().put("tda",departmentDetailInfo.getDepartmentAvatar());
            //转诊类型，1是医生转诊，2是科室转诊
            info.getMsgPayload().put("tt",2);
        }
        // These keys are written for both kinds of referral. When neither info object is set, only
        // ts, tct and the message id are filled.
        info.getMsgPayload().put("ts",0);
        info.getMsgPayload().put("tct", referralContent);
        info.setMsgId(msgId);
    }

    //直接存储消息为发送成功状态
    @Override
    protected void onMsgCreateSuccess() {
        msgInfo.setState(3);
        changeMsgInfo(0,true);
    }

    @Override
    protected void onChangeMsgInfoSuccess(int state) {
        if (state == 0) finish();
    }

    @Override
    protected String onCreateMsgContent() {
        // The content is empty, and this class never calls send() itself.
        return "";
    }

    @Override
    protected void onSendToPesResult(int code) {
    }
}
