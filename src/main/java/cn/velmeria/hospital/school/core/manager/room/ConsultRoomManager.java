/*
 * Keeps one shared manager that sends video room requests through DCPClient and routes the
 * asynchronous replies and room notifications back to listeners. A request that expects an answer
 * stores its callback under its request type in mCallbacks, or queues it in
 * mSelfChangeAVTypeListener for AV type changes, then arms a TimeoutHelper timer under the same
 * type before executing the requester. Replies reach onRecvSelfReqData, which cancels the timer,
 * takes the stored callback and passes it the parsed result. If the timer fires first, onTimeout
 * delivers result code 2 on the main thread. Member events and interactive messages go to one
 * registered listener of each kind.
 */
package cn.velmeria.hospital.school.core.manager.room;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.timeout.TimeoutHelper;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.core.dcp.DCPClient;
import cn.velmeria.hospital.school.core.dcp.requester.room.ChangeSeatStateDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.room.ChangeSelfAVTypeDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.room.EvaluateSeekHelpDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.room.ExitVideoRoomDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.room.JoinVideoRoomDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.room.OperateRoomDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.room.PauseMicDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.room.RoomMemberGetDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.room.RoomMessageGetDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.room.SeekHelpDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.room.SelfInterruptedDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.room.SetPccParamDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.room.VideoSubscribeDcpRequester;
import cn.velmeria.hospital.school.core.entity.consult.video.VideoRoomMember;
import cn.velmeria.hospital.school.core.entity.consult.video.VideoRoomResultInfo;
import cn.velmeria.hospital.school.core.entity.room.InteractiveMsgResult;
import cn.velmeria.hospital.school.core.entity.room.RoomInteractiveMsgItem;
import cn.velmeria.hospital.school.core.entity.room.RoomSceneChangeResult;
import cn.velmeria.hospital.school.core.entity.room.RoomSeatChangeResult;
import cn.velmeria.utils.LibCollections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频会议室主要功能统一接口
 */
public class ConsultRoomManager implements VideoRoomInterface, TimeoutHelper.OnTimeoutCallback<Integer> {
    private static final String TAG = ConsultRoomManager.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built manager.
     */
    private static volatile ConsultRoomManager INSTANCE = null;

    //视频房间通知类型
    public static final int MESSAGE_TYPE_MEMBER_JOIN_VIDEO_ROOM = 101;//有人加入视频房间
    public static final int MESSAGE_TYPE_MEMBER_EXIT_VIDEO_ROOM = 102;//有人退出视频房间
    public static final int MESSAGE_TYPE_MEMBER_MEMBER_CHANGE_AV_TYPE = 103;//有人切换视频类型
    /**
     * Of the notification codes, onRecvMemberData switches on 101, 102, 103, 108, 112, 113, 114,
     * 115 and 117, while onRecvSelfReqData compares 116, 118 and 119 with its reqType; the
     * remaining codes are not compared anywhere in this class.
     */
    public static final int MESSAGE_TYPE_MEMBER_SEND_MSG = 104;
    public static final int MESSAGE_TYPE_MEMBER_RESERVE_END = 105;
    public static final int MESSAGE_TYPE_MEMBER_MAV_SUBSCRIBE = 106;
    public static final int MESSAGE_TYPE_MEMBER_MAV_DIS_SUBSCRIBE = 107;
    public static final int MESSAGE_TYPE_MEMBER_ON_AV_TYPE_CHANGED = 108;//房间内有人切换视频类型
    public static final int MESSAGE_TYPE_MEMBER_FORBID_SPEAK = 109;//禁言
    public static final int MESSAGE_TYPE_MEMBER_SEPARATED = 110;
    public static final int MESSAGE_TYPE_MEMBER_USER_INTERRUPTED = 111;
    public static final int MESSAGE_TYPE_VIDEO_ROOM_SHUTDOWN = 112;//视频会议室主动关闭
    public static final int MESSAGE_TYPE_VIDEO_ON_MEMBER_SPEAKING = 113;//有人发言
    public static final int MESSAGE_TYPE_VIDEO_ON_MEMBER_SEATSTATE_CHANGED = 114;//有人改变坐席状态
    public static final int MESSAGE_TYPE_VIDEO_ON_ROOM_OPERATION = 115;//房间操作
    public static final int MESSAGE_TYPE_VIDEO_ON_SELF_SEEK_HELP = 116;//求助
    public static final int MESSAGE_TYPE_VIDEO_ON_ROOM_SEEK_HELP_END = 117;//求助结束
    public static final int MESSAGE_TYPE_VIDEO_ON_SELF_EVALUATE_SEEK_HELP = 118;//评价求助
    public static final int MESSAGE_TYPE_VIDEO_ON_SELF_GET_ROOM_MESSAGE = 119;//获取房间消息

