/*
 * Singleton repository for room data (banner, PPT info, video live check, schedule list) and for
 * location/network uploads. Every call is forwarded unchanged to the remote source, and results
 * come back through the caller's OnResultCallback. getInstance builds the repository lazily with
 * one local and one remote source. destroyInstance drops the reference, so the next getInstance
 * builds a new one.
 */
package cn.velmeria.hospital.school.data.repositories;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.consult.GetOrderInfo;
import cn.velmeria.hospital.school.core.entity.room.RoomBannerInfo;
import cn.velmeria.hospital.school.core.entity.room.RoomPptInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.RoomDataSource;
import cn.velmeria.hospital.school.data.local.RoomLocalDataSource;
import cn.velmeria.hospital.school.data.remote.RoomRemoteDataSource;

public class RoomRepository implements RoomDataSource {
    /**
     * volatile, so a thread that skips the lock in getInstance sees a fully constructed repository
     * and never a partly initialised one.
     */
    private static volatile RoomRepository INSTANCE = null;
    private static final String TAG = RoomRepository.class.getSimpleName();

    private RoomDataSource localDataSource;
    private RoomDataSource remoteDataSource;

    public static RoomRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (RoomRepository.class) {
                // The second null check inside the lock stops two threads that both saw null
                // outside it from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new RoomRepository(new RoomLocalDataSource(), new RoomRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    /**
     * Private, so instances can only come from getInstance.
     */
    private RoomRepository(RoomDataSource localDataSource, RoomDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    @Override
    public void getRoomBannerInfo(int type, OnResultCallback<RoomBannerInfo> callback) {
        remoteDataSource.getRoomBannerInfo(type, callback);
    }

    @Override
    public void getRoomPptInfo(int videoRoomId, int orderId, OnResultCallback<RoomPptInfo> callback) {
        remoteDataSource.getRoomPptInfo(videoRoomId, orderId, callback);
    }

    @Override
    public void getVideoLiveCheck(int type, OnResultCallback<GetOrderInfo> callback) {
        remoteDataSource.getVideoLiveCheck(type, callback);
    }

    @Override
    public void getScheduleList(int type, int hospitalId, OnResultCallback<Void> callback) {
        remoteDataSource.getScheduleList(type, hospitalId, callback);
    }

    @Override
    public void uploadLocationNetwork(int hospitalId, String ip, String mac, String location, String status, OnResultCallback<Void> callback) {
        remoteDataSource.uploadLocationNetwork(hospitalId, ip, mac, location, status, callback);
    }
}
