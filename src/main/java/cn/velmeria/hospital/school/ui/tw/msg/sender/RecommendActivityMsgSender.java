/*
 * Sends an activity-recommendation chat message. The payload takes the event's picture address,
 * title, description, jump link and end time from a RecommendEventInfo, and the task calls send()
 * as soon as the message is created. The server result code becomes state 3 for 0 and state 2
 * otherwise. That state is saved with changeMsgInfo(0, true), and the task finishes once that save
 * reports state 0.
 */
package cn.velmeria.hospital.school.ui.tw.msg.sender;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.core.entity.tw.RecommendEventInfo;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivityMsgSender extends MsgSendTask {
    private RecommendEventInfo info;
    public RecommendActivityMsgSender(int taskId, String sessionId, RecommendEventInfo info) {
        super(8, taskId, sessionId);
        this.info=info;
    }

    public RecommendActivityMsgSender(int taskId) {
        super(taskId);
    }

    @Override
    protected void onFirstCreateMsgInfo(MsgInfo info) {
        info.getMsgPayload().put("i", this.info.getActivityPicAddress());
        info.getMsgPayload().put("t", this.info.getActivityTitle());
        info.getMsgPayload().put("ct", this.info.getActivityDescribe());
        info.getMsgPayload().put("l", this.info.getActivityJumpLink());
        try {
            // et is stored in seconds: DateUtil returns milliseconds, so 1700000000000 becomes
            // 1700000000. An end date that cannot be parsed stores 0 instead.
            info.getMsgPayload().put("et",DateUtil.getTimeMilliseconds(this.info.getActivityEndDt())/1000);
        } catch (ParseException e) {
            e.printStackTrace();
            info.getMsgPayload().put("et",0);
        }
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
            // Only these seven keys go into the sent content; on a JSONException the object is
            // returned holding just the keys put before the failure.
            object.put("aid", payload.getInt("aid"));
            object.put("iid", payload.getLong("iid"));
            object.put("i", payload.getString("i"));
            object.put("t", payload.getString("t"));
            object.put("ct", payload.getString("ct"));
            object.put("l",payload.getString("l"));
            object.put("et",payload.getString("et"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //发送到服务器结果
    @Override
    protected void onSendToPesResult(int code) {
        if (code == 0) {
            msgInfo.setState(3);
        } else {
            msgInfo.setState(2);
        }
        // Both outcomes reach changeMsgInfo, so a failed send is still saved, with state 2.
        changeMsgInfo(0,true);
    }
}
