/*
 * Answers each room request (banner, slides, live video check, schedule list and location upload)
 * by calling onFail with null on the caller's thread before returning. No argument is read and
 * nothing is sent or stored, so repeated calls behave identically.
 */
package cn.velmeria.hospital.school.data.local;

import cn.velmeria.hospital.school.core.entity.consult.GetOrderInfo;
import cn.velmeria.hospital.school.core.entity.room.RoomBannerInfo;
import cn.velmeria.hospital.school.core.entity.room.RoomPptInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.RoomDataSource;

public class RoomLocalDataSource implements RoomDataSource {
    @Override
    public void getRoomBannerInfo(int roomId, OnResultCallback<RoomBannerInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getRoomPptInfo(int createId, int roomId, OnResultCallback<RoomPptInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getVideoLiveCheck(int roomId, OnResultCallback<GetOrderInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * from and type are ignored, and the Void-typed callback only ever sees the failure.
     */
    @Override
    public void getScheduleList(int from, int type,  OnResultCallback<Void> listOnResultCallback) {
        listOnResultCallback.onFail(null);
    }

    /**
     * userId is ignored and the location, address, remark and tags strings are not sent anywhere,
     * so the upload fails.
     */
    @Override
    public void uploadLocationNetwork(int userId, String location, String address, String remark, String tags, OnResultCallback<Void> listOnResultCallback) {
        listOnResultCallback.onFail(null);
    }
}
