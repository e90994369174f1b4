/*
 * Declares the video room contract: outgoing room operations, plus the inbound entry points that
 * carry their results and room events as JSON text. Requests that take an
 * OnRoomSelfStateChangeListener get their outcome on that listener. Member events and room
 * interaction events are delivered through the other two listener interfaces. None of the declared
 * methods registers those two listeners.
 */
package cn.velmeria.hospital.school.core.manager.room;

import cn.velmeria.hospital.school.core.entity.consult.video.VideoRoomMember;
import cn.velmeria.hospital.school.core.entity.consult.video.VideoRoomResultInfo;
import cn.velmeria.hospital.school.core.entity.room.InteractiveMsgResult;
import cn.velmeria.hospital.school.core.entity.room.RoomInteractiveMsgItem;
import cn.velmeria.hospital.school.core.entity.room.RoomSceneChangeResult;
import cn.velmeria.hospital.school.core.entity.room.RoomSeatChangeResult;

import java.util.List;

import org.json.JSONObject;

/**
 * 视频会议室的操作与回调。
 * 自己发起的请求经 PPCP 发出，结果由 onRecvSelfReqData 交回；房间内其他成员的通知由 onRecvMemberData 交回，
 * 房间交互消息由 onRoomStateChange 交回。结果码 0 为成功，2 为超时。
 */
public interface VideoRoomInterface {

    void joinVideoRoom(int userId, int nodeCode, int roomId, String token, int mute, OnRoomSelfStateChangeListener callback);

    /**
     * Takes no listener parameter, so the caller gets no outcome from this method itself.
     */
    void changeSeatState(byte state);

    void exitVideoRoom(int roomId, OnRoomSelfStateChangeListener callback);

    void changeSelfAVType(int modeType, int avType, OnRoomSelfStateChangeListener callback);

    void getRoomMember(int roomId, OnRoomSelfStateChangeListener callback);

    void videoSubscribe(List<VideoRoomMember> memberList, OnRoomSelfStateChangeListener callback);

    void pauseMic(boolean isStop);

    void seekHelp(String description);

    void evaluateSeekHelp(long helpId, float level);

    void selfInterrupted(int reason);

    void setPccParam(String paramNm, String paramValue, int paramType, int paramFlag);

    void operateRoom(int type, JSONObject operate);

    /**
     * 自己发起的请求的结果，reqType 为请求类型
     */
    void onRecvSelfReqData(int result, int reqType, String data);

    void onReserveInvate(int result, String data);

    /**
     * 房间内其他成员的通知，msgType 为通知类型
     */
    void onRecvMemberData(int result, int msgType, String data);

    void onRoomStateChange(int result, String data);

    /**
     * 自己发起的请求的结果；失败或超时时 resultInfo 为 null。
     */
    interface OnRoomSelfStateChangeListener {

        void onSelfJoinRoom(int result, VideoRoomResultInfo resultInfo);

        void onSelfChangeSeatState(int result, VideoRoomResultInfo resultInfo);

        void onSelfExitRoom(int result, VideoRoomResultInfo resultInfo);

        void onSelfChangeAVType(int result, VideoRoomResultInfo resultInfo);

        void onSelfGetRoomMember(int result, VideoRoomResultInfo resultInfo);

        void onSelfVideoSubscribe(int result, VideoRoomResultInfo resultInfo);

        void onSelfSeekHelp(int result, VideoRoomResultInfo resultInfo);

        void onSelfEvaluatesSeekHelp(int result, VideoRoomResultInfo resultInfo);
    }

    /**
     * 房间内其他成员的变化（只有成功的通知才会到这里）
     */
    interface OnRoomMemberStateChangeListener {

        void onMemberJoinRoom(VideoRoomResultInfo roomResultInfo);

        void onMemberExitRoom(VideoRoomResultInfo roomResultInfo);

        void onMemberChangeAvType(VideoRoomResultInfo roomResultInfo);

        void onSpecialMemberChangeAVType(VideoRoomResultInfo roomResultInfo);

        void onShutDown(VideoRoomResultInfo roomResultInfo);

        void onMemberSpeaking(VideoRoomResultInfo roomResultInfo);

        void onMemberSeatStateChanged(VideoRoomResultInfo roomResultInfo);

        void onRoomOperation(VideoRoomResultInfo roomResultInfo);

        void onRoomSeekHelpEnd(VideoRoomResultInfo roomResultInfo);
    }

    /**
     * 房间交互：互动消息列表、新的互动消息、会场变化、座位变化
     */
    interface OnRoomStateChangeListener {

        void onInteractiveListMsgGet(int result, InteractiveMsgResult msgResult);

        void onInteractiveMsgGet(int result, RoomInteractiveMsgItem msgItem);

        void onSceneChange(int result, RoomSceneChangeResult sceneChangeResult);

        void onSeatStateChange(int result, RoomSeatChangeResult seatChangeResult);
    }
}
