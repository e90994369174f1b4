/*
 * Represents one chat message of an inquiry: local and message ids, a type code, sender and
 * receiver, the inquiry id, the insert time, a state code and a MsgPayload body. The int constants
 * give the meanings of msgType (system codes 100 to 108, ordinary codes 1 to 10, local codes 195
 * and 196), of the recall flags, and of the send and read states. A new message starts in
 * STATE_S_CREATED with an empty payload. The copy constructor produces a duplicate that does not
 * share its payload object with the source.
 */
package cn.velmeria.hospital.school.core.entity.tw;

public class MsgInfo {
    public static final int MSG_NO_RECALL = 0;
    public static final int MSG_HAVE_RECALL = 1;

    public @interface StateMode{}
    //系统消息
    public static final int MSG_TYPE_SYS_AUTO_REPLY = 100;          // 自动回复
    public static final int MSG_TYPE_SYS_START_INQUIRY = 101;       // 开始问诊
    public static final int MSG_TYPE_SYS_STOP_INQUIRY = 102;        // 结束问诊
    public static final int MSG_TYPE_SYS_UNKNOWN = 103;
    public static final int MSG_TYPE_AUTO_REPLY = 104;              // 自动接单的自动回复
    public static final int MSG_TYPE_REFERRAL_STATE = 105;              // 转诊状态
    public static final int MSG_TYPE_RECALL_STATE = 107;              // 撤回消息
    public static final int MSG_TYPE_PRESCRIPTION_STATE = 108;              // 电子处方更新状态
    //普通消息
    public static final int MSG_TYPE_TEXT = 1;                 // 文字
    public static final int MSG_TYPE_IMG = 2;                  // 单张图片
    public static final int MSG_TYPE_VIDEO_INVITE = 3 ;        // 视频问诊邀请
    public static final int MSG_TYPE_CARD = 4;                 // 名片
    public static final int MSG_TYPE_REPORT = 5;               // 报告
    public static final int MSG_TYPE_REFERRAL = 6;             // 转诊消息
    public static final int MSG_TYPE_LONG_TEXT = 7;            // 长文本
    public static final int MSG_TYPE_EVENT = 8;               // 事件type8
    public static final int MSG_TYPE_DIAGNOSIS = 9 ;//诊断建议
    public static final int MSG_TYPE_AUDIO = 10;               // 语音
    // 以下为本地消息
    public static final int MSG_TYPE_PHONE_INQUIRY = 195;      //电话问诊状态
    public static final int MSG_TYPE_PHONE_INQUIRY_CHANGE_STATE = 196; //电话问诊改变状态


    public @interface MsgTypeMode{}

    //消息状态 创建- 发送中- 失败 -   成功
    public static final int STATE_S_CREATED = 0;
    public static final int STATE_S_SENDING = 1;
    public static final int STATE_S_FAILED = 2;
    public static final int STATE_S_SUCCESS = 3;


    //消息已读状态
    public static final int STATE_R_NORMAL = 100;
    /**
     * The read-state codes 100 to 103 do not overlap the send-state codes 0 to 3, so the two
     * groups can be told apart by value alone.
     */
    public static final int STATE_R_OVERDUE = 101;           //过期
    public static final int STATE_R_ACCEPTED = 102;             //已读
    public static final int STATE_R_REFUSE = 103;

    private int localId;                // 本地ID
    private long mid;                     // 消息ID
    private int msgType;                      // 消息类型
    private int senderId;                     // 发送者ID
    private int receiverId;                  // 接收者ID 患者为0，医生为真正的医生ID
    private String inquiryId;                  // 问诊 流水的id
    private long insertDt;                    // 发送时间
    /**
     * Starts at STATE_S_CREATED, and setState moves it on. setState accepts any int.
     */
    private int state = STATE_S_CREATED;      // 消息状态
    /**
     * Both constructors leave this non-null. setMsgPayload(MsgPayload) can store null, though, and
     * copying such a message then throws NullPointerException.
     */
    private MsgPayload msgPayload;


    /**
     * Creates an empty payload up front so getMsgPayload can be used before any body is set.
     */
    public MsgInfo() {
        msgPayload = new MsgPayload();
    }



    /**
     * Copies every field. The payload is turned into JSON with toJson and parsed into a new
     * MsgPayload, so the copy holds its own payload object rather than the source's. A null
     * argument, or a null payload on it, throws NullPointerException.
     */
    public MsgInfo(MsgInfo msgInfo)
    {
        this.localId = msgInfo.getLocalId();
        this.mid = msgInfo.getMsgId();
        this.msgType = msgInfo.getMsgType();
        this.senderId = msgInfo.getSenderId();//发送者id
        this.receiverId = msgInfo.getReceiverId();//接受者id 对话中的另一个人
        this.inquiryId = msgInfo.getInquiryId();
        this.insertDt = msgInfo.getInsertDt();//消息插入时间戳
        this.state = msgInfo.getState();//消息状态
        this.msgPayload = new MsgPayload(msgInfo.getMsgPayload().toJson());
    }


    /**
     * The payload is printed through MsgPayload's own toString.
     */
    @Override
    public String toString() {
        return "MsgInfo{" +
                "localId=" + localId +
                ", mid=" + mid +
                ", msgType=" + msgType +
                ", senderId=" + senderId +
                ", receiverId=" + receiverId +
                ", inquiryId=" + inquiryId +
                ", insertDt=" + insertDt +
                ", state=" + state +
                ", msgPayload=" + msgPayload +
                '}';
    }

    public long getMsgId() {
        return this.mid;
    }


    public void setMsgId(long mid) {
        this.mid = mid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(long insertDt) {
        this.insertDt = insertDt;
    }


    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public MsgPayload getMsgPayload() {
        return msgPayload;
    }

    /**
     * Replaces the payload with a new object parsed from json. Anyone still holding the old
     * MsgPayload keeps the previous content.
     */
    public void setMsgPayload(String json) {
        this.msgPayload = new MsgPayload(json);
    }

    public void setMsgPayload(MsgPayload msgPayload) {
        this.msgPayload = msgPayload;
    }


    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }


    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }


    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }


}
