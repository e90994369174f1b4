/*
 * Lists the integer result codes for video room operations as public constants, with zero for
 * success and each other value from 1 to 16 naming one failure; the class holds no state or
 * methods.
 */
package cn.velmeria.hospital.school.core;

/**
 * @用途 视频房间 错误码
 **/

public final class VideoRoomResultCode {
    /**
     * Only this value means success, so a check against this constant separates success from every
     * listed failure code.
     */
    public static final int VIDEO_ROOM_RESULT_CODE_SUCCESS = 0;
    public static final int UNKOWN = 1;//未知错误
    public static final int VIDEO_ROOM_RESULT_CODE_TIMEOUT = 2;//超时
    public static final int UNVALIDREQUEST = 3;//无效的请求
    public static final int NOUSERID = 4;//无效的用户ID
    public static final int STATUSERROR = 5;//状态错误
    public static final int JOINTIMEERROR = 6;//参会用户的参会时间不合法
    public static final int ROOMNOTFOUND = 7;//未找到房间
    public static final int PVSERROR = 8;//pvs服务器错误
    public static final int RESERVENOTFOUND = 9;//未找到预定
    public static final int USERNOPOWER = 10;//该用户无权限进入会议室
    public static final int NOPS = 11;//没有组管理员在线
    public static final int DOOTHERRESERVE = 12;//当前用户正在进行其他组的预定
    public static final int JOINTOOOFTEN = 13;//加入组的频率超过了最大允许值
    public static final int USERHASINROOM = 14;//用户已在房间
    public static final int USERNOTINROOM = 15;//用户不在房间中
    public static final int PESDISCONNECT = 16;//用户与PCS的连接已断开
}
