/*
 * Sends one chat message per caller-chosen task id through SendMessageRequester. Each pending
 * listener is kept in a SparseArray keyed by that id, so a second send for the same id is refused
 * while the first is still outstanding. The listener is taken out of the map when the request
 * succeeds or fails, and is then given the result code plus, on code 0, the long parsed from the
 * response.
 */
package cn.velmeria.hospital.school.ui.tw.msg.sender;

import android.util.SparseArray;

import cn.velmeria.hospital.school.core.manager.tw.OnDataResultListener;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.SendMessageRequester;

public class MsgSenderHelper {
    /**
     * A key is present only while its task's request is in flight, so the key itself is the
     * in-flight flag that isSending reads.
     */
    private SparseArray<OnDataResultListener<Long>> listeners;

    public MsgSenderHelper() {
        listeners = new SparseArray<>();
    }

    public void sendMsg(final int taskId, int msgType, String sendId, String receiverId, String content,
                        final OnDataResultListener<Long> listener) {
        // A duplicate taskId gets -1 and 0L at once and no request is made; the first listener
        // stays registered.
        if (isSending(taskId)) {
            listener.onDataResult(-1, 0L);
            return;
        }

        listeners.put(taskId, listener);
        new SendMessageRequester(sendId, receiverId, msgType, content, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String data, BaseResult baseResult) {
                OnDataResultListener<Long> listener = listeners.get(taskId);
                if (listener == null) return;
                listeners.remove(taskId);
                if (baseResult.getCode() == 0) {
                    // With code 0 the response body must be a decimal long, so "1024" becomes
                    // 1024L; any other code reports 0L instead.
                    listener.onDataResult(baseResult.getCode(), Long.parseLong(data));
                } else {
                    listener.onDataResult(baseResult.getCode(), 0L);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                listeners.get(taskId).onDataResult(baseResult.getCode(), 0L);
                listeners.remove(taskId);
            }

            @Override
            public void onFinish() {

            }
        }).doPost();
    }

    private boolean isSending(int taskId) {
        return listeners.indexOfKey(taskId) >= 0;
    }
}
