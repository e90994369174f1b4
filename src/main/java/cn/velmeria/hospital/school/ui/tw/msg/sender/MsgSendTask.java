/*
 * Defines the shared send flow for chat messages and leaves the type-specific steps to subclasses.
 * start either inserts a freshly built MsgInfo or loads a stored one, marks it state 1, calls
 * MsgManager's notify methods and then onMsgCreateSuccess. The subclass prepares its data and
 * calls send, which posts onCreateMsgContent through MsgSenderHelper and hands the outcome to
 * onSendToPesResult. A second start throws until finish is called.
 */
package cn.velmeria.hospital.school.ui.tw.msg.sender;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.manager.tw.OnDataResultListener;

/**
 * Description : 消息发送 任务类，定义消息发送流程
 */

public abstract class MsgSendTask {

	protected MsgManager msgManager;
	/**
	 * -1 marks a new message built by the second constructor; any other value names a stored row
	 * to resend.
	 */
	private final int localId;
	private boolean isRunning = false;

	protected MsgInfo msgInfo;

	public MsgSendTask(int localId) {
		msgManager = AppApplication.getInstance().getManager(MsgManager.class);
		this.localId = localId;
	}

	/**
	 * Builds a new message in state 0, with the current time in seconds and the current user's uid
	 * as sender; the payload gets "did", "iid" and "aid".
	 */
	public MsgSendTask(int msgType, int receiverId, String inquiryId) {
		msgManager = AppApplication.getInstance().getManager(MsgManager.class);
		localId = -1;
		msgInfo = new MsgInfo();
		msgInfo.setState(0);
		msgInfo.setMsgType(msgType);
		msgInfo.setInsertDt(System.currentTimeMillis() / 1000);
		msgInfo.setInquiryId(inquiryId);
		msgInfo.setReceiverId(receiverId);
		msgInfo.setSenderId(msgManager.getUid());
		MsgPayload msgPayload = new MsgPayload();
		msgPayload.put("did", msgManager.getUid());
		msgPayload.put("iid", inquiryId);
		msgPayload.put("aid", receiverId);
		msgInfo.setMsgPayload(msgPayload);
	}

	public void start() {
		if (isRunning) {
			throw new RuntimeException("消息正在发送中。。。。。");
		}
		isRunning = true;

		if (localId == -1) {
			onFirstCreateMsgInfo(msgInfo);
			msgManager.getMsgDatabaseOperator().insertMsg(msgInfo, new OnDataResultListener<Integer>() {
				@Override
				public void onDataResult(int requestId, Integer localId) {
					// A -1 id from the insert stops here, with no notification and no
					// onMsgCreateSuccess.
					if (localId == -1) {
						return;
					}
					msgInfo.setLocalId(localId);
					msgManager.notifyOnNewMsg(msgInfo, false);
					msgInfo.setState(1);
					msgManager.notifyOnMsgInfoChange(msgInfo);
					onMsgCreateSuccess();
				}
			});
		} else {
			msgManager.getMsgDatabaseOperator().getMsgByLocalId(localId, new OnDataResultListener<MsgInfo>() {
				@Override
				public void onDataResult(int requestId, MsgInfo result) {
					// A missing stored row throws instead of reporting a failure.
					if (result == null) {
						throw new RuntimeException("消息不存在，无法发送");
					}
					msgInfo = result;
					msgInfo.setState(1);
					msgManager.notifyOnMsgInfoChange(msgInfo);
					onMsgCreateSuccess();
				}
			});
		}
	}

	protected abstract void onFirstCreateMsgInfo(MsgInfo msgInfo);

	protected abstract void onMsgCreateSuccess();

	protected void changeMsgInfo(final int requestId, final boolean notify) {
		msgManager.getMsgDatabaseOperator().updateMsg(msgInfo, new MsgManager.OnResultListener() {
			@Override
			public void onResult(int code) {
				if (notify) {
					msgManager.notifyOnMsgInfoChange(msgInfo);
				}
				// Called whatever code the update returned; subclasses see the requestId they
				// passed in, not that code.
				onChangeMsgInfoSuccess(requestId);
			}
		});
	}

	protected abstract void onChangeMsgInfoSuccess(int requestId);

	protected void send() {
		int useId = msgManager.getUid();
		MsgSenderHelper msgSender = msgManager.getMsgSender();
		String msgContent = onCreateMsgContent();
		msgSender.sendMsg(msgInfo.getLocalId(), msgInfo.getMsgType(), msgInfo.getInquiryId() + "", useId + "", msgContent, new OnDataResultListener<Long>() {
			@Override
			public void onDataResult(int requestId, Long msgId) {
				// requestId 0 means success and carries the server msgId; the same value is passed
				// on as the result code.
				if (requestId == 0) {
					msgInfo.setMsgId(msgId);
				}
				onSendToPesResult(requestId);
			}
		});
	}

	protected abstract String onCreateMsgContent();

	protected abstract void onSendToPesResult(int code);

	protected void finish() {
		isRunning = false;
	}
}
