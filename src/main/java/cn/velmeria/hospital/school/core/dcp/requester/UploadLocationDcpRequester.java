/*
 * Builds the uploadLocationInfo call from an appointment ID and a latitude/longitude pair in the
 * doubles given.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLocationDcpRequester implements BaseRequest {

    private int mAppointmentId;
    private double latitude;
    private double longitude;

    public UploadLocationDcpRequester(int appointmentId, double latitude, double longitude) {
        mAppointmentId = appointmentId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // The appointment ID goes under the key "_appID".
            object.put("_appID", mAppointmentId);
            // org.json's put rejects NaN or infinite doubles with a JSONException. The trace is
            // then printed, and the JSON lacks this key and the ones after it.
            object.put("_latitude", latitude);
            object.put("_longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "uploadLocationInfo";
    }
}
