/*
 * Describes the remote call operateRoom, whose parameter string the caller builds in full;
 * params() returns it exactly as given, with no JSON handling here.
 */
package cn.velmeria.hospital.school.core.dcp.requester.room;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

/**
 * 房间操作
 */
public class OperateRoomDcpRequester implements BaseRequest {

    private String params;

    public OperateRoomDcpRequester(String params) {
        this.params = params;
    }

    @Override
    public String params() {
        return params;
    }

    @Override
    public String funcName() {
        return "operateRoom";
    }
}
