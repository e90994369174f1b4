/*
 * Fetches a refund's details. getRefundDetail stores the inquiry id and business type and posts,
 * onPutParams sends both, and onDumpData parses the "content" object into RefundDetailInfo and
 * adds the top-level time_out.
 */
package cn.velmeria.hospital.school.core.requests.tw.refund;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.tw.RefundDetailInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退单详情
 */
public class RefundDetailRequester extends BaseInquiryRequester<RefundDetailInfo> {
    /**
     * These are business type values for getRefundDetail; the method accepts any int, not only
     * these two.
     */
    public static final int BUS_TYPE_TX_IMG = 0x09;
    public static final int BUS_TYPE_PHONE = 0x0B;

    private String inquiryId;
    private int busType;

    public RefundDetailRequester(OnResultCallback<RefundDetailInfo> callback) {
        super(callback);
    }

    public void getRefundDetail(String inquiryId, int bus_type) {
        this.inquiryId = inquiryId;
        this.busType = bus_type;
        doPost();
    }

    @Override
    protected RefundDetailInfo onDumpData(JSONObject responseData) throws JSONException {
        // getJSONObject and getString throw JSONException if "content" or "time_out" is absent.
        RefundDetailInfo refundDetailInfo = JsonHelper.toObject(responseData.getJSONObject("content"),
                RefundDetailInfo.class);
        // time_out sits beside "content" rather than inside it, so it is copied onto the parsed
        // object by hand.
        refundDetailInfo.setTime_out(responseData.getString("time_out"));
        return refundDetailInfo;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("bus_type", busType);
    }

    @Override
    public String requestMethod() {
        return "/order/refund/detail";
    }
}
