/*
 * Drives a training sign-in screen. onCreate builds a location client with a 16-second scan span
 * and starts a one-second clock. If setTrainDetails has already supplied lock info, it then asks
 * the repository for today's sign records: an existing record is shown, and otherwise location
 * permission is requested and the client started. locationLoad stops the client, keeps the fix and
 * works out whether it lies within the lock's valid scope. signIn uses that state to post the
 * location with clock type 1 or 2.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.controllers.train.TrainSignInController;
import cn.velmeria.hospital.school.core.baidu.TNBDLocation;
import cn.velmeria.hospital.school.core.entity.train.SignLocation;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainSignItem;
import cn.velmeria.hospital.school.core.entity.train.TrainSignLockInfo;
import cn.velmeria.hospital.school.core.entity.train.TrainSignResult;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.StringUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TrainSignInPresenter implements TrainSignInController.Presenter, TNBDLocation.OnAddressLoadListener {

    private final String TAG = TrainSignInPresenter.class.getSimpleName();
    private TrainSignInController.View mView;
    private TrainDataSource trainDataSource;
    private Timer mTimer;
    private TNBDLocation tnBDLocation;
    /**
     * Sign point built in locationLoad from the lock info; while it is null, signIn does nothing.
     */
    private LatLng signAddress;
    /**
     * Taken from the details' place clock info in setTrainDetails; null means there is no sign
     * address to check against.
     */
    private TrainSignLockInfo trainSignLockInfo;
    /**
     * Latest fix delivered to locationLoad; null until the first fix arrives.
     */
    private BDLocation currentLocation;
    /**
     * Result of the distance check; it also picks the clock type sent by signIn.
     */
    private boolean isInSignRange;
    /**
     * Set from today's sign list; once true, signIn returns without sending.
     */
    private boolean hasSign;
    private TrainDetails mTrainDetails;

    public TrainSignInPresenter(TrainSignInController.View signInView) {
        mView = signInView;
        trainDataSource = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {
        // The scan span is 16 * 1000 = 16000 ms, and fixes are delivered to this presenter's
        // locationLoad.
        tnBDLocation = new TNBDLocation.Builder()
                .init(mView.context())
                .setScanSpan(16 * 1000)
                .addAddressLoadListener(this)
                .build();
        // The timer is created here because destroy and addSignIn cancel mTimer without a null
        // check.
        updateTimes();
        // Lock info is present only if setTrainDetails received non-null details before onCreate
        // ran.
        if (trainSignLockInfo == null) {
            mView.showNoSignAddress();
        } else {
            getSignState();
        }
    }

    @Override
    public void destroy() {
        // With mView cleared, the timer ticks and repository callbacks that check it skip their
        // view updates.
        mView = null;
        tnBDLocation.stop();
        mTimer.cancel();
        mTimer = null;
    }

    @Override
    public void getLocation() {
        // The rationale always asks again; once permission is granted, the client starts and its
        // fix comes back through locationLoad.
        PermissionUtils.permission("LOCATION")
                .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        mView.showIsLoadLocation();
                        tnBDLocation.start();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        mView.showNoPermissionDialog();
                    }
                })
                .request();
    }

    @Override
    public void signIn( boolean isSignOvertime) {
        // Both values are set only by locationLoad, so a sign-in before the first fix, or after
        // today's sign was found, is silently ignored.
        if (signAddress == null || currentLocation == null ||hasSign) {
            return;
        }
        // An out-of-range position is accepted only when the caller passes isSignOvertime as true.
        if (!isSignOvertime && !isInSignRange) {
            mView.showNoSignRangeNote();
            return;
        }

        SignLocation signLocation = new SignLocation();
        signLocation.setProvince(currentLocation.getProvince());
        signLocation.setCity(currentLocation.getCity());
        signLocation.setCounty(currentLocation.getStreet());
        signLocation.setAddress(currentLocation.getAddrStr());
        signLocation.setLatitude(currentLocation.getLatitude());
        signLocation.setLongitude(currentLocation.getLongitude());
        // Type 1 when inside the range, 2 otherwise; type 2 is reachable only through the overtime
        // path.
        addSignIn(signLocation,isInSignRange?1:2);


    }

    private void updateTimes() {

        // The first tick comes after 1 s and then every 1000 ms on the Timer's own thread, so the
        // view update is posted to the main thread.
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (getCurrentTime() != null) {
                    // A tick posted just before destroy runs after it, when the view is gone.
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        if (mView != null) {
                            mView.showCurrentTime(getCurrentTime());
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    private String getCurrentTime() {
        // Gives local time such as "09:05:03", and is formatted again on each call.
        return TimeUtils.getNowString(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()));
    }

    @Override
    public void locationLoad(BDLocation location) {
        // The client stops after the first fix, so each getLocation start yields one position.
        tnBDLocation.stop();
        currentLocation = location;
        Logger.I(TAG + "#locationLoad#lat" + location.getLatitude() + "   lon:" + location.getLongitude());
        String address="";
        if(LibCollections.isNotEmpty(currentLocation.getPoiList())){
            address=currentLocation.getPoiList().get(0).getName();
        }
        address= currentLocation.getAddrStr();
        Logger.I(TAG + "#locationLoad#address" + address);
        // The view gets an address only when the resolved string is non-empty.
        if (!StringUtils.isEmpty(address)) {
            mView.showLocation(address);
        }
        if (trainSignLockInfo != null) {
            Logger.I(TAG + "#locationLoad#trainSignLockInfo:" + trainSignLockInfo.toString());
            Logger.I(TAG + "#locationLoad#location:" + currentLocation.toString());
            signAddress = new LatLng(trainSignLockInfo.getLatitude(), trainSignLockInfo.getLongitude());
            // For example, a validScope of 200 with a distance of 150.3 gives true, and a distance
            // of exactly 200.0 is also in range because the test is <=.
            isInSignRange = isSignAddress(signAddress,trainSignLockInfo.getValidScope(), currentLocation);
            mView.showSignRange(isInSignRange);
        } else {
            mView.showNoSignAddress();
        }

    }

    /**
     * 是否在签到范围内
     *
     * @param signAddress     签到经纬度
     * @param validScope      签到有效范围  米
     * @param currentLocation 当前经纬度
     * @return true：是
     */
    private boolean isSignAddress(LatLng signAddress,int validScope, BDLocation currentLocation) {
        // Distance between the sign point and a LatLng built from the fix's latitude and
        // longitude.
        double distance = DistanceUtil.getDistance(signAddress, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        return distance <= validScope;
    }

    /**
     * Null details are ignored and earlier values kept; the place clock info may itself be null,
     * which onCreate and locationLoad treat as no sign address.
     */
    public void setTrainDetails(TrainDetails trainDetails) {
        if (trainDetails!=null){
            mTrainDetails=trainDetails;
            trainSignLockInfo=mTrainDetails.getPlaceClockInfo();
        }
    }

    /**
     * 获取签到状态
     */
    private void getSignState() {
        // Formatting today's date and parsing it back yields today's local midnight in millis.
        String currentTime=TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd"));
        long millis = TimeUtils.string2Millis(currentTime,"yyyy-MM-dd");
        // 24*60*60*999 = 86,313,600 ms, so endDate falls 86.4 s before the next midnight, at
        // 23:58:33.6 of the same day.
        long oneDayMillis=24*60*60*999L;
        String startDate = TimeUtils.millis2String(millis);

        String endDate = TimeUtils.millis2String(millis+oneDayMillis);
        // Reads the same place clock info that setTrainDetails stored as trainSignLockInfo.
        trainDataSource.getSignList(mTrainDetails.getPlaceClockInfo().getPlaceId(), startDate, endDate, new DefaultResultCallback<List<TrainSignItem>>() {
            @Override
            public void onSuccess(List<TrainSignItem> trainSignItems, BaseResult baseResult) {
                if (mView == null) {
                    return;
                }
                // Only the first item is examined, and it counts as signed only when it has a
                // non-empty clock time.
                hasSign=LibCollections.isNotEmpty(trainSignItems)&&!StringUtils.isEmpty(trainSignItems.get(0).getClockDt());
                if (hasSign){
                    TrainSignResult signResult = new TrainSignResult();
                    signResult.setClockDt(trainSignItems.get(0).getClockDt());
                    signResult.setClockState(trainSignItems.get(0).getClockState());
                    signResult.setAddress(trainSignItems.get(0).getAddress());
                    mView.onSignSuccess(signResult);
                } else {
                    // With no sign today, the permission and location flow starts, which ends in
                    // locationLoad.
                    getLocation();
                }
            }
        });
    }

    /**
     * 签到
     */
    private void addSignIn(SignLocation signLocation,int clockType) {
        final int signType = clockType;
        // Without lock info there is no place id, and no request is sent.
        if(trainSignLockInfo!=null){
            trainDataSource.signIn(trainSignLockInfo.getPlaceId(),signLocation,signType , new DefaultResultCallback<TrainSignResult>() {
                @Override
                public void onSuccess(TrainSignResult signResult, BaseResult baseResult) {
                    if (mView == null) {
                        return;
                    }
                    // The response's address is replaced with the address string resolved from the
                    // local fix.
                    signResult.setAddress(signLocation.getAddress());
                    mView.onSignSuccess(signResult);
                    // After a successful sign the location client and the clock both stop.
                    tnBDLocation.stop();
                    mTimer.cancel();
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    super.onFail(baseResult);
                    // Runs the default failure handling, then shows the server's message as a
                    // toast.
                    ToastUtils.showShort(baseResult.getMsg());
                }
            });
        }

    }
}
