/*
 * Reports ip_home, latitude, longitude and an address string for one appointment. Nothing from the
 * reply is kept, so callbacks get a null Void.
 */
package cn.velmeria.hospital.school.core.requests.consult;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报房间内的网络地址和位置
 */
public class UploadLocationNetworkRequester extends BaseClientApiRequester<Void> {
    private int appointmentId;
    private String ipHome;
    /**
     * Latitude and longitude are held and sent as Strings, so their number format is whatever the
     * caller passes in, with no range check here.
     */
    private String latitude;
    private String longitude;
    private String address;

    public UploadLocationNetworkRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("ip_home", ipHome);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // Every String field not set by its setter goes out as a null value under its key, and an
        // unset appointment id as 0.
        params.put("address", address);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setIpHome(String ipHome) {
        this.ipHome = ipHome;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    protected int getOpType() {
        return 100128;
    }
}
