/*
 * Builds the request for one doctor's base information. The token and doctor id stored by the two
 * setters are sent by onPutParams, and onDumpData turns the response's data object into a
 * DoctorBaseInfo. The setters must be called before the parameters are gathered, because
 * onPutParams is the only place the fields are read.
 */
package cn.velmeria.hospital.school.core.requests.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDoctorBaseRequester extends BaseClientApiRequester<DoctorBaseInfo> {

    /**
     * Both fields keep their Java defaults, null and 0, until the setters run, and those defaults
     * are what onPutParams would send.
     */
    private String token;
    private int doctorId;
    
    public NewDoctorBaseRequester(OnResultCallback<DoctorBaseInfo> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected DoctorBaseInfo onDumpData(JSONObject jsonObject) throws JSONException {
        String data = jsonObject.optString("data");
        // A missing data key makes optString return an empty string, so the caller gets a blank
        // DoctorBaseInfo instead of an error.
        if (StringUtils.isEmpty(data)) {
            return new DoctorBaseInfo();
        }
        // Any non-empty data that is not a JSON object makes getJSONObject throw, and the
        // JSONException leaves this method.
        JSONObject jsObj = jsonObject.getJSONObject("data");
        return JsonHelper.toObject(jsObj,DoctorBaseInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("token",token);
        params.put("doctor_id",doctorId);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected int getOpType() {
        return 100009;
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as decimal text, here "100009".
        return getOpType()+"";
    }
}
