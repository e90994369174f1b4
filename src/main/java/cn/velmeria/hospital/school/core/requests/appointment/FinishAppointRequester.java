/*
 * Sends an appointment id and a status number, and reads the appointment's new status back as an
 * integer from the response's "data" field. Both values come from setters and go out as 0 when
 * never set.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束预约，返回预约的新状态
 */
public class FinishAppointRequester extends BaseClientApiRequester<Integer> {
    private int appointmentId;
    private int statNum;

    public FinishAppointRequester(OnResultCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected Integer onDumpData(JSONObject response) throws JSONException {
        // optInt yields 0 when "data" is absent or not numeric, so a missing value and a real
        // status of 0 look the same to the callback.
        return response.optInt("data");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("stat_num", statNum);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setStatNum(int statNum) {
        this.statNum = statNum;
    }

    @Override
    protected int getOpType() {
        return 100113;
    }
}
