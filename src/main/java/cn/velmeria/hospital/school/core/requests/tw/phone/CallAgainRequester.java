/*
 * Asks the server to redial an inquiry. callAgain stores the inquiry id and posts, onPutParams
 * pairs it with the doctor id taken from MsgManager, and onDumpData hands back a fixed code.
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
 * INFO 重拨
 */
public class CallAgainRequester extends BaseInquiryRequester<Integer> {

    private String inquiryId;

    public CallAgainRequester(OnResultCallback<Integer> callback) {
        super(callback);
    }

    public void callAgain(String inquiryId) {
        this.inquiryId = inquiryId;
        doPost();
    }

    @Override
    protected Integer onDumpData(JSONObject response) throws JSONException {
        // Always returns 2, whatever the response contains.
        return 2;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        // The doctor id comes from the MsgManager held by AppApplication rather than from the
        // inherited getUid().
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUid());
    }

    @Override
    public String requestMethod() {
        return "phone/redial";
    }

}
