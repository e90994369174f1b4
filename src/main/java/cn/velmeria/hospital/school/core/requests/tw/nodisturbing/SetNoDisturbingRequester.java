/*
 * Sends a doctor's do-not-disturb start and end times. setNoDisturbingTime stores both strings and
 * posts, onPutParams adds them with the inherited user id, and the reply body is ignored.
 */
package cn.velmeria.hospital.school.core.requests.tw.nodisturbing;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置免打扰时间
 */
public class SetNoDisturbingRequester extends BaseInquiryRequester<String> {

    private String beginTime, endTime;

    public SetNoDisturbingRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    /**
     * Both fields are assigned before doPost, so the values onPutParams reads belong to this call;
     * the strings go out unchanged, with no check of their format or order.
     */
    public void setNoDisturbingTime(String beginTime, String endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        doPost();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("begin_time", beginTime);
        params.put("end_time", endTime);
        params.put("doc_uid", getUid());
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // Returns an empty string whatever the response holds.
        return "";
    }

    @Override
    public String requestMethod() {
        return "doctor/set_disturb";
    }

}
