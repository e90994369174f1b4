/*
 * One room interactive message mapped from JSON with underscore-prefixed header keys. Unlike group
 * messages, where _msgContent is JSON text parsed by hand, here _msgContent maps straight onto the
 * nested Content object. Every field has a setter, so an item can also be built locally.
 */
package cn.velmeria.hospital.school.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 房间里的一条互动消息：消息 ID、类型（301 互动, 302 提问）、发送时间（秒）、发送者和内容。
 */
public class RoomInteractiveMsgItem {
    /**
     * The message ID is held as an int here, while group messages keep theirs as a long.
     */
    @JsonField("_msgID")
    private int msgID;
    @JsonField("_msgType")
    private int msgType;
    /**
     * Send time in seconds; multiply by 1000 for Java's millisecond APIs, so 1500 seconds becomes
     * 1,500,000 ms.
     */
    @JsonField("_sendDT")
    private long sendDT;
    @JsonField("_userID")
    private int userID;
    /**
     * A nested object, so the server must send _msgContent as an object, not as quoted text.
     */
    @JsonField("_msgContent")
    private Content msgContent;

    public int getMsgID() {
        return msgID;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getSendDT() {
        return sendDT;
    }

    public void setSendDT(long sendDT) {
        this.sendDT = sendDT;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public Content getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(Content msgContent) {
        this.msgContent = msgContent;
    }

    /**
     * Content does not override toString, so this output shows its class name and identity hash
     * instead of the message text.
     */
    @Override
    public String toString() {
        return "RoomInteractiveMsgItem{" +
                "msgID=" + msgID +
                ", msgType=" + msgType +
                ", sendDT=" + sendDT +
                ", userID=" + userID +
                ", msgContent=" + msgContent +
                '}';
    }

    /**
     * 消息内容：发送者 ID、名字和文字。
     */
    public static class Content {
        /**
         * The sender ID inside the content is mapped separately from the outer _userID, and the
         * two are not compared here.
         */
        @JsonField("senderId")
        private int senderId;
        @JsonField("name")
        private String name;
        @JsonField("content")
        private String content;

        public int getSenderId() {
            return senderId;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
