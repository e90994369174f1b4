// Stand-in for Baidu's location SDK LocationClient (com.baidu.location), not the SDK itself: there is no
// positioning; each fix is read from a setting.
//
// Setting: Java system property "stub.location" =
//     latitude,longitude[,address[,province,city,street]]
// e.g. -Dstub.location=39.9087,116.3975,北京市东城区东长安街,北京市,北京市,东长安街
// Read again at every fix. Unset or unreadable: the fix fails (locType TypeServerError, no coordinates).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端。start 后在主线程把一次定位结果交给注册的监听；LocationClientOption 的 scanSpan 不小于
 * 1000 时每隔 scanSpan 毫秒再定位一次，直到 stop。
 */
public class LocationClient {

    public static final String LOCATION_PROPERTY = "stub.location";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
            BDLocation location = readLocation(mOption.isNeedAddress);
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    /**
     * The context is ignored: the SDK's client needs it to reach its location service, while here
     * each fix comes from the system property alone.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mLocateTask);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateTask);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private static BDLocation readLocation(boolean needAddress) {
        BDLocation location = new BDLocation();
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting == null) {
            return location;
        }
        String[] parts = setting.split(",", 6);
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            location.setLatitude(latitude);
            location.setLongitude(longitude);
        } catch (RuntimeException e) {
            return location;
        }
        location.setLocType(BDLocation.TypeGpsLocation);
        if (needAddress) {
            location.setAddrStr(part(parts, 2));
            location.setAddr(part(parts, 3), part(parts, 4), part(parts, 5));
        }
        return location;
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : null;
    }
}
