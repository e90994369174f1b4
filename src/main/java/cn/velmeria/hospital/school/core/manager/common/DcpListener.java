/*
 * Receives callbacks through the PpcpListener interface, each named by a function string and
 * carrying a result code and a JSON payload, and routes each one to the manager that handles it.
 * Every callback is reposted to the main thread before anything else happens. Session, login and
 * account events go to UserInfoManager, AccountManager and AuthenticationManager, and message
 * events go to MessageManager or GroupMessageManager. Video-room events go to ConsultRoomManager
 * with a numeric code per event, online-state replies go to DcpManager, and course-progress
 * reports go onto the EventBus. A name with no branch is only logged.
 */
package cn.velmeria.hospital.school.core.manager.common;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.event.ReportTimeIntelValEvent;
import cn.velmeria.hospital.school.core.entity.train.course.ReportTimeIntelVal;
import cn.velmeria.hospital.school.core.manager.im.GroupMessageManager;
import cn.velmeria.hospital.school.core.manager.message.MessageManager;
import cn.velmeria.hospital.school.core.manager.room.ConsultRoomManager;
import cn.velmeria.hospital.school.core.manager.user.AccountManager;
import cn.velmeria.hospital.school.core.manager.user.AuthenticationManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.utils.StringUtils;

import com.ppcp.manger.PpcpListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no state but the log tag, so the same listener can take every callback.
 */
public class DcpListener implements PpcpListener {
    private final String TAG = DcpListener.class.getSimpleName();

