/*
 * Sends plain text. The text is stored under ct at first creation, and send() runs once the
 * message is created. The server code then sets state 3 for 0 or state 2 otherwise before
 * changeMsgInfo(0, true) saves it, and a state-0 save finishes the task.
 */
package cn.velmeria.hospital.school.ui.tw.msg.sender;

import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送简单的文字信息
 */
public class TextMsgSender extends MsgSendTask {
    /**
     * Set only by the first-creation constructor; the taskId-only constructor leaves it null.
     */
    private String text;

    //首次创建
    public TextMsgSender(int taskId, String sessionId, String text) {
        super(1, taskId, sessionId);
        this.text=text;
    }

    public TextMsgSender(int taskId) {
        super(taskId);
    }

    @Override
    protected void onFirstCreateMsgInfo(MsgInfo info) {
        info.getMsgPayload().put("ct",text);
    }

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
            // The content carries aid, iid and ct; if a read throws JSONException, the keys put
            // before it are still returned.
            object.put("aid", payload.getInt("aid"));
            object.put("iid", payload.getLong("iid"));
            object.put("ct", payload.getString("ct"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void onSendToPesResult(int code) {
        if (code == 0) {
            msgInfo.setState(3);
        } else {
            msgInfo.setState(2);
        }
        changeMsgInfo(0,true);
    }
}
