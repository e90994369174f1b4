/*
 * Implements RoomDataSource over network requesters. Each method creates a new requester bound to
 * the caller's OnResultCallback, sets its arguments and calls start(), so results and failures
 * arrive only through that callback. The class has no fields, so calls share no state.
 */
package cn.velmeria.hospital.school.data.remote;

import cn.velmeria.hospital.school.core.entity.consult.GetOrderInfo;
import cn.velmeria.hospital.school.core.entity.room.RoomBannerInfo;
import cn.velmeria.hospital.school.core.entity.room.RoomPptInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.consult.UploadLocationNetworkRequester;
import cn.velmeria.hospital.school.core.requests.consult.VideoLiveCheckRequest;
import cn.velmeria.hospital.school.core.requests.room.GetRoomBannerInfoRequester;
import cn.velmeria.hospital.school.core.requests.room.GetRoomPptInfoRequester;
import cn.velmeria.hospital.school.core.requests.room.GetScheduleListRequester;
import cn.velmeria.hospital.school.data.RoomDataSource;

public class RoomRemoteDataSource implements RoomDataSource {
    @Override
    public void getRoomBannerInfo(int roomId, OnResultCallback<RoomBannerInfo> callback) {
        // roomId is forwarded unchanged. The RoomBannerInfo arrives through callback.
        GetRoomBannerInfoRequester requester=new GetRoomBannerInfoRequester(callback);
        requester.setRoomId(roomId);
        requester.start();
    }

    @Override
    public void getRoomPptInfo(int userId, int roomId, OnResultCallback<RoomPptInfo> callback) {
        // roomId and userId are both set before start(). The RoomPptInfo comes back through
        // callback.
        GetRoomPptInfoRequester requester=new GetRoomPptInfoRequester(callback);
        requester.setRoomId(roomId);
        requester.setUserId(userId);
        requester.start();
    }

    @Override
    public void getVideoLiveCheck(int appointmentId, OnResultCallback<GetOrderInfo> callback) {
        // Only appointmentId is sent. The GetOrderInfo result arrives through callback.
        VideoLiveCheckRequest request= new VideoLiveCheckRequest(callback);
        request.setAppointmentId(appointmentId);
        request.start();
    }

    @Override
    public void getScheduleList(int scheduleId, int userId, OnResultCallback<Void> callback) {
        GetScheduleListRequester requester=new GetScheduleListRequester(callback);
        // scheduleId goes through setSchedulId, spelled as the setter stands. The Void callback
        // reports only success or failure.
        requester.setSchedulId(scheduleId);
        requester.setUserId(userId);
        requester.start();
    }

    @Override
    public void uploadLocationNetwork(int appointmentId, String ipHome, String latitude, String longitude, String address, OnResultCallback<Void> callback) {
        // The location values are passed as strings with no parsing or validation. Latitude,
        // longitude and the address keep whatever format the caller gives.
        UploadLocationNetworkRequester requester=new UploadLocationNetworkRequester(callback);
        requester.setAppointmentId(appointmentId);
        requester.setIpHome(ipHome);
        requester.setLatitude(latitude);
        requester.setLongitude(longitude);
        requester.setAddress(address);
        requester.start();
    }
}
