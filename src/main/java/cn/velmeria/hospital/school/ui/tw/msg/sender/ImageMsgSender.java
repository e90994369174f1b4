/*
 * Sends a picture from the local image folder as a chat message. The payload starts with an empty
 * "p" and the file name in "lp"; after the row is saved the file is uploaded, the URL replaces "p"
 * and send is called. A missing file, a failed upload or a non-zero send result sets state 2,
 * success sets state 3, and either is saved and ends the task.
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
 * Description : 图片消息发送
 */

public class ImageMsgSender extends MsgSendTask {

	private String fileName;

	public ImageMsgSender(int localId) {
		super(localId);
	}

	public ImageMsgSender(int receiverId, String inquiryId, String fileName) {
		super(2, receiverId, inquiryId);
		this.fileName = fileName;
		// Throws before the message is created if the path is not an existing regular file.
		File srcFile = new File(SdManager.getInstance().getImgTxPicPath(), fileName);
		if (!srcFile.exists() || !srcFile.isFile()) {
			throw new RuntimeException("发送的图片文件，只能存在与：本地图片文件夹");
		}
	}

	@Override
	protected void onFirstCreateMsgInfo(MsgInfo msgInfo) {
		msgInfo.getMsgPayload().put("p", "");
		msgInfo.getMsgPayload().put("lp", fileName);
	}

	@Override
	protected void onMsgCreateSuccess() {
		// The resend path reaches here without the constructor check, so the file is looked up
		// again from the stored "lp" name.
		File imgFile = new File(SdManager.getInstance().getImgTxPicPath(), msgInfo.getMsgPayload().getString("lp"));
		if (!imgFile.exists() || !imgFile.isFile()) {
			msgInfo.setState(2);
			changeMsgInfo(0, true);
		} else {
			FileUploader fileUploader = new FileUploader(imgFile, new FileUploader.OnFileUploadListener() {
				@Override
				public void onUploadFinish(boolean isSuccess, String url) {
					if (isSuccess) {
						msgInfo.getMsgPayload().put("p", url);
						send();
					} else {
						msgInfo.setState(2);
						changeMsgInfo(0, true);
					}
				}
			});
			fileUploader.otpType = 3015;
			fileUploader.bussType = 2;
			fileUploader.start();
		}
	}

	@Override
	protected void onChangeMsgInfoSuccess(int requestId) {
		if (requestId == 0) {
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	protected void onSendToPesResult(int code) {
		// The code is the request id from send's callback; 0 means the send succeeded and a msgId
		// was stored.
		if (code == 0) {
			msgInfo.setState(3);
		} else {
			msgInfo.setState(2);
		}
		changeMsgInfo(0, true);
	}
}
