/*
 * Requests a page of withdrawal records from "doctor/app/withdraw". It sends the uid from getUid
 * along with the page, page size and withdraw-state filter, which are held in fields set by the
 * setters. Unlike the inquiry list, onDumpData maps the entire response object onto one
 * WithdrawalRecordInfo rather than reading a total and a list itself. Any unset field is sent as
 * 0.
 */
package cn.velmeria.hospital.school.core.requests.account;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.account.inquiry.WithdrawalRecordInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWithdrawalRecordRequester extends BaseInquiryRequester<WithdrawalRecordInfo> {
    private int page;
    private int pageSize;
    private int withdrawState;

    public GetWithdrawalRecordRequester(OnResultCallback<WithdrawalRecordInfo> callBack) {
        super(callBack);
    }

    @Override
    protected WithdrawalRecordInfo onDumpData(JSONObject response) throws JSONException {

        return JsonHelper.toObject(response, WithdrawalRecordInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // doc_uid is read from getUid at the moment the params are put, not stored in a field of
        // this class.
        params.put("doc_uid", getUid());
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("withdraw_state", withdrawState);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setWithdrawState(int withdrawState) {
        this.withdrawState = withdrawState;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String requestMethod() {
        return "doctor/app/withdraw";
    }
}
