/*
 * Sends an inquiry id with an op type to im/inquiry/classic and returns the server's message
 * string.
 */
package cn.velmeria.hospital.school.core.requests.tw.diagnosis;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetClassicCaseRequester extends BaseInquiryRequester<String> {

    private String inquiryId;
    /**
     * This is separate from getOpType, which stays 0 from BaseInquiryRequester. This value only
     * travels as the op_type parameter, and the two constants below give 1 and 2.
     */
    private int opType;

    public static final int OP_TYPE_OPEN_CASE = 1;
    public static final int OP_TYPE_NO_OPEN_CASE = 2;

    public @interface OpTypeOpenCase {
    }

    public SetClassicCaseRequester(String inquiryId, int opType, OnResultCallback<String> callback) {
        super(callback);
        this.inquiryId = inquiryId;
        this.opType = opType;
    }

    @Override
    public String onDumpData(JSONObject jsonObject) throws JSONException {
        return jsonObject.getString("message");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        // The int is sent as text, so OP_TYPE_OPEN_CASE goes out as "1" and OP_TYPE_NO_OPEN_CASE
        // as "2".
        params.put("op_type", opType + "");
    }

    @Override
    public String requestMethod() {
        return "im/inquiry/classic";
    }
}
