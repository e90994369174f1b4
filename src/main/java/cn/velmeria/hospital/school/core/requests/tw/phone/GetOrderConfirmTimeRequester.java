/*
 * Queries the remaining countdown for accepting an inquiry order. The constructor both stores the
 * inquiry id and posts at once, so creating the object sends the request.
 */
package cn.velmeria.hospital.school.core.requests.tw.phone;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * INFO 获取同意接诊倒计时
 */
public class GetOrderConfirmTimeRequester extends BaseInquiryRequester<Integer> {

    private String inquiryId;

    public GetOrderConfirmTimeRequester(String inquiryId, OnResultCallback<Integer> callback) {
        super(callback);
        // The id is assigned before doPost so that onPutParams sees it.
        this.inquiryId = inquiryId;
        doPost();
    }

    @Override
    protected Integer onDumpData(JSONObject response) throws JSONException {
        // optInt yields 0 when "surplus_dt" is missing or not numeric.
        return response.optInt("surplus_dt");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
    }

    @Override
    public String requestMethod() {
        return "order/confirm_time";
    }

}
