/*
 * Wraps one LocationClient that a Builder configures. The constructor sets the coordinate type,
 * address lookup, GPS and scan span, and registers one internal listener. It also derives
 * mScanning from the scan span. Every SDK callback is filtered by fix type, then fanned out to the
 * builder's listeners. start and stop only switch the client on and off.
 */
package cn.velmeria.hospital.school.core.baidu;

import android.content.Context;

import cn.velmeria.doctorlibrary.util.log.Logger;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's location: a Baidu LocationClient asking for coordinates (bd09ll) with the address,
 * once or every scan span. Each good fix goes to the listeners on the main thread. A failed fix
 * is dropped while the client keeps scanning; when it was the only fix asked for, the listeners
 * get null, so that a caller can go on without a location.
 */
public class TNBDLocation {

    private static final String TAG = "TNBDLocation";
    /**
     * Fix types of the location SDK that carry a position: satellite, network and offline.
     */
    private static final int TYPE_NETWORK_LOCATION = 161;
    private static final int TYPE_OFFLINE_LOCATION = 66;

    private final LocationClient mLocationClient;
    private final List<OnAddressLoadListener> mListeners;
    private final boolean mScanning;

    private final BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only these three fix types count as a position. The GPS type is the SDK's own
            // constant, and the other two are the values defined above. Every other type is
            // treated as a failure.
            boolean located = location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == TYPE_NETWORK_LOCATION
                    || location.getLocType() == TYPE_OFFLINE_LOCATION);
            if (!located) {
                Logger.W(TAG, "onReceiveLocation#failed:" + (location == null ? "null" : location.getLocType()));
                // In continuous mode a failure is only logged, and listeners simply wait for the
                // next scan.
                if (mScanning) {
                    return;
                }
                // In single-fix mode, a non-null BDLocation that carries an error type is replaced
                // by null. Listeners therefore never receive a location object that failed.
                location = null;
            }
            // Iterating over a copy means the shared list can change during delivery without
            // causing a ConcurrentModificationException.
            for (OnAddressLoadListener listener : new ArrayList<>(mListeners)) {
                listener.locationLoad(location);
            }
        }
    };

    private TNBDLocation(Builder builder) {
        // Uses the application context so the client does not keep the Activity that built it.
        // init must be called before build, because a null context fails here.
        mLocationClient = new LocationClient(builder.context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(builder.scanSpan);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mLocationListener);
        // This is the builder's own list, not a copy. Listeners added to the same Builder after
        // build are notified too, and a second build from that Builder shares the same list.
        mListeners = builder.listeners;
        // For example, setScanSpan(0) or setScanSpan(999) gives mScanning false and a single fix
        // per start. setScanSpan(5000) gives mScanning true and fixes repeated about every 5
        // seconds.
        mScanning = builder.scanSpan >= 1000;
    }

    /**
     * Starts locating; a started location does nothing more.
     */
    public void start() {
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    public void stop() {
        mLocationClient.stop();
    }

    public interface OnAddressLoadListener {
        /**
         * A fix with coordinates and address; null when a single fix failed.
         */
        void locationLoad(BDLocation location);
    }

    public static class Builder {
        private Context context;
        private int scanSpan;
        private final List<OnAddressLoadListener> listeners = new ArrayList<>();

        public Builder init(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Milliseconds between fixes; under 1000 (the default, 0) locates once per start.
         */
        public Builder setScanSpan(int scanSpan) {
            this.scanSpan = scanSpan;
            return this;
        }

        public Builder addAddressLoadListener(OnAddressLoadListener listener) {
            listeners.add(listener);
            return this;
        }

        public TNBDLocation build() {
            return new TNBDLocation(this);
        }
    }
}
