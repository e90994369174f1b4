/*
 * Sends PPCP point-to-point messages through DCPClient and fans incoming ones out to registered
 * listeners. Pushed messages (onMessageNotification) and pulled offline batches (onGetMessage) are
 * both parsed into BaseMessageInfo and pass through dispatch. dispatch may first set a per-user
 * flag in the default SPUtils store, then calls every listener in registration order. The flag is
 * written only when the message type belongs to the message center and the message center is not
 * the top activity.
 */
package cn.velmeria.hospital.school.core.manager.message;

import android.app.Activity;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.dcp.DCPClient;
import cn.velmeria.hospital.school.core.dcp.requester.MessageSendDcpRequester;
import cn.velmeria.hospital.school.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.school.core.manager.BaseManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.utils.SPUtils;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PPCP 点对点消息：发送，以及把推送（onMessageNotification）和拉取（onGetMessage）到的消息交给监听者。
 * 消息中心类的消息（类型 83、84、30、98）在不处于消息中心时记下"消息中心有新消息"，供个人中心显示红点。
 */
public class MessageManager extends BaseManager {

    private static final String TAG = MessageManager.class.getSimpleName();

    /**
     * 消息中心页面（见 Display#startMessageCenterActivity）
     */
    private static final String MESSAGE_CENTER_ACTIVITY = "cn.velmeria.hospital.school.ui.user.MessageCenterActivity";

    /**
     * A copy-on-write list lets a listener unregister itself from inside onNewMessage without
     * disturbing the loop in dispatch.
     */
    private final List<MessageStateChangeListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onManagerCreate(AppApplication application) {
    }

    public void regMsgStateChangeListener(MessageStateChangeListener listener) {
        // The contains check keeps a listener from being added twice, so it never receives the
        // same message twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegMsgStateChangeListener(MessageStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * 是否正在消息中心页面（消息中心在最上层）
     */
    public boolean isInMessageCenter() {
        Activity top = ActivityUtils.getTopActivity();
        // This compares the top activity's class name with the constant, so renaming or moving
        // that activity class makes this return false.
        return top != null && MESSAGE_CENTER_ACTIVITY.equals(top.getClass().getName());
    }

    /**
     * 发送一条消息，content 为消息内容（JSON 文本）
     */
    public void sendMessage(int senderId, int receiverId, byte msgType, String content) {
        Logger.logD("tag_common", TAG + "#sendMessage " + senderId + "->" + receiverId + " type:" + msgType);
        // Returns after handing the requester to DCPClient and reports no result of its own.
        DCPClient.getInstance().execute(new MessageSendDcpRequester(senderId, receiverId, msgType, content));
    }

    /**
     * 推送来的一条消息：{"_senderID", "_msgType", "_msgContent"}
     */
    public void onMessageNotification(int result, String json) {
        if (result != 0) {
            return;
        }
        try {
            dispatch(JsonHelper.toObject(new JSONObject(json), BaseMessageInfo.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉取到的离线消息：{"_msgList": [消息, ...]}，每条与推送的格式相同，按顺序交出。
     */
    public void onGetMessage(int result, String json) {
        if (result != 0) {
            return;
        }
        try {
            JSONArray array = new JSONObject(json).optJSONArray("_msgList");
            if (array == null) {
                return;
            }
            // If one element is not an object, getJSONObject throws and the remaining messages are
            // skipped. Messages already dispatched stay delivered.
            for (int i = 0; i < array.length(); i++) {
                dispatch(JsonHelper.toObject(array.getJSONObject(i), BaseMessageInfo.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dispatch(BaseMessageInfo message) {
        Logger.logD("tag_common", TAG + "#dispatch " + message);
        if (isMessageCenterType(message.getMsgType()) && !isInMessageCenter()) {
            // The user id is appended to the flag key, so each account keeps its own flag. For
            // example, user 1024 gets key_message_center_new_message1024.
            int userId = getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
            SPUtils.getInstance().put("key_message_center_new_message" + userId, true);
        }
        for (MessageStateChangeListener listener : listeners) {
            listener.onNewMessage(message);
        }
    }

    private boolean isMessageCenterType(int msgType) {
        return msgType == 83 || msgType == 84 || msgType == 30 || msgType == 98;
    }
}
