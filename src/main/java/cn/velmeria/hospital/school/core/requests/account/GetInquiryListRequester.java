/*
 * Fetches one page of inquiry records from the "doctor/app/financial" method. onPutParams sends
 * the doctor uid from getUid, plus the page, page size and financial-state filter held in fields
 * set by the setters. onDumpData wraps the reply's total count and its list of InquiryListInfo
 * entries into a ResultList. Any of the three fields whose setter is never called is sent as 0.
 */
package cn.velmeria.hospital.school.core.requests.account;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.account.inquiry.InquiryListInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInquiryListRequester extends BaseInquiryRequester<ResultList<InquiryListInfo>> {
    private int page;
    private int pageSize;
    private int financialState;

    public GetInquiryListRequester(OnResultCallback<ResultList<InquiryListInfo>> callBack) {
        super(callBack);
    }

    @Override
    protected ResultList<InquiryListInfo> onDumpData(JSONObject response) throws JSONException {
        // optInt makes a missing "total" read as 0. getJSONArray instead throws JSONException when
        // "list" is absent or is not an array, and that exception fails the whole parse.
        ResultList<InquiryListInfo> inquiryListInfoResultList = new ResultList<>();
        inquiryListInfoResultList.setTotal(response.optInt("total"));
        inquiryListInfoResultList.setList(JsonHelper.toList(response.getJSONArray("list"), InquiryListInfo.class));
        return inquiryListInfoResultList;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_uid", getUid());
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("financial_state", financialState);
    }

    public void setPage(int page) {
        this.page = page;
    }


    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFinancialState(int financialState) {
        this.financialState = financialState;
    }

    @Override
    public String requestMethod() {
        return "doctor/app/financial";
    }
}
