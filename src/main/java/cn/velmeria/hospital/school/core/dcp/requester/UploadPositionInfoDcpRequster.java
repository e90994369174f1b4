/*
 * Builds the uploadPositionInfo call from an appointment ID and address parts: province, city,
 * district and street, each sent as its own string key.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPositionInfoDcpRequster implements BaseRequest {

    private int mAppointmentId;
    private String province;
    private String city;
    private String district;
    private String street;

    public UploadPositionInfoDcpRequster(int appointmentId, String province, String city, String district, String street) {
        mAppointmentId = appointmentId;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // The appointment ID goes under "_appID".
            object.put("_appID", mAppointmentId);
            // With org.json, a null string value removes its key, so a missing part leaves that
            // key out of the JSON.
            object.put("_province", province);
            object.put("_city", city);
            object.put("_district", district);
            // The street field is sent under the plural key "_streets".
            object.put("_streets", street);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "uploadPositionInfo";
    }
}
