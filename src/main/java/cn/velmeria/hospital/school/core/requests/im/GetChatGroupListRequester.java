/*
 * Loads a page of consultation group chats. Six filter and paging fields are set through setters
 * and written by onPutParams under keys such as group_mark_id and order_type. The reply's "data"
 * object is mapped onto a single ChatGroupList rather than parsed as a list. Every field is read
 * at the moment onPutParams runs.
 */
package cn.velmeria.hospital.school.core.requests.im;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.im.ChatGroupList;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取会诊群聊列表
 */
public class GetChatGroupListRequester extends BaseApiUrlRequester<ChatGroupList> {
    /**
     * Unset int fields go out as 0 and unset Strings as null, so every key is present in the
     * request even when the caller never set it.
     */
    private String status;
    private int mode;
    private int groupMarkId;
    private String groupDt;
    private int pageSize;
    private int orderType;

    public GetChatGroupListRequester(OnResultCallback<ChatGroupList> callback) {
        super(callback);
    }

    /**
     * optJSONObject yields null when "data" is absent or not an object, so this line never throws
     * JSONException.
     */
    @Override
    protected ChatGroupList onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), ChatGroupList.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("status", status);
        params.put("mode", mode);
        params.put("group_mark_id", groupMarkId);
        params.put("group_dt", groupDt);
        params.put("page_size", pageSize);
        params.put("order_type", orderType);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setGroupMarkId(int groupMarkId) {
        this.groupMarkId = groupMarkId;
    }

    public void setGroupDt(String groupDt) {
        this.groupDt = groupDt;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @Override
    protected int getOpType() {
        return 100621;
    }
}
