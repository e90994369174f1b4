package cn.velmeria.hospital.school.ui.consult.video;

import android.util.SparseArray;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.message.MessageManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;

/**
 * 视频房间共用的小工具：回绝医生的呼叫，以及按槽位取消房间里的计时器。
 */
public class ConsultRoomUtils {

    /**
     * 医生呼叫被拒的消息类型（其余呼叫被拒为 110，见 VideoCallActivity）
     */
    private static final int SMS_TYPE_DOCTOR_CALL_REFUSED = 104;

    private ConsultRoomUtils() {
    }

    /**
     * 告诉呼叫方医生本人拒绝了这次呼叫。消息体与 VideoCallActivity 拒接时发的相同：
     * smsType、本人 uid、对方 puid 和预约号 aid；需有已登录的用户。
     *
     * @param doctorId      呼叫方医生的用户 ID，消息发给他
     * @param appointmentId 呼叫所属的预约（或查房订单）号
     */
    public static void sendRefuseMsg(int doctorId, int appointmentId) {
        int currentUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        try {
            JSONObject object = new JSONObject();
            object.put("smsType", SMS_TYPE_DOCTOR_CALL_REFUSED);
            object.put("uid", currentUserId);
            object.put("puid", doctorId);
            object.put("aid", appointmentId);
            AppApplication.getInstance().getManager(MessageManager.class)
                    .sendMessage(currentUserId, doctorId, (byte) SMS_TYPE_DOCTOR_CALL_REFUSED, object.toString());
        } catch (JSONException e) {
            Logger.logE("tag_room", "ConsultRoomUtils->sendRefuseMsg()->" + e);
        }
    }

    /**
     * 取消并移除这个槽位的计时器；槽位上没有计时器时什么也不做。
     */
    public static void clearTimer(SparseArray<Timer> timers, int key) {
        Timer timer = timers.get(key);
        if (timer != null) {
            timer.cancel();
            timers.remove(key);
        }
    }

    /**
     * 取消全部计时器并清空。
     */
    public static void clearAllTimer(SparseArray<Timer> timers) {
        for (int i = 0; i < timers.size(); i++) {
            Timer timer = timers.valueAt(i);
            if (timer != null) {
                timer.cancel();
            }
        }
        timers.clear();
    }
}
