/*
 * Keeps the single most recent group message for each group id. Pushed messages and the echo of a
 * successful own send both go through saveLatest. saveLatest reads _msgType once to pick the
 * entity class, parses the JSON into that class, and replaces the stored entry only if the new
 * message is not older. Readers fetch the entry through getLatestGroupMessage, and every access to
 * the map is synchronized on the map itself. The status and list callbacks only log.
 */
package cn.velmeria.hospital.school.core.manager.im;

import android.util.SparseArray;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.im.BaseGroupMessageInfo;
import cn.velmeria.hospital.school.core.entity.im.CardGroupMessageInfo;
import cn.velmeria.hospital.school.core.entity.im.PictureGroupMessageInfo;
import cn.velmeria.hospital.school.core.entity.im.TextGroupMessageInfo;
import cn.velmeria.hospital.school.core.entity.im.VoiceGroupMessageInfo;
import cn.velmeria.hospital.school.core.manager.BaseManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会诊群消息：记下每个群最近的一条消息（收到的推送和自己发送成功的消息），供群列表显示。
 * 群状态、群列表的回调只记录日志。
 */
public class GroupMessageManager extends BaseManager {

    private static final String TAG = GroupMessageManager.class.getSimpleName();

    /**
     * 每个群最近的一条消息，按群 id
     */
    private final SparseArray<BaseGroupMessageInfo> latestMessages = new SparseArray<>();

    public interface GetLatestGroupMessageCallback {
        /**
         * 群最近的一条消息，没有时为 null
         */
        void onGetLatestGroupMessageStateChanged(BaseGroupMessageInfo baseGroupMessageInfo);
    }

    @Override
    public void onManagerCreate(AppApplication application) {
    }

    public void getLatestGroupMessage(int groupId, GetLatestGroupMessageCallback callback) {
        BaseGroupMessageInfo info;
        // The lock covers only the lookup. The callback runs afterwards, synchronously on the
        // calling thread, and gets null when the group has no entry yet.
        synchronized (latestMessages) {
            info = latestMessages.get(groupId);
        }
        callback.onGetLatestGroupMessageStateChanged(info);
    }

    /**
     * 推送来的群消息（类型 200..215）
     */
    public void onReceiveNewGroupMessage(int result, String json) {
        // Any non-zero result is dropped without logging, so only result 0 can change the stored
        // entry.
        if (result != 0) {
            return;
        }
        saveLatest(json);
    }

    /**
     * 自己发送的群消息的结果；成功时内容即发送的消息
     */
    public void onSendGroupMsg(int result, String json) {
        Logger.logD("tag_common", TAG + "#onSendGroupMsg result:" + result);
        if (result != 0) {
            return;
        }
        saveLatest(json);
    }

    public void onGetGroupStatus(int result, String json) {
        Logger.logD("tag_common", TAG + "#onGetGroupStatus result:" + result + ", json:" + json);
    }

    public void onUpdGroupStatus(int result, String json) {
        Logger.logD("tag_common", TAG + "#onUpdGroupStatus result:" + result + ", json:" + json);
    }

    public void onGetGroupList(int result, String json) {
        Logger.logD("tag_common", TAG + "#onGetGroupList result:" + result + ", json:" + json);
    }

    /**
     * 按消息类型解析，发送时间不早于已记下的消息时替换之。
     */
    private void saveLatest(String json) {
        try {
            // optInt yields 0 when _msgType is missing or not a number, and 0 falls to the default
            // branch of createMessage.
            int msgType = new JSONObject(json).optInt("_msgType");
            BaseGroupMessageInfo info = createMessage(msgType).jsonToObject(json);
            synchronized (latestMessages) {
                BaseGroupMessageInfo old = latestMessages.get(info.getGroupId());
                // Ties go to the newer arrival: with a stored sendDt of 100, an incoming 100
                // replaces it while an incoming 90 is ignored.
                if (old == null || old.getSendDt() <= info.getSendDt()) {
                    latestMessages.put(info.getGroupId(), info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private BaseGroupMessageInfo createMessage(int msgType) {
        switch (msgType) {
            case 200:
                return new PictureGroupMessageInfo();
            case 201:
                return new TextGroupMessageInfo();
            case 202:
                return new VoiceGroupMessageInfo();
            case 203:
                return new CardGroupMessageInfo();
            // Every other type, including the rest of the pushed range, is parsed as the plain
            // base entity.
            default:
                return new BaseGroupMessageInfo();
        }
    }
}
