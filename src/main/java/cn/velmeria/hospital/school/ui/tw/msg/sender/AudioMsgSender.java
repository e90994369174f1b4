/*
 * Sends a recorded voice clip as a chat message. The payload keeps the local file name in "lp" and
 * the length in "vt"; after the message is saved the file is uploaded, its URL goes into "p", and
 * the base class sends it. Every end state is saved through changeMsgInfo(0, true), whose callback
 * then calls finish.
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
 * Description : 语音消息发送
 */

public class AudioMsgSender extends MsgSendTask {

	private int audioTime;
	private String fileName;

	/**
	 * Resend path: fileName and audioTime stay unset, so the upload reads the file name back from
	 * "lp".
	 */
	public AudioMsgSender(int localId) {
		super(localId);
	}

	public AudioMsgSender(int receiverId, String inquiryId, String fileName, int audioTime) {
		super(10, receiverId, inquiryId);
		this.fileName = fileName;
		this.audioTime = audioTime;
		// A missing file or a directory throws here, before any message row exists.
		File srcFile = new File(SdManager.getInstance().getImgTxAudioPath(), fileName);
		if (!srcFile.exists() || !srcFile.isFile()) {
			throw new RuntimeException("发送的语音文件，只能存在与：本地语音文件夹");
		}
	}

	@Override
	protected void onFirstCreateMsgInfo(MsgInfo msgInfo) {
		msgInfo.getMsgPayload().put("p", "");
		msgInfo.getMsgPayload().put("lp", fileName);
		// duration in seconds, rounded to two decimals
		float playTime = Math.round(audioTime / 10f) / 100f;
		msgInfo.getMsgPayload().put("vt", String.valueOf(playTime));
	}

	@Override
	protected void onMsgCreateSuccess() {
		// Rechecked because the resend constructor skips the check; a missing file sets state 2
		// and saves.
		File imgFile = new File(SdManager.getInstance().getImgTxAudioPath(), msgInfo.getMsgPayload().getString("lp"));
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
			fileUploader.bussType = 4;
			fileUploader.dataType = "amr";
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
			jsonObject.put("vt", msgPayload.getString("vt"));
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