    private static final int MESSAGE_TYPE_MEMBER_BASE = 100;

    /**
     * Each listener slot holds at most one listener; registering again replaces the previous one,
     * and a null slot makes the matching notifications be dropped after parsing.
     */
    private OnRoomMemberStateChangeListener mMemberChangeListener;
    /**
     * Besides seat changes, this listener receives seek-help and evaluate-seek-help results and
     * the timeout of a change-seat request, because changeSeatState stores no callback of its own.
     */
    private OnRoomSelfStateChangeListener mSelfChangeSeatListener;
    private OnRoomStateChangeListener onRoomStateChangeListener;

    /**
     * Passed as the wait to every TimeoutHelper.request call in this class, so each pending
     * request shares the same deadline.
     */
    public static final int MAX_REQUEST_WAIT_TIME = 15000;


    /**
     * One pending callback per request type; a present key doubles as an in-flight guard, so join,
     * exit, get-member and subscribe calls made while their key is present return at once and
     * their new callback is never invoked. The entry is removed when the reply or the timeout for
     * that type arrives.
     */
    private Map<Integer, OnRoomSelfStateChangeListener> mCallbacks;
    /**
     * Timers are keyed by request type, so cancelling by reqType in a reply also stops the pending
     * timeout for that type.
     */
    private TimeoutHelper<Integer> mTimeoutHelper;

    /**
     * Unlike mCallbacks, this queue lets several AV type changes be pending at once; replies are
     * matched purely by order, so after calls A then B the first reply goes to A and the second to
     * B.
     */
    private List<OnRoomSelfStateChangeListener> mSelfChangeAVTypeListener;

    //当前自我操作的请求类型
    public static final int REQUEST_TYPE_JOIN_VIDEO_ROOM = 0;//加入会议室
    public static final int REQUEST_TYPE_EXIT_VIDEO_ROOM = 1;//退出会议室
    public static final int REQUEST_TYPE_CHANGE_AV_TYPE = 2;//切换视频类型
    public static final int REQUEST_TYPE_SEND_VIDEO_ROOM_MESSAGE = 3;//发送视频会议消息
    public static final int REQUEST_TYPE_VIDEO_SUBSCRIBE = 4;//订阅成员
    public static final int REQUEST_TYPE_MAV_DIS_SUBSCRIBE = 5;
    public static final int REQUEST_TYPE_SELF_CHANGE_AV_TYPE = 6;
    public static final int REQUEST_TYPE_GET_ROOM_MEMBER = 7;
    public static final int REQUEST_TYPE_FORBID_SPEAK = 8;//禁言
    public static final int REQUEST_TYPE_SEPARATE_MEMBER = 9;//移除（房间）成员
    public static final int REQUEST_TYPE_PAUSE_MIC = 10;//暂停发言
    public static final int REQUEST_TYPE_SELF_INTERRUPTED = 11;//自己被暂停发言
    public static final int REQUEST_TYPE_SET_PCC_PARAM = 12;//设置参数
    public static final int REQUEST_TYPE_CHANGE_SEAT = 13;//改变坐席状态
    public static final int REQUEST_TYPE_SEEK_HELP = 14;//求助
    public static final int REQUEST_TYPE_EVALUATE_SEEK_HELP = 15;//评价求助
    public static final int REQUEST_TYPE_PPT_OPERATION = 16;

    // 视频音频模式
    public static final int AV_TYPE_VIDEO = 0; //视频
    public static final int AV_TYPE_VOICE = 1; //语音

