/*
 * Turns phone-state broadcasts into calls on a static list of PhoneStateListener objects. The list
 * is static, so every receiver instance the system creates for a broadcast reaches the same
 * listeners. Because the list keeps listeners reachable for the life of the process, callers must
 * take theirs out with removePhoneListener.
 */
package cn.velmeria.hospital.school.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.velmeria.doctorlibrary.util.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 来电状态广播（android.intent.action.PHONE_STATE）：把通话状态（TelephonyManager.CALL_STATE_*）
 * 和来电号码交给加入的监听者。
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    private static final String TAG = PhoneStateReceiver.class.getSimpleName();

    /**
     * Copy-on-write: onReceive iterates over a snapshot, so a listener may add or remove
     * listeners, itself included, during its callback.
     */
    private static final List<PhoneStateListener> listeners = new CopyOnWriteArrayList<>();

    public static void addPhoneListener(PhoneStateListener listener) {
        // Adding the same listener twice still gets it called only once per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removePhoneListener(PhoneStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // This is null when the broadcast carries no number, and it is passed on to listeners as
        // null.
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        int state;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(extraState)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(extraState)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(extraState)) {
            state = TelephonyManager.CALL_STATE_IDLE;
        } else {
            // Any state text other than the three known ones notifies no one.
            return;
        }
        Logger.logD("tag_room", TAG + "#onReceive state:" + state);
        for (PhoneStateListener listener : listeners) {
            listener.onCallStateChanged(state, number);
        }
    }
}
