/*
 * Builds a request that sends one appointment id under a fixed operation code and yields an empty
 * string once the response data is parsed.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkipAppointRequester extends BaseClientApiRequester<String> {

	/**
	 * Read by onPutParams, so set it before the request runs; left unset, it sends 0.
	 */
	public int appointmentId;

	public SkipAppointRequester(OnResultCallback<String> callback) {
		super(callback);
	}

	@Override
	protected String getTaskId() {
		// Reuses the operation code as text, giving "100122".
		return getOpType() + "";
	}

	@Override
	protected void onPutParams(Map<String, Object> map) {
		map.put("appointment_id",appointmentId);
	}

	@Override
	protected int getOpType() {
		return 100122;
	}

	@Override
	protected String onDumpData(JSONObject data) throws JSONException {
		// The response data is not read; every success yields "".
		return "";
	}
}
