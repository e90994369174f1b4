package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.consult.GetOrderInfo;
import cn.velmeria.hospital.school.core.entity.room.RoomBannerInfo;
import cn.velmeria.hospital.school.core.entity.room.RoomPptInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

/**
 * @Description 问诊房间数据仓库
 */
public interface RoomDataSource extends BaseDataSource {

    /**
     * 获取banner数据
     *
     * @param orderId
     * @param callback
     */
    void getRoomBannerInfo(int orderId, OnResultCallback<RoomBannerInfo> callback);

    /**
     * 拉取房间ppt列表
     *
     * @param type
     * @param orderId
     * @param callback
     */
    void getRoomPptInfo(int type, int orderId, OnResultCallback<RoomPptInfo> callback);

    /**
     * 获取过往问诊
     *
     * @param inquiryId
     * @param callback
     */
    void getScheduleList(int inquiryId, int hasMore, OnResultCallback<Void> callback);

    /**
     * 视频直播检查
     *
     * @param orderId
     * @param callback
     */

    void getVideoLiveCheck(int orderId, OnResultCallback<GetOrderInfo> callback);

    /**
     * 上传位置地址信息
     *
     * @param orderId
     * @param latitude
     * @param androidID
     * @param callback
     */
    void uploadLocationNetwork(int orderId, String latitude, String longitude, String androidID, String subSourcr, OnResultCallback<Void> callback);

}
