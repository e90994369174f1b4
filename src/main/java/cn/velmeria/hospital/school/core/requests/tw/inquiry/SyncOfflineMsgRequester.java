/*
 * Pulls messages for a doctor from doctor/msg/list, sending the caller's maxMsgId as msg_id, and
 * maps the whole response onto SyncOfflineMsgInfo. Both values are sent as numbers, not strings.
 */
package cn.velmeria.hospital.school.core.requests.tw.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.tw.SyncOfflineMsgInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncOfflineMsgRequester extends BaseInquiryRequester<SyncOfflineMsgInfo> {

    private long maxMsgId;
    private int doctorId;

    public SyncOfflineMsgRequester(long maxMsgId, int doctorId, OnResultCallback callbackInterface) {
        super(callbackInterface);
        this.maxMsgId = maxMsgId;
        this.doctorId = doctorId;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_id", doctorId);
        params.put("msg_id", maxMsgId);
    }

    @Override
    protected SyncOfflineMsgInfo onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toObject(jsonObject, SyncOfflineMsgInfo.class);
    }

    @Override
    protected boolean cancelRequestsWithLifecycle() {
        return false;
    }

    @Override
    public String requestMethod() {
        return "doctor/msg/list";
    }
}
