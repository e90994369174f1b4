/*
 * Loads one page of phone inquiry orders for the doctor. loadData stores the page and posts,
 * onPutParams sends the MsgManager user id, the page and a fixed size of 15, and onDumpData builds
 * a ResultList from the total and the parsed list.
 */
package cn.velmeria.hospital.school.core.requests.tw.record;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.PhoneInquiryRecordInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * INFO 获取电话问诊单列表
 */
public class GetPhoneInquiryRecordRequester extends BaseInquiryRequester<ResultList<PhoneInquiryRecordInfo>> {

    private int page;

    public GetPhoneInquiryRecordRequester(OnResultCallback<ResultList<PhoneInquiryRecordInfo>> callback) {
        super(callback);
    }

    public void loadData(int page) {
        // The page is stored before doPost so that both onPutParams and onDumpData use it.
        this.page = page;
        doPost();
    }

    @Override
    protected ResultList<PhoneInquiryRecordInfo> onDumpData(JSONObject response) throws JSONException {
        // optInt makes a missing total count as 0, but a missing "list" still throws JSONException
        // from getJSONArray.
        int total = response.optInt("total");
        List<PhoneInquiryRecordInfo> records = JsonHelper.toList(response.getJSONArray("list"),
                PhoneInquiryRecordInfo.class);

        // The page is taken from the field, so loadData(2) with a total of 31 gives ResultList(31,
        // 2, records).
        return new ResultList<>(total, page, records);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_uid", AppApplication.getInstance().getManager(MsgManager.class).getUid());
        params.put("page", page);
        params.put("page_size", 15);
    }

    @Override
    public String requestMethod() {
        return "order/phone/list";
    }

}
