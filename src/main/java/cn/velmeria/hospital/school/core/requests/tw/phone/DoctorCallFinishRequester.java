/*
 * Reports the end of a doctor's call for an inquiry. callFinish stores the inquiry id and posts,
 * onPutParams sends it with the MsgManager user id, and the response is reduced to a fixed code.
 * Its parameters match CallAgainRequester; only the endpoint and the returned value differ.
 */
package cn.velmeria.hospital.school.core.requests.tw.phone;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * INFO 完成拨号
 */
public class DoctorCallFinishRequester extends BaseInquiryRequester<Integer> {

    private String inquiryId;

    public DoctorCallFinishRequester(OnResultCallback<Integer> callback) {
        super(callback);
    }

    public void callFinish(String inquiryId) {
        this.inquiryId = inquiryId;
        doPost();
    }

    @Override
    protected Integer onDumpData(JSONObject response) throws JSONException {
        // Always returns 3, whatever the response carries.
        return 3;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUid());
    }

    @Override
    public String requestMethod() {
        return "doctor/call/finish";
    }

}
