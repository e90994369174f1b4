/*
 * Sends an appointment id and a picture string under a fixed op code, and getTaskId reuses that
 * code as its text. onDumpData returns null, so nothing is parsed from the reply.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteConsultPicRequester extends BaseClientApiRequester<Void> {
    /**
     * Both fields are public and also have setters, so they can be set either way. Whichever write
     * ran last is the value onPutParams copies into the map.
     */
    public int appointmentId;
    public String diagnosisPicture;

    public DeleteConsultPicRequester(OnResultCallback<Void> callBack) {
        super(callBack);
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("diagnosis_picture", diagnosisPicture);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setDiagnosisPicture(String diagnosisPicture) {
        this.diagnosisPicture = diagnosisPicture;
    }

    @Override
    protected int getOpType() {
        return 100130;
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }
}
