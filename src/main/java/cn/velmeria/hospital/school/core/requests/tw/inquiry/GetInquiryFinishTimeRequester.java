/*
 * Asks doc/rest/time for the remaining time of one inquiry and returns it as an Integer. For a
 * text-and-image inquiry whose doc_first_reply_dt is 0 or absent, it returns -1 instead. Only the
 * inquiry id is sent. The inquiry type, which the two-argument constructor leaves at
 * INQUIRY_TYPE_TX_IMG, is used only while parsing.
 */
package cn.velmeria.hospital.school.core.requests.tw.inquiry;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInquiryFinishTimeRequester extends BaseInquiryRequester<Integer> {

    public static final int INQUIRY_TYPE_TX_IMG = 1;
    public static final int INQUIRY_TYPE_PHONE = 2;
    public static final int INQUIRY_TYPE_VIDEO = 3;

    private String inquiryId;

    private int inquiryType = INQUIRY_TYPE_TX_IMG;

    public GetInquiryFinishTimeRequester(String inquiryId, int inquiryType, OnResultCallback<Integer> callbackInterface) {
        super(callbackInterface);
        this.inquiryId = inquiryId;
        this.inquiryType = inquiryType;
    }

    public GetInquiryFinishTimeRequester(String inquiryId, OnResultCallback<Integer> callbackInterface) {
        super(callbackInterface);
        this.inquiryId = inquiryId;
    }

    @Override
    protected Integer onDumpData(JSONObject jsonObject) throws JSONException {
        // optInt and optLong return 0 for absent keys. For example, type 1 with doc_first_reply_dt
        // missing gives -1, while type 2 with rest_time 300 gives 300 whatever the reply date.
        int receiptTime = jsonObject.optInt("rest_time");
        long receiptDate = jsonObject.optLong("doc_first_reply_dt");
        if (inquiryType == INQUIRY_TYPE_TX_IMG && receiptDate == 0) {
            return -1;
        }
        return receiptTime;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", "" + inquiryId);
    }

    @Override
    public String requestMethod() {
        return "doc/rest/time";
    }


}
