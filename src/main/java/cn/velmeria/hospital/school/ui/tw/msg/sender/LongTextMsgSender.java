/*
 * Sends long text as an uploaded text file plus a short display string. The constructor requires
 * the file to be in the local long-text folder, and the payload holds the file name in "lp" and
 * the display string in "dct". After the message is saved, the file is uploaded as "txt" with
 * bussType 3 and its URL fills "p". The content then sent carries aid, iid, p and dct.
 */
package cn.velmeria.hospital.school.ui.tw.msg.sender;

import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.ui.tw.common.util.FileUploader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 长文本消息发送
 */

public class LongTextMsgSender extends MsgSendTask {

	private String fileName;
	/**
	 * Stored in the payload as "dct" and included in the sent content.
	 */
	private String displayContent;

	/**
	 * Resend constructor: fileName and displayContent stay null, and both are read back from the
	 * stored payload.
	 */
	public LongTextMsgSender(int localId) {
		super(localId);
	}

	public LongTextMsgSender(int receiverId, String inquiryId, String fileName, String displayContent) {
		super(7, receiverId, inquiryId);
		this.fileName = fileName;
		this.displayContent = displayContent;
		File srcFile = new File(SdManager.getInstance().getSmsTextPath(), fileName);
		if (!srcFile.exists() || !srcFile.isFile()) {
			throw new RuntimeException("发送的长文本文件，只能存在与：本地长文本文件夹");
		}
	}

	@Override
	protected void onFirstCreateMsgInfo(MsgInfo msgInfo) {
		msgInfo.getMsgPayload().put("p", "");
		msgInfo.getMsgPayload().put("lp", fileName);
		msgInfo.getMsgPayload().put("dct", displayContent);
	}

	@Override
	protected void onMsgCreateSuccess() {
		File imgFile = new File(SdManager.getInstance().getSmsTextPath(), msgInfo.getMsgPayload().getString("lp"));
		if (!imgFile.exists() || !imgFile.isFile()) {
			msgInfo.setState(2);
			changeMsgInfo(0, true);
		} else {
			FileUploader fileUploader = new FileUploader(imgFile, new FileUploader.OnFileUploadListener() {
				@Override
				public void onUploadFinish(boolean isSuccess, String url) {
					if (isSuccess) {
						msgInfo.getMsgPayload().put("p", url);
						// send runs only after the URL is in "p", because onCreateMsgContent reads
						// "p" when it builds the content.
						send();
					} else {
						msgInfo.setState(2);
						changeMsgInfo(0, true);
					}
				}
			});
			fileUploader.otpType = 3015;
			fileUploader.bussType = 3;
			fileUploader.dataType = "txt";
			fileUploader.start();
		}
	}

	@Override
	protected void onChangeMsgInfoSuccess(int requestId) {
		if (requestId == 0) {
			// Only request id 0 ends the task, and every changeMsgInfo call in this class passes
			// 0.
			finish();
		}
	}

	@Override
	protected String onCreateMsgContent() {
		JSONObject jsonObject = new JSONObject();
		MsgPayload msgPayload = msgInfo.getMsgPayload();
		try {
			jsonObject.put("aid", msgPayload.getInt("aid"));
			jsonObject.put("iid", msgPayload.getLong("iid"));
			jsonObject.put("p", msgPayload.getString("p"));
			jsonObject.put("dct", msgPayload.getString("dct"));
		} catch (JSONException error) {
			error.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	protected void onSendToPesResult(int code) {
		if (code == 0) {
			msgInfo.setState(3);
		} else {
			msgInfo.setState(2);
		}
		changeMsgInfo(0, true);
	}
}