    @Override
    public void onRecvData(final int dataRet, final String funcName, final String json) {
        // Work moves onto the main-thread executor, so the managers below run there and not on the
        // calling thread; the parameters are final so the Runnable can capture them.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // A name that is empty after trimming stops here, before injection or logging.
                if (StringUtils.isTrimEmpty(funcName)) {
                    return;
                }

                // The argument is this Runnable, not the listener, and the call runs before any
                // dispatch below.
                AppApplication.getInstance().injectManager(this);

                // onMemberSpeaking is kept out of the debug log; every other name, including ones
                // with no branch, is logged with its result code and raw JSON.
                if (!StringUtils.equals(funcName, "onMemberSpeaking")) {
                    Logger.logD("tag_common", TAG + "->onRecvData()->result:" + dataRet + ", funcName:" + funcName + ", json:" + json);
                }

                // Names are distinct, so at most one branch runs per callback.
                if (StringUtils.equals(funcName, "onPesSessionConnected")) {
                    //长连接链接成功
                    AppApplication.getInstance().getManager(UserInfoManager.class).onRecvData(dataRet, 1, json);
                } else if (StringUtils.equals(funcName, "onLogin")) {
                    // UserInfoManager.onRecvData is shared: code 1 goes with the session-connected
                    // callback above and code 6 with this login reply, so the codes are what tell
                    // the two apart there.
                    AppApplication.getInstance().getManager(UserInfoManager.class).onRecvData(dataRet, 6, json);
                } else if (StringUtils.equals(funcName, "onKickOff")) {
                    // Kick-off, offline and send-action callbacks each have their own
                    // UserInfoManager method and pass no event code.
                    AppApplication.getInstance().getManager(UserInfoManager.class).onKickOff(dataRet, json);
                } else if (StringUtils.equals(funcName, "onOffline")) {
                    AppApplication.getInstance().getManager(UserInfoManager.class).onOffline(dataRet, json);
                } else if (StringUtils.equals(funcName, "onSendAction")) {
                    AppApplication.getInstance().getManager(UserInfoManager.class).onSendAction(dataRet, json);
                } else if (StringUtils.equals(funcName, "onMessageNotification")) {
                    //消息推送
                    try {
                        // The payload is parsed only to read _msgType; the raw string, not the
                        // parsed object, is what gets forwarded.
                        JSONObject jsonObject = new JSONObject(json);
                        // optInt yields 0 when _msgType is missing or not numeric. For example,
                        // 207 goes to GroupMessageManager, while 216 or a missing field goes to
                        // MessageManager.
                        int msgType = jsonObject.optInt("_msgType");
                        // 200..215 are group message types
                        if (msgType >= 200 && msgType <= 215) {
                            AppApplication.getInstance().getManager(GroupMessageManager.class).onReceiveNewGroupMessage(dataRet, json);
                        } else {
                            AppApplication.getInstance().getManager(MessageManager.class).onMessageNotification(dataRet, json);
                        }
                    } catch (JSONException e) {
                        // Invalid JSON is only printed, and neither message manager receives that
                        // notification.
                        e.printStackTrace();
                    }
                } else if (StringUtils.equals(funcName, "onGetMessage")) {
                    //消息拉取
                    AppApplication.getInstance().getManager(MessageManager.class).onGetMessage(dataRet, json);
                } else if (StringUtils.equals(funcName, "onSendGroupMsg")) {
                    //群消息发送回调
                    AppApplication.getInstance().getManager(GroupMessageManager.class).onSendGroupMsg(dataRet, json);
                } else if (StringUtils.equals(funcName, "onGetGroupStatus")) {
                    AppApplication.getInstance().getManager(GroupMessageManager.class).onGetGroupStatus(dataRet, json);
                } else if (StringUtils.equals(funcName, "onUpdGroupStatus")) {
                    AppApplication.getInstance().getManager(GroupMessageManager.class).onUpdGroupStatus(dataRet, json);
                } else if (StringUtils.equals(funcName, "onGetGroupList")) {
                    AppApplication.getInstance().getManager(GroupMessageManager.class).onGetGroupList(dataRet, json);
                } else if (StringUtils.equals(funcName, "onInquireBalanceNew")) {
                    // The onInquireBalanceNew name is handled by AccountManager.onInquireBalance.
                    AppApplication.getInstance().getManager(AccountManager.class).onInquireBalance(dataRet, json);
                } else if (StringUtils.equals(funcName, "onCheckAdminInfo")) {
                    AppApplication.getInstance().getManager(UserInfoManager.class).onCheckAdminInfo(dataRet, json);
                } else if (StringUtils.equals(funcName, "onGetAuthenticationInfo")) {
                    AppApplication.getInstance().getManager(AuthenticationManager.class).onGetAuthenticationInfo(dataRet, json);
                } else if (StringUtils.equals(funcName, "onGetRoomListInfo")) {
                    AppApplication.getInstance().getManager(UserInfoManager.class).onGetRoomListInfo(dataRet, json);
                } else if (StringUtils.equals(funcName, "onCheckPwdInfo")) {
                    AppApplication.getInstance().getManager(UserInfoManager.class).onCheckPwdInfo(dataRet, json);
                } else if (StringUtils.equals(funcName, "onSelfJoinVideoRoom")) {
                    // Replies to this client's own room requests all go to onRecvSelfReqData, each
                    // with its own code (0 to 9, 13, 116, 118 and 119 in this listener); no two
                    // names here share a code.
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 0, json);
                } else if (StringUtils.equals(funcName, "onSelfChangeSeatState")) {
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 13, json);
                } else if (StringUtils.equals(funcName, "onSelfExitVideoRoom")) {
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 1, json);
                } else if (StringUtils.equals(funcName, "onSelfChangeAVType")) {
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 2, json);
                } else if (StringUtils.equals(funcName, "onSelfSendVideoRoomMessage")) {
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 3, json);
                } else if (StringUtils.equals(funcName, "onSelfVideoSubscribe")) {
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 4, json);
                } else if (StringUtils.equals(funcName, "onSelfMavDisSubscribe")) {
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 5, json);
                } else if (StringUtils.equals(funcName, "onSelfChangeSelfAVType")) {
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 6, json);
                } else if (StringUtils.equals(funcName, "onSelfGetRoomMember")) {
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 7, json);
                } else if (StringUtils.equals(funcName, "onSelfForbidSpeak")) {
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 8, json);
                } else if (StringUtils.equals(funcName, "onSelfSeparateMember")) {
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 9, json);
                } else if (StringUtils.equals(funcName, "onSelfSeekHelp")) {//请求申请求助返回  ----请求求助
                    // 116 and 118 sit among the member codes, where 117 belongs to
                    // onRoomSeekHelpEnd, so self and member codes interleave above 100.
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 116, json);
                } else if (StringUtils.equals(funcName, "onSelfEvaluateSeekHelp")) {//请求申请求助返回  ----评价方法
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 118, json);
                } else if (StringUtils.equals(funcName, "onSelfGetRoomMessage")) {//请求申请求助返回  ----请求历史消息记录
                    ConsultRoomManager.getInstance().onRecvSelfReqData(dataRet, 119, json);
                } else if (StringUtils.equals(funcName, "onRoomMsgSend")) {//房间状态
                    // onRoomMsgSend has its own room-state method and passes no event code.
                    ConsultRoomManager.getInstance().onRoomStateChange(dataRet, json);
                } else if (StringUtils.equals(funcName, "onMemberJoinVideoRoom")) {
                    // Events about other members go to onRecvMemberData with codes 101 to 115 and
                    // 117; onReserveInvate is the one member-side name routed to a separate
                    // method.
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 101, json);
                } else if (StringUtils.equals(funcName, "onMemberExitVideoRoom")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 102, json);
                } else if (StringUtils.equals(funcName, "onMemberChangeAVType")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 103, json);
                } else if (StringUtils.equals(funcName, "onMemberSendMessage")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 104, json);
                } else if (StringUtils.equals(funcName, "onMemberReserveEnd")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 105, json);
                } else if (StringUtils.equals(funcName, "onMemberSubscribe")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 106, json);
                } else if (StringUtils.equals(funcName, "onMemberDisSubscribe")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 107, json);
                } else if (StringUtils.equals(funcName, "onAVTypeChanged")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 108, json);
                } else if (StringUtils.equals(funcName, "onMemberForbidSpeak")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 109, json);
                } else if (StringUtils.equals(funcName, "onMemberSeparated")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 110, json);
                } else if (StringUtils.equals(funcName, "onUserInterrupted")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 111, json);
                } else if (StringUtils.equals(funcName, "onVideoRoomShutDown")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 112, json);
                } else if (StringUtils.equals(funcName, "onMemberSpeaking")) {
                    // Speaking updates are dispatched like the rest, even though they are left out
                    // of the log above.
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 113, json);
                } else if (StringUtils.equals(funcName, "onMemberSeatStateChanged")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 114, json);
                } else if (StringUtils.equals(funcName, "onReserveInvate")) {
                    ConsultRoomManager.getInstance().onReserveInvate(dataRet, json);
                } else if (StringUtils.equals(funcName, "onRoomOperation")) {
                    // onRoomOperation takes 115, the next code after the seat-state change at 114.
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 115, json);
                } else if (StringUtils.equals(funcName, "onRoomSeekHelpEnd")) {
                    ConsultRoomManager.getInstance().onRecvMemberData(dataRet, 117, json);
                } else if (StringUtils.equals(funcName, "onQueryUserOnline")) {
                    // Online-state replies go to the DcpManager singleton with the JSON only, and
                    // dataRet is not passed on.
                    DcpManager.getInstance().onUserOnLineStateRecv(json);
                } else if (StringUtils.equals(funcName, "onReportCourseProgress")) {
                    try {
                        // The course-progress payload is parsed into a ReportTimeIntelVal and
                        // posted on the default EventBus for any subscriber, and dataRet is not
                        // passed on.
                        ReportTimeIntelVal val = ReportTimeIntelVal.parseJson(json);
                        EventBus.getDefault().post(new ReportTimeIntelValEvent(val));
                    } catch (Exception e) {
                        // Any exception from parsing or posting is printed, and that report is
                        // dropped.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
