/*
 * Keeps at most one timer per key, and all timers run on the main-thread Handler. mTimers maps
 * each key to its pending Runnable and is guarded by the helper's own monitor. request replaces
 * any earlier timer for the key and cancel removes it. A timer that fires removes itself from the
 * map, then calls the callback outside the lock.
 */
package cn.velmeria.doctorlibrary.util.timeout;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Times pending requests by key: {@link #request} starts a timer, {@link #cancel} stops it, and
 * a timer that runs out tells the callback which key timed out.
 */
public class TimeoutHelper<T> {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<T, Runnable> mTimers = new HashMap<>();
    private OnTimeoutCallback<T> mCallback;

    public interface OnTimeoutCallback<T> {
        void onTimeout(TimeoutHelper<T> helper, T key);
    }

    public void setCallback(OnTimeoutCallback<T> callback) {
        mCallback = callback;
    }

    /**
     * Starts the timer of key; a timer already running for key starts again.
     */
    public synchronized void request(T key, long timeoutMillis) {
        cancel(key);
        Runnable timer = new Runnable() {
            @Override
            public void run() {
                synchronized (TimeoutHelper.this) {
                    // A replaced or cancelled timer that the Looper had already dequeued finds a
                    // different Runnable, or none, here and quits. This identity check means only
                    // the latest request for a key can report a timeout.
                    if (mTimers.get(key) != this) {
                        return;
                    }
                    mTimers.remove(key);
                }
                if (mCallback != null) {
                    mCallback.onTimeout(TimeoutHelper.this, key);
                }
            }
        };
        mTimers.put(key, timer);
        mHandler.postDelayed(timer, timeoutMillis);
    }

    /**
     * Stops the timer of key, if one is running.
     */
    public synchronized void cancel(T key) {
        Runnable timer = mTimers.remove(key);
        if (timer != null) {
            mHandler.removeCallbacks(timer);
        }
    }
}
