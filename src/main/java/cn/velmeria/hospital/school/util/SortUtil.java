/*
 * Reorders chat data in place. sortMsgSession ranks sessions by last sender, paid flag and last
 * receive time. sortMsgInfo rebuilds a message list: it pulls out unsaved entries, puts type-101
 * entries back by local id, and appends the rest sorted by insert time. replaceMsgInfo finds the
 * message that shares an "rpid" payload value with a given message.
 */
package cn.velmeria.hospital.school.util;

import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgSessionInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 对会话和消息进行排序
 */
public class SortUtil {

    /**
     * An empty list returns untouched. Sessions without a last message sort before all others.
     */
    public static void sortMsgSession(List<MsgSessionInfo> msgSessionModels) {
        if (msgSessionModels.isEmpty()) {
            return;
        }
        Collections.sort(msgSessionModels, (session1, session2) -> {
            MsgInfo msgModel1 = session1.getLastMsgInfo();
            MsgInfo msgModel2 = session2.getLastMsgInfo();
            if (msgModel1 == null) {
                return msgModel2 == null ? 0 : -1;
            }
            if (msgModel2 == null) {
                return 1;
            }

            long msgTime1 = session1.getLastMsgReceiveDt();
            long msgTime2 = session2.getLastMsgReceiveDt();
            // A last sender id other than 10099887 maps to 1, and those sessions sort ahead of
            // sessions whose last sender is 10099887.
            int isUserConversation1 = msgModel1.getSenderId() == 10099887 ? 0 : 1;
            int isUserConversation2 = msgModel2.getSenderId() == 10099887 ? 0 : 1;
            boolean lastMsgCost1 = session1.getCost();
            boolean lastMsgCost2 = session2.getCost();

            if (isUserConversation1 > isUserConversation2) {
                return -1;
            } else if (isUserConversation1 < isUserConversation2) {
                return 1;
            } else {
                // Sessions in the 10099887 group are ordered by receive time only, newest first.
                // In the other group, paid sessions come first and then newest first.
                if (isUserConversation1 == 0) {
                    //按照时间降序
                    if (msgTime1 > msgTime2) {
                        return -1;
                    } else if (msgTime1 < msgTime2) {
                        return 1;
                    }
                } else {
                    //先按照是否付费排序(付费在前)
                    if (lastMsgCost1 && !lastMsgCost2) {
                        return -1;
                    } else if (!lastMsgCost1 && lastMsgCost2) {
                        return 1;
                    }
                    //付费相同，按照消息时间排序
                    else {
                        if (msgTime1 > msgTime2) {
                            return -1;
                        } else if (msgTime1 < msgTime2) {
                            return 1;
                        }
                    }
                }
            }
            // Ties return 0, and Collections.sort is stable, so tied sessions keep their input
            // order.
            return 0;

        });
    }

    /**
     * 对历史消息，离线消息，新消息进行排序
     */
    public static void sortMsgInfo(List<MsgInfo> msgInfos) {
        // Only messages with msgId 0 are moved. Type 101 goes to timeMsgInfos, every other type to
        // noSendMsgInfos, and messages with a non-zero id keep their relative order.
        List<MsgInfo> timeMsgInfos = new ArrayList<>();
        List<MsgInfo> noSendMsgInfos = new ArrayList<>();

        // 把时间消息分离
        for (MsgInfo info : msgInfos) {
            if (info.getMsgId() == 0) {
                if (info.getMsgType() == 101) {
                    timeMsgInfos.add(info);
                } else {
                    noSendMsgInfos.add(info);

                }
            }
        }
        // removeAll matches by equals, so any message in the list equal to a collected one is
        // removed as well.
        msgInfos.removeAll(noSendMsgInfos);
        msgInfos.removeAll(timeMsgInfos);

        //把时间消息插入到正确的位置
        for (MsgInfo info : timeMsgInfos) {
            // Inserts before the first remaining message with a larger localId, otherwise at the
            // end. With remaining localIds 3, 5 and 9, an entry with localId 6 lands before 9.
            // This is correct when the remaining list is in localId order.
            boolean added = false;
            for (int i = 0; i < msgInfos.size(); i++) {
                if (msgInfos.get(i).getLocalId() > info.getLocalId()) {
                    msgInfos.add(i, info);
                    added = true;
                    break;
                }
            }
            if (!added) {
                msgInfos.add(info);
            }
        }


        //对没发送成功的消息按时间进行排序
        Collections.sort(noSendMsgInfos, (o1, o2) -> Long.compare(o1.getInsertDt(), o2.getInsertDt()));
        // Unsent messages therefore always end up after all others, oldest insertDt first.
        msgInfos.addAll(noSendMsgInfos);
    }

    /**
     * 根据rpid查找原消息
     *
     * @param msgInfos 原消息列表
     * @param replace  替换消息
     * @return 原消息
     */
    public static MsgInfo replaceMsgInfo(List<MsgInfo> msgInfos, MsgInfo replace) {
        // StringUtils.equals compares the two "rpid" payload strings. The first match in list
        // order is returned, null comes back when none match, and the list itself is not changed.
        for (MsgInfo info : msgInfos) {
            if (StringUtils.equals(info.getMsgPayload().getString("rpid"), replace.getMsgPayload().getString("rpid"))) {
                return info;
            }
        }
        return null;
    }
}
