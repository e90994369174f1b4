/*
 * Watches the device call state and fires a callback only on the first ringing call after each
 * setStateLister call. setStateLister must run before setStateListerNone because it obtains the
 * TelephonyManager, and the service returns no binder from onBind.
 */
package cn.velmeria.hospital.school.core.manager.tw;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MyPhoneStateService extends Service {

    private static final String TAG = "PhoneListenService";
    private MyPhoneStateListener myPhoneStateListener = new MyPhoneStateListener();
    private TelephonyManager telephonyManager;
    /**
     * Reset by setStateLister; once it is set, later RINGING events are ignored until
     * setStateLister is called again.
     */
    private boolean isFirstRinging;
    private OnPhoneStateListener listener;


    public void setStateLister(Context context, OnPhoneStateListener listener) {
        isFirstRinging = false;
        this.listener = listener;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Clears any earlier registration of this same listener object before subscribing to
        // call-state changes.
        telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Stops call-state updates for the shared listener object; it needs a prior setStateLister
     * call to have set telephonyManager.
     */
    public void setStateListerNone() {
        telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String number) {
            super.onCallStateChanged(state, number);
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (!isFirstRinging) {
                    isFirstRinging = true;
                    listener.OnPhoneStateRinging();
                }
            }
        }
    }

    public interface OnPhoneStateListener {
        void OnPhoneStateRinging();
    }
}
