/*
 * Builds a prescription chat message from an AddPrescriptionDetailsRebackInfo, copying its name,
 * diagnosis, medicine and id into the payload along with the sender uid and a caller-supplied
 * message id. Once the message is created it is stored at state 3 through changeMsgInfo(0, true),
 * and send() is not called here. A later onChangeMsgInfoSuccess with state 0 finishes the task.
 * onCreateMsgContent serialises the same four keys, plus aid and iid, into a JSON string.
 */
package cn.velmeria.hospital.school.ui.tw.msg.sender;

import cn.velmeria.hospital.school.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;

import org.json.JSONException;
import org.json.JSONObject;

//新处方消息实体实现的任务
public class PrescriptionMsgSender extends MsgSendTask {
    /**
     * Set only by the first-creation constructor; the taskId-only constructor passes just the id
     * to MsgSendTask.
     */
    private AddPrescriptionDetailsRebackInfo detailsRebackInfo;
    private long msgId;

    //首次创建
    public PrescriptionMsgSender(int taskId, String sessionId, long msgId, AddPrescriptionDetailsRebackInfo detailsRebackInfo) {
        super(108, taskId, sessionId);
        this.detailsRebackInfo=detailsRebackInfo;
        this.msgId=msgId;
    }

    public PrescriptionMsgSender(int taskId) {
        super(taskId);
    }

    @Override
    protected void onFirstCreateMsgInfo(MsgInfo info) {
        info.getMsgPayload().put("pt", detailsRebackInfo.getRpName());
        info.getMsgPayload().put("pd", detailsRebackInfo.getRpDiagnosis());
        info.getMsgPayload().put("rp", detailsRebackInfo.getRpMedicine());
        info.getMsgPayload().put("rpid",detailsRebackInfo.getRpId());
        // The sender id comes from msgManager, not from the details object.
        info.setSenderId(msgManager.getUid());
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
        JSONObject object = new JSONObject();
        MsgPayload payload = msgInfo.getMsgPayload();
        try {
            // aid and iid are read here although this class never writes them to the payload.
            object.put("aid", payload.getInt("aid"));
            object.put("iid", payload.getLong("iid"));
            object.put("pt", payload.getString("pt"));
            object.put("pd", payload.getString("pd"));
            object.put("rp", payload.getString("rp"));
            object.put("rpid",payload.getString("rpid"));
        } catch (JSONException e) {
            // On a JSONException the keys put before the failure are kept and that partial object
            // is returned.
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void onSendToPesResult(int code) {
    }
}
