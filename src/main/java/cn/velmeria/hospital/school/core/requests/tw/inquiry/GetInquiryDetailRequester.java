/*
 * Pages through the messages of one inquiry. Callers either pass the inquiry id, page and page
 * size to the constructor, or use the callback-only constructor and the setters, which must run
 * before parameters are built. Business type can only be set through its setter and defaults to
 * BUSINESS_TYPE_NORMAL. onPutParams sends these fields, and onDumpData turns list and total into a
 * ResultList whose page is one less than the page requested.
 */
package cn.velmeria.hospital.school.core.requests.tw.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.tw.InquiryDetailInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInquiryDetailRequester extends BaseInquiryRequester<ResultList<InquiryDetailInfo>> {
    /**
     * Values for setBusinessType, sent as business_type.
     */
    public static final int BUSINESS_TYPE_NORMAL = 0;
    public static final int BUSINESS_TYPE_REFERRAL = 1;
    public static final int BUSINESS_TYPE_EXAMPLE = 2;
    private int businessType = 0;
    private String inquiryId;
    private int pageSize;
    private int currentPage;

    public GetInquiryDetailRequester(OnResultCallback<ResultList<InquiryDetailInfo>> callbackInterface) {
        super(callbackInterface);
    }

    public GetInquiryDetailRequester(String inquiryId, int currentPage, int pageSize, OnResultCallback<ResultList<InquiryDetailInfo>> callbackInterface) {
        super(callbackInterface);
        this.inquiryId = inquiryId;
        this.pageSize = pageSize;
        this.currentPage = currentPage;
    }

    @Override
    public ResultList<InquiryDetailInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        int total = jsonObject.getInt("total");
        List<InquiryDetailInfo> list = JsonHelper.toList(jsonArray, InquiryDetailInfo.class);
        // The page reported back is one lower than the page that was sent. Requesting page 3
        // yields a ResultList with page 2, and requesting page 1 yields page 0.
        int currentPage = this.currentPage - 1;

        return new ResultList<>(total, currentPage, list);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", "" + inquiryId);
        params.put("page_size", "" + pageSize);
        params.put("page", "" + currentPage);
        // business_type goes in as an int, while the other three fields are sent as decimal
        // strings.
        params.put("business_type", businessType);
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }


    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public String requestMethod() {
        return "record/msg_list";
    }
}
