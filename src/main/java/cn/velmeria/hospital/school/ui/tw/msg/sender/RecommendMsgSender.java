/*
 * Sends a doctor-recommendation message built from a RecommendDoctorInfo. Eight doctor fields (id,
 * name, converted gender, department, price, job title, hospital, avatar) go into the payload
 * under cd-prefixed keys, and send() is called right after the message is created. The send result
 * sets state 3 for code 0 and state 2 for anything else, changeMsgInfo(0, true) saves it, and a
 * state-0 save callback finishes the task.
 */
package cn.velmeria.hospital.school.ui.tw.msg.sender;

import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.core.entity.tw.RecommendDoctorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendMsgSender extends MsgSendTask {
    /**
     * Only the first-creation constructor fills this; the taskId-only constructor leaves it null.
     */
    private RecommendDoctorInfo doctorInfo;

    //首次创建
    public RecommendMsgSender(int taskId, String sessionId, RecommendDoctorInfo doctorInfo) {
        super(4, taskId, sessionId);
        this.doctorInfo = doctorInfo;
    }

    public RecommendMsgSender(int taskId) {
        super(taskId);
    }

    @Override
    protected void onFirstCreateMsgInfo(MsgInfo info) {
        // Each key here must match the one read back in onCreateMsgContent, because the content is
        // rebuilt from the payload rather than from doctorInfo.
        info.getMsgPayload().put("cdid", doctorInfo.getDocId());
        info.getMsgPayload().put("cdn", doctorInfo.getDocName());
        info.getMsgPayload().put("cds", doctorInfo.getConvertGender());
        info.getMsgPayload().put("cdd", doctorInfo.getDepartment());
        info.getMsgPayload().put("cdp", doctorInfo.getImPrice());
        info.getMsgPayload().put("cdj", doctorInfo.getJobTitle());
        info.getMsgPayload().put("cdh", doctorInfo.getHospital());
        info.getMsgPayload().put("cda", doctorInfo.getAvatarUrl());
    }

    //消息创建成功后直接发送
    @Override
    protected void onMsgCreateSuccess() {
        send();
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
            object.put("aid", payload.getInt("aid"));
            object.put("iid", payload.getLong("iid"));
            // cdid and cds are read as ints and the other doctor fields as strings, alongside aid
            // and iid, which this class never writes.
            object.put("cdid", payload.getInt("cdid"));
            object.put("cdn", payload.getString("cdn"));
            object.put("cds", payload.getInt("cds"));
            object.put("cdj", payload.getString("cdj"));
            object.put("cdh", payload.getString("cdh"));
            object.put("cdd", payload.getString("cdd"));
            object.put("cdp", payload.getString("cdp"));
            object.put("cda", payload.getString("cda"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //发送到服务器结果
    @Override
    protected void onSendToPesResult(int code) {
        // Both outcomes reach changeMsgInfo, so a failed send is still saved, with state 2.
        if (code == 0) {
            msgInfo.setState(3);
        } else {
            msgInfo.setState(2);
        }
        changeMsgInfo(0,true);
    }
}
