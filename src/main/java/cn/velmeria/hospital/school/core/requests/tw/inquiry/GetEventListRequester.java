/*
 * Fetches the activities listed for the doctor whose uid MsgManager holds. The uid is sent as
 * doc_uid to app/activity/list, and the response's list array is mapped to RecommendEventInfo
 * objects.
 */
package cn.velmeria.hospital.school.core.requests.tw.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.RecommendEventInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetEventListRequester extends BaseInquiryRequester<List<RecommendEventInfo>> {

    public GetEventListRequester(OnResultCallback<List<RecommendEventInfo>> callbackInterface) {
        super(callbackInterface);
    }

    @Override
    protected List<RecommendEventInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        // Returns a plain list with no total or page, since this request sends no paging
        // parameters. A missing list key makes getJSONArray throw JSONException.
        return JsonHelper.toList(jsonArray, RecommendEventInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // This endpoint takes the key doc_uid, where the other requesters that read MsgManager
        // send doc_id.
        params.put("doc_uid", AppApplication.getInstance().getManager(MsgManager.class).getUid());
    }

    @Override
    public String requestMethod() {
        return "app/activity/list";
    }
}