    // 视频、音频操作，
    public static final int VIDEO_VOICE_CLOSED = 1; //关闭
    public static final int VIDEO_VOICE_OPEN = 2; //开启

    /**
     * Private so instances only come from getInstance; registering itself as the timeout callback
     * is what routes expired timers to onTimeout.
     */
    private ConsultRoomManager() {
        mCallbacks = new HashMap<>();
        mSelfChangeAVTypeListener = new ArrayList<>();
        mTimeoutHelper = new TimeoutHelper<>();
        mTimeoutHelper.setCallback(this);
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both passed the outer check from each building a manager.
     */
    public static ConsultRoomManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ConsultRoomManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConsultRoomManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only clears the static reference, so the next getInstance builds a manager with empty
     * callback tables; it does not cancel timers or clear callbacks held by the old instance.
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    public void registerMemberChangeListener(OnRoomMemberStateChangeListener listener) {
        mMemberChangeListener = listener;
    }

    public void registerSelfChangeSeatListener(OnRoomSelfStateChangeListener listener) {
        mSelfChangeSeatListener = listener;
    }

    /**
     * 房间交互状态监听器
     *
     * @param listener {@link OnRoomStateChangeListener}
     */
    public void registerRoomInteractiveMsgChangeListener(OnRoomStateChangeListener listener) {
        onRoomStateChangeListener = listener;
    }

    public void unRegisterMemberChangeListener() {
        mMemberChangeListener = null;
    }

    public void unRegisterSelfChangeSeatListener() {
        mSelfChangeSeatListener = null;
    }

    /**
     * 房间交互状态监听器
     */
    public void unRegisterRoomInteractiveMsgChangeListener() {
        onRoomStateChangeListener = null;
    }

    /**
     * 登陆视频会议室
     *
     * @param userId   本人IMC
     * @param nodeCode 用户所在区域代码
     * @param roomId   视频会议室Id
     * @param token    视频会议室登陆凭证
     * @param mute     是否静音
     * @param callback 执行结果回调
     */
    @Override
    public void joinVideoRoom(int userId, int nodeCode, int roomId, String token, int mute, OnRoomSelfStateChangeListener callback) {
        // The callback is stored and the timer armed before the request is executed, so a reply
        // that arrives quickly already finds its callback under type 0.
        if (mCallbacks.containsKey(REQUEST_TYPE_JOIN_VIDEO_ROOM)) {
            return;
        }
        mCallbacks.put(REQUEST_TYPE_JOIN_VIDEO_ROOM, callback);
        mTimeoutHelper.request(REQUEST_TYPE_JOIN_VIDEO_ROOM, MAX_REQUEST_WAIT_TIME);
        DCPClient.getInstance().execute(new JoinVideoRoomDcpRequester(userId, nodeCode, roomId, token, mute));
    }


    /**
     * 改变排麦状态
     *
     * @param state 目标状态
     */
    @Override
    public void changeSeatState(byte state) {
        // No callback is stored here; both the reply and a timeout for type 13 are delivered to
        // the listener set by registerSelfChangeSeatListener, so it must be registered first to
        // see the outcome.
        mTimeoutHelper.request(REQUEST_TYPE_CHANGE_SEAT, MAX_REQUEST_WAIT_TIME);
        DCPClient.getInstance().execute(new ChangeSeatStateDcpRequester(state));
    }

    /**
     * 退出视频会议室
     *
     * @param roomId   视频会议室Id
     * @param callback 执行结果回调
     */
    @Override
    public void exitVideoRoom(int roomId, OnRoomSelfStateChangeListener callback) {
        // Same guard as joining: while an exit is pending under type 1, a second exit is not sent
        // and its callback is never called.
        if (mCallbacks.containsKey(REQUEST_TYPE_EXIT_VIDEO_ROOM)) {
            return;
        }
        mCallbacks.put(REQUEST_TYPE_EXIT_VIDEO_ROOM, callback);
        mTimeoutHelper.request(REQUEST_TYPE_EXIT_VIDEO_ROOM, MAX_REQUEST_WAIT_TIME);
        DCPClient.getInstance().execute(new ExitVideoRoomDcpRequester(roomId));
    }


    /**
     * 切换视频房间中的视频类型
     *
     * @param modeType 开启关闭音频或视频
     * @param avType   视频模式 0是视频模式，1是音频模式
     * @param callback 执行结果回调
     */
    @Override
    public void changeSelfAVType(int modeType, int avType, OnRoomSelfStateChangeListener callback) {
        // No in-flight guard: every call queues its callback and re-arms the single type 6 timer,
        // so a timeout fails only the oldest queued callback.
        mSelfChangeAVTypeListener.add(callback);
        mTimeoutHelper.request(REQUEST_TYPE_SELF_CHANGE_AV_TYPE, MAX_REQUEST_WAIT_TIME);
        DCPClient.getInstance().execute(new ChangeSelfAVTypeDcpRequester(modeType, avType));
    }

    /**
     * 获取视频会议室成员信息
     *
     * @param roomId   房间id
     * @param callback 执行结果回调
     */
    @Override
    public void getRoomMember(int roomId, OnRoomSelfStateChangeListener callback) {
        // A second member request while one is pending under type 7 is dropped without calling its
        // callback.
        if (mCallbacks.containsKey(REQUEST_TYPE_GET_ROOM_MEMBER)) {
            return;
        }
        mCallbacks.put(REQUEST_TYPE_GET_ROOM_MEMBER, callback);
        mTimeoutHelper.request(REQUEST_TYPE_GET_ROOM_MEMBER, MAX_REQUEST_WAIT_TIME);
        DCPClient.getInstance().execute(new RoomMemberGetDcpRequester(roomId));
    }

    /**
     * 设置视频会议室订阅成员视频
     *
     * @param memberList 需要订阅视频的成员列表
     * @param callback   执行结果回调
     */
    @Override
    public void videoSubscribe(List<VideoRoomMember> memberList, OnRoomSelfStateChangeListener callback) {
        // A null or empty list sends nothing and never calls the callback, and no timer is armed.
        if (LibCollections.isNotEmpty(memberList)) {
            Logger.I(TAG + "#videoSubscribe#memberList");
            if (memberList != null) {
                for (VideoRoomMember member : memberList) {
                    Logger.I(TAG + "#videoSubscribe#member#" + member.toString());
                }
            }
            // The guard is checked only after logging, so a dropped duplicate subscription still
            // shows its members in the log.
            if (mCallbacks.containsKey(REQUEST_TYPE_VIDEO_SUBSCRIBE)) {
                return;
            }
            mCallbacks.put(REQUEST_TYPE_VIDEO_SUBSCRIBE, callback);
            mTimeoutHelper.request(REQUEST_TYPE_VIDEO_SUBSCRIBE, MAX_REQUEST_WAIT_TIME);
            DCPClient.getInstance().execute(new VideoSubscribeDcpRequester(memberList));
        }
    }

    /**
     * 设置视频会议室订阅成员视频
     *
     * @param member   需要订阅视频的成员
     * @param callback 执行结果回调
     */
    public void videoSubscribe(VideoRoomMember member, OnRoomSelfStateChangeListener callback) {
        // Wraps the single member in a one-element list and reuses the list overload, including
        // its in-flight guard under type 4.
        List<VideoRoomMember> memberList = new ArrayList<>(1);
        memberList.add(member);
        videoSubscribe(memberList, callback);
    }



    /**
     * 暂停当前发言
     *
     * @param isStop True:暂停发言, False:继续发言
     */
    @Override
    public void pauseMic(boolean isStop) {
        // Neither stores a callback nor arms a timer; it only skips sending while an entry exists
        // under type 10.
        if (mCallbacks.containsKey(REQUEST_TYPE_PAUSE_MIC)) {
            return;
        }
        DCPClient.getInstance().execute(new PauseMicDcpRequester(isStop));
    }

    /**
     * 求助
     *
     * @param description 求助描述
     */
    @Override
    public void seekHelp(String description) {
        // No timer is armed here; a result reaching onRecvSelfReqData as type 116 is passed to the
        // seat listener's onSelfSeekHelp.
        if (mCallbacks.containsKey(REQUEST_TYPE_SEEK_HELP)) {
            return;
        }
        DCPClient.getInstance().execute(new SeekHelpDcpRequester(description));
    }

    /**
     * 评价求助
     */
    @Override
    public void evaluateSeekHelp(long helpId, float level) {
        // A result reaching onRecvSelfReqData as type 118 is passed to the seat listener's
        // onSelfEvaluatesSeekHelp.
        if (mCallbacks.containsKey(REQUEST_TYPE_EVALUATE_SEEK_HELP)) {
            return;
        }
        DCPClient.getInstance().execute(new EvaluateSeekHelpDcpRequester(helpId, level));
    }

    /**
     * 被中断
     *
     * @param reason 中断原因
     */
    @Override
    public void selfInterrupted(int reason) {
        // With no stored callback, a reply for type 11 falls into the generic branch of
        // onRecvSelfReqData, where it is logged and dropped.
        if (mCallbacks.containsKey(REQUEST_TYPE_SELF_INTERRUPTED)) {
            return;
        }
        DCPClient.getInstance().execute(new SelfInterruptedDcpRequester(reason));
    }

    /**
     * 设置参数
     *
     * @param paramNm    参数名称
     * @param paramValue 参数值
     * @param paramType  参数类型
     * @param paramFlag  参数标记
     */
    @Override
    public void setPccParam(String paramNm, String paramValue, int paramType, int paramFlag) {
        // Like selfInterrupted, no callback or timer is registered, so any reply for type 12 is
        // logged and dropped.
        if (mCallbacks.containsKey(REQUEST_TYPE_SET_PCC_PARAM)) {
            return;
        }
        DCPClient.getInstance().execute(new SetPccParamDcpRequester(paramNm, paramValue, paramType, paramFlag));
    }

    /**
     * 发送医嘱确认
     *
     * @param operation 确认类型
     */
    public void sendDoctorAdviceMakeSureOpt(int operation) {
        // The reserved part is put as a JSON string, not a nested object; operation 2 yields
        // {"_operation":31,"_reserved":"{\"type\":2}"}. A JSONException only prints its trace, and
        // nothing is sent.
        try {
            JSONObject json = new JSONObject();
            json.put("_operation", 31);
            JSONObject reservedJson = new JSONObject();
            reservedJson.put("type", operation);
            json.put("_reserved", reservedJson.toString());
            operateRoom(31, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same payload shape as the doctor-advice confirmation but with _operation 40;
     * since operateRoom sends only the JSON text, that field is what tells the two apart.
     */
    public void sendNewUpdateOpt(int operation) {
        try {
            JSONObject json = new JSONObject();
            json.put("_operation", 40);
            JSONObject reservedJson = new JSONObject();
            reservedJson.put("type", operation);
            json.put("_reserved", reservedJson.toString());
            Logger.logD("tag_room", TAG + "->sendDoctorAdviceMakeSureOpt()->json:" + json.toString());
            operateRoom(31, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送医生资料确认
     *
     * @param name 名字
     */
    public void sendDoctorDataMakeSureOpt(String name) {
        // The name is wrapped twice as strings: name "x" gives _reserved equal to the text
        // {"msgContent":"{\"name\":\"x\"}"}, with _operation 32.
        try {
            JSONObject json = new JSONObject();
            json.put("_operation", 32);
            JSONObject reservedJson = new JSONObject();
            reservedJson.put("name", name);
            JSONObject reservedJsonContent = new JSONObject();
            reservedJsonContent.put("msgContent", reservedJson.toString());
            json.put("_reserved", reservedJsonContent.toString());
            Logger.logD("tag_room", TAG + "->sendDoctorDataMakeSureOpt()->json:" + json.toString());
            operateRoom(32, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 翻PPT
     *
     * @param operation 操作类型
     */
    public void sendTurnPPTPage(int operation) {
        // The caller's value becomes _operation, while the inner type is always 0, wrapped twice
        // as strings like the doctor data payload.
        try {
            JSONObject json = new JSONObject();
            json.put("_operation", operation);
            JSONObject reservedJson = new JSONObject();
            reservedJson.put("type", 0);
            JSONObject reservedJsonContent = new JSONObject();
            reservedJsonContent.put("msgContent", reservedJson.toString());
            json.put("_reserved", reservedJsonContent.toString());
            Logger.logD("tag_room", TAG + "->turnPPTPage()->json:" + json.toString());
            operateRoom(34, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 操作房间
     *
     * @param operate 操作数据
     */
    @Override
    public void operateRoom(int type, JSONObject operate) {
        // Only the JSON text of operate reaches the requester; the type argument does not affect
        // what is sent, and a null operate throws at toString. Sending is skipped while an entry
        // exists under type 12.
        if (mCallbacks.containsKey(REQUEST_TYPE_SET_PCC_PARAM)) {
            return;
        }
        DCPClient.getInstance().execute(new OperateRoomDcpRequester(operate.toString()));
    }

    @Override
    public void onRecvSelfReqData(int result, int reqType, String data) {
        // Request types are 0 to 16 and notification codes 101 to 119, so one reqType value never
        // matches both a request branch and a notification branch. A result of 0 means success and
        // triggers parsing; any other result passes a null info.
        if (reqType == REQUEST_TYPE_SELF_CHANGE_AV_TYPE) {
            // With an empty queue the reply is ignored entirely, including the timer for type 6.
            if (mSelfChangeAVTypeListener.size() > 0) {
                mTimeoutHelper.cancel(reqType);
                OnRoomSelfStateChangeListener listener = mSelfChangeAVTypeListener.remove(0);
                if (listener == null) return;
                VideoRoomResultInfo resultInfo = null;
                if (result == 0) {
                    resultInfo = VideoRoomResultInfo.parseJson(data);
                }
                listener.onSelfChangeAVType(result, resultInfo);
            }
        } else if (reqType == MESSAGE_TYPE_VIDEO_ON_SELF_SEEK_HELP) {//求助
            mTimeoutHelper.cancel(reqType);
            VideoRoomResultInfo resultInfo = null;
            if (result == 0) {
                resultInfo = VideoRoomResultInfo.parseJson(data);
            }
            if (mSelfChangeSeatListener != null) {
                mSelfChangeSeatListener.onSelfSeekHelp(result, resultInfo);
            }
        } else if (reqType == MESSAGE_TYPE_VIDEO_ON_SELF_EVALUATE_SEEK_HELP) {//评价求助
            mTimeoutHelper.cancel(reqType);
            VideoRoomResultInfo resultInfo = null;
            if (result == 0) {
                resultInfo = VideoRoomResultInfo.parseJson(data);
            }
            if (mSelfChangeSeatListener != null) {
                mSelfChangeSeatListener.onSelfEvaluatesSeekHelp(result, resultInfo);
            }
        } else if (reqType == REQUEST_TYPE_CHANGE_SEAT) {//改变坐席状态
            mTimeoutHelper.cancel(reqType);
            VideoRoomResultInfo resultInfo = null;
            if (result == 0) {
                resultInfo = VideoRoomResultInfo.parseJson(data);
            }
            if (mSelfChangeSeatListener != null) {
                mSelfChangeSeatListener.onSelfChangeSeatState(result, resultInfo);
            }
        } else if (reqType == MESSAGE_TYPE_VIDEO_ON_SELF_GET_ROOM_MESSAGE) {//获取房间消息
            // No timer is involved here; malformed JSON only prints its trace, so the listener
            // still receives result 0 with a null message result.
            InteractiveMsgResult resultInfo = null;
            if (result == 0) {
                try {
                    JSONObject json = new JSONObject(data);
                    resultInfo = JsonHelper.toObject(json, InteractiveMsgResult.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (onRoomStateChangeListener != null) {
                onRoomStateChangeListener.onInteractiveListMsgGet(result, resultInfo);
            }
        } else {
            // Generic path for reply types held in mCallbacks, such as join, exit, subscribe and
            // member lookup.
            Logger.logD("tag_room", TAG + "->onRecvSelfReqData->result:" + result + ",reqType:" + reqType + ",json" + data);
            Logger.logD("tag_room", TAG + "->onRecvSelfReqData->mCallbacks.containsKey(reqType)?:" + mCallbacks.containsKey(reqType));
            // Cancelling before removing the callback keeps a late timeout from delivering code 2
            // after this reply; if the timeout already ran, the callback is gone and this reply is
            // dropped.
            mTimeoutHelper.cancel(reqType);
            OnRoomSelfStateChangeListener listener = mCallbacks.remove(reqType);
            if (listener == null) {
                Logger.logD("tag_room", TAG + "->onRecvSelfReqData->callback为null?:" + true);
                return;
            }
            Logger.logD("tag_room", TAG + "->onRecvSelfReqData->callback为null?:" + false);
            VideoRoomResultInfo resultInfo = null;
            if (result == 0) {
                resultInfo = VideoRoomResultInfo.parseJson(data);
            }
            // The callback was already removed, so types with no case in distributeSelfCallback
            // are dropped silently.
            distributeSelfCallback(reqType, result, resultInfo, listener);
        }
    }

    @Override
    public void onReserveInvate(int result, String data) {

    }

    @Override
    public void onRecvMemberData(int result, int msgType, String data) {
        // Failed notifications are discarded without telling the listener, and the data is parsed
        // even when no listener is registered.
        if (result != 0) {
            return;
        }
        VideoRoomResultInfo info = VideoRoomResultInfo.parseJson(data);

        if (mMemberChangeListener != null) {
            // Codes with no case here fall through the switch and are ignored.
            switch (msgType) {
                case MESSAGE_TYPE_MEMBER_ON_AV_TYPE_CHANGED://房间内有人切换视频类型
                    mMemberChangeListener.onSpecialMemberChangeAVType(info);
                    break;
                case MESSAGE_TYPE_MEMBER_JOIN_VIDEO_ROOM:
                    mMemberChangeListener.onMemberJoinRoom(info);
                    break;
                case MESSAGE_TYPE_MEMBER_EXIT_VIDEO_ROOM:
                    mMemberChangeListener.onMemberExitRoom(info);
                    break;
                case MESSAGE_TYPE_MEMBER_MEMBER_CHANGE_AV_TYPE:
                    mMemberChangeListener.onMemberChangeAvType(info);
                    break;
                case MESSAGE_TYPE_VIDEO_ROOM_SHUTDOWN:
                    mMemberChangeListener.onShutDown(info);
                    break;
                case MESSAGE_TYPE_VIDEO_ON_MEMBER_SPEAKING://有人发言
                    mMemberChangeListener.onMemberSpeaking(info);
                    break;
                case MESSAGE_TYPE_VIDEO_ON_MEMBER_SEATSTATE_CHANGED://有人改变坐席状态
                    mMemberChangeListener.onMemberSeatStateChanged(info);
                    break;
                case MESSAGE_TYPE_VIDEO_ON_ROOM_OPERATION://房间操作
                    mMemberChangeListener.onRoomOperation(info);
                    break;
                case MESSAGE_TYPE_VIDEO_ON_ROOM_SEEK_HELP_END://求助结束
                    mMemberChangeListener.onRoomSeekHelpEnd(info);
                    break;
            }
        }
    }

    /**
     * @param result 接口返回的状态码
     * @param data   通知携带的信息
     */
    @Override
    public void onRoomStateChange(int result, String data) {
        // Non-zero results are ignored. Types 301 and 302 carry _msgContent as a JSON string that
        // is parsed a second time into the content object, whose sender id becomes the item's user
        // id; for 305 and 306 the whole message is mapped into the result type. Any missing key
        // throws JSONException, which stops handling that message before the listener is called.
        if (result == 0) {
            try {
                JSONObject json = new JSONObject(data);
                int msgType = json.getInt("_msgType");
                if (msgType == 301 || msgType == 302) {//互动消息
                    RoomInteractiveMsgItem roomInteractiveMsgItem = new RoomInteractiveMsgItem();
                    String msgContent = json.getString("_msgContent");
                    RoomInteractiveMsgItem.Content content = JsonHelper.toObject(new JSONObject(msgContent), RoomInteractiveMsgItem.Content.class);
                    roomInteractiveMsgItem.setMsgContent(content);
                    roomInteractiveMsgItem.setMsgID(json.getInt("_msgID"));
                    roomInteractiveMsgItem.setMsgType(msgType);
                    roomInteractiveMsgItem.setSendDT(json.getLong("_sendDT"));
                    roomInteractiveMsgItem.setUserID(content.getSenderId());
                    if (onRoomStateChangeListener != null) {
                        onRoomStateChangeListener.onInteractiveMsgGet(result, roomInteractiveMsgItem);
                    }
                } else if (msgType == 305) {//座位改变
                    RoomSeatChangeResult roomSeatChangeResult = JsonHelper.toObject(json, RoomSeatChangeResult.class);
                    if (onRoomStateChangeListener != null) {
                        onRoomStateChangeListener.onSeatStateChange(result, roomSeatChangeResult);
                    }
                } else if (msgType == 306) {//会场改变
                    RoomSceneChangeResult roomSceneChangeResult = JsonHelper.toObject(json, RoomSceneChangeResult.class);
                    if (onRoomStateChangeListener != null) {
                        onRoomStateChangeListener.onSceneChange(result, roomSceneChangeResult);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onTimeout(final TimeoutHelper<Integer> helper, final Integer reqType) {
        // Posts to the main thread, so timeout callbacks always run there no matter which thread
        // the timer fires on.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // 超时结果码为2
                if (reqType == REQUEST_TYPE_SELF_CHANGE_AV_TYPE) {
                    // Mirrors the reply path: the oldest queued AV type callback is popped and
                    // told result 2 through distributeSelfCallback.
                    if (mSelfChangeAVTypeListener.size() > 0) {
                        mTimeoutHelper.cancel(reqType);
                        OnRoomSelfStateChangeListener listener = mSelfChangeAVTypeListener.remove(0);
                        if (listener == null) return;
                        distributeSelfCallback(reqType, 2, null, listener);
                    }
                } else if (reqType == REQUEST_TYPE_CHANGE_SEAT) {
                    // Change-seat timeouts go to the seat listener, because changeSeatState never
                    // stores a callback.
                    mTimeoutHelper.cancel(reqType);
                    if (mSelfChangeSeatListener != null) {
                        mSelfChangeSeatListener.onSelfChangeSeatState(2, null);
                    }
                } else {
                    // Removing the entry also clears the in-flight guard, so a join, exit, member
                    // lookup or subscribe can be sent again after its timeout.
                    mTimeoutHelper.cancel(reqType);
                    OnRoomSelfStateChangeListener listener = mCallbacks.remove(reqType);
                    if (listener == null) return;
                    distributeSelfCallback(reqType, 2, null, listener);
                }

            }
        });
    }


    /**
     * 获取视频会议室消息
     *
     * @param roomId           会议室Id
     * @param operate          操作类型
     */
    public void getRoomMessage(int roomId, int operate) {
        // Sends without a timer or stored callback; room message results reaching
        // onRecvSelfReqData as type 119 go to onRoomStateChangeListener.onInteractiveListMsgGet.
        DCPClient.getInstance().execute(new RoomMessageGetDcpRequester(roomId, operate));
    }


    /**
     * Maps a request type to the matching listener method; a join result for type 0 calls
     * onSelfJoinRoom, while types with no case, such as 8, 9 or 16, call nothing.
     */
    private void distributeSelfCallback(int reqType, int result, VideoRoomResultInfo resultInfo,
                                        VideoRoomInterface.OnRoomSelfStateChangeListener listener) {

        switch (reqType) {
            case REQUEST_TYPE_JOIN_VIDEO_ROOM://加入
                listener.onSelfJoinRoom(result, resultInfo);
                break;
            case REQUEST_TYPE_EXIT_VIDEO_ROOM://退出
                listener.onSelfExitRoom(result, resultInfo);
                break;
            case REQUEST_TYPE_VIDEO_SUBSCRIBE: //订阅视频
                listener.onSelfVideoSubscribe(result, resultInfo);
                break;
            case REQUEST_TYPE_GET_ROOM_MEMBER: //获取房间成员
                listener.onSelfGetRoomMember(result, resultInfo);
                break;
            case REQUEST_TYPE_CHANGE_SEAT:
                listener.onSelfChangeSeatState(result, resultInfo);
                break;
            case REQUEST_TYPE_SELF_CHANGE_AV_TYPE://自己改变视频类型
                listener.onSelfChangeAVType(result, resultInfo);
                break;
        }
    }

}
