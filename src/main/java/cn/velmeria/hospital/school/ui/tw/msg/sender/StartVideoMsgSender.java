/*
 * Creates a video-call message whose payload holds a cd time and sends it right after creation.
 * The result code sets state 3 on 0 or state 2 otherwise, that state is saved through
 * changeMsgInfo(0, true), and a state-0 save finishes the task.
 */
package cn.velmeria.hospital.school.ui.tw.msg.sender;

import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;

//发起视频消息实体实现的任务
public class StartVideoMsgSender extends MsgSendTask {
    public StartVideoMsgSender(int taskId, String sessionId) {
        super(3, taskId, sessionId);
    }

    public StartVideoMsgSender(int taskId) {
        super(taskId);
    }

    @Override
    protected void onFirstCreateMsgInfo(MsgInfo info) {
        // cd is in epoch seconds, set 300 seconds after now.
        info.getMsgPayload().put("cd", (System.currentTimeMillis() / 1000) + 300);
    }

    //消息创建成功后直接发送
    @Override
    protected void onMsgCreateSuccess() {
        send();
    }

    @Override
    protected String onCreateMsgContent() {
        // The whole payload's toString is sent, not a chosen set of keys.
        return msgInfo.getMsgPayload().toString();
    }

    //结果只需要记录 不需要重试
    @Override
    protected void onSendToPesResult(int code) {
        if (code == 0) {
            msgInfo.setState(3);
        } else {
            msgInfo.setState(2);
        }
        changeMsgInfo(0,true);
    }

    @Override
    protected void onChangeMsgInfoSuccess(int state) {
        if (state == 0) finish();
    }
}
