/*
 * Loads one page of inquiry records for the current doctor. setPage stores the page, onPutParams
 * sends it with a fixed page size and state filter, and onDumpData wraps the total and the parsed
 * list into a ResultList. setPage does not post, so the page must be set before the request goes
 * out.
 */
package cn.velmeria.hospital.school.core.requests.tw.record;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.InquiryRecordListInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInquiryRecordListRequester extends BaseInquiryRequester<ResultList<InquiryRecordListInfo>> {

    private int page;

    public GetInquiryRecordListRequester(OnResultCallback<ResultList<InquiryRecordListInfo>> callback) {
        super(callback);
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected ResultList<InquiryRecordListInfo> onDumpData(JSONObject response) throws JSONException {
        // getInt and getJSONArray throw JSONException if "total" or "list" is missing.
        int total = response.getInt("total");
        List<InquiryRecordListInfo> records = JsonHelper.toList(response.getJSONArray("list"), InquiryRecordListInfo.class);
        // The page number is echoed from the field, not read from the response; with page 3 and a
        // total of 40 the result is ResultList(40, 3, records).
        return new ResultList<>(total, page, records);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("page", page);
        params.put("page_size", 15);
        params.put("doc_user_id", AppApplication.getInstance().getManager(MsgManager.class).getUid());
        // The state filter is a fixed comma-separated string, sent as-is.
        params.put("inquiry_state", "2,3,5,6");
    }

    @Override
    public String requestMethod() {
        return "im/record";
    }
}
