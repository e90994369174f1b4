/*
 * Loads a page of refund requests for review. setPage and setApplyStatus only store values,
 * onPutParams sends them as strings with a page size and the MsgManager user id, and onDumpData
 * maps the whole response onto RefundListInfo. Both setters must run before the request is sent,
 * or their defaults of 0 go out.
 */
package cn.velmeria.hospital.school.core.requests.tw.refund;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.RefundListInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * INFO 电话会诊退款审核列表
 */
public class CheckRefundListRequester extends BaseInquiryRequester<RefundListInfo> {
    private int page;
    private int applyStatus;

    public CheckRefundListRequester(OnResultCallback<RefundListInfo> callback) {
        super(callback);
    }

    @Override
    protected RefundListInfo onDumpData(JSONObject responseData) throws JSONException {
        // The entire response object is mapped, not a nested field.
        return JsonHelper.toObject(responseData, RefundListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Every value here is converted to a string, so page 2 is sent as "2" and the page size as
        // "15", unlike the other list requesters, which send ints.
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(15));
        params.put("apply_status", String.valueOf(applyStatus));
        params.put("doc_uid", AppApplication.getInstance().getManager(MsgManager.class).getUid());
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 审核状态
     */
    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    @Override
    public String requestMethod() {
        return "/order/refund/list";
    }
}
