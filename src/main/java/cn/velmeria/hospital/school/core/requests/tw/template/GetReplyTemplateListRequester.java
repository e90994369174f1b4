/*
 * Fetches the quick-reply templates of one group from "get/msg/template". The request sends the
 * doctor uid taken from MsgManager and the group ID given to the constructor. JsonHelper turns the
 * response's "list" array into FastReplayTemplateInfo objects.
 */
package cn.velmeria.hospital.school.core.requests.tw.template;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReplyTemplateListRequester extends BaseInquiryRequester<List<FastReplayTemplateInfo>> {

    private String groupId;

    public GetReplyTemplateListRequester(String groupId, OnResultCallback<List<FastReplayTemplateInfo>> callback) {
        super(callback);
        this.groupId = groupId;
    }

    @Override
    public List<FastReplayTemplateInfo> onDumpData(JSONObject json) throws JSONException {
        // optJSONArray yields null instead of throwing when "list" is missing or not an array, and
        // that null is handed on to JsonHelper.
        return JsonHelper.toList(json.optJSONArray("list"), FastReplayTemplateInfo.class);
    }


    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_id", "" + AppApplication.getInstance().getManager(MsgManager.class).getUid());
        // groupId is sent as given, with no check for null or empty.
        params.put("group_id", groupId);
    }

    @Override
    public String requestMethod() {
        return "get/msg/template";
    }
}
