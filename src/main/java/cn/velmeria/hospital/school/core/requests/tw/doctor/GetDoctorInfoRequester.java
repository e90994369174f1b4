/*
 * Fetches the profile of the doctor whose uid MsgManager holds. That uid is the only parameter,
 * sent as doc_id to doctor/info, and the whole response object is mapped onto a DoctorInfo.
 */
package cn.velmeria.hospital.school.core.requests.tw.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.DoctorInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDoctorInfoRequester extends BaseInquiryRequester<DoctorInfo> {

    public GetDoctorInfoRequester(OnResultCallback<DoctorInfo> callbackInterface) {
        super(callbackInterface);
    }

    @Override
    protected DoctorInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // JsonHelper maps the top-level response object onto DoctorInfo, not a nested field.
        return JsonHelper.toObject(jsonObject, DoctorInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The uid is read each time parameters are built, not at construction, so it reflects
        // MsgManager's value at that moment.
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUid());
    }

    @Override
    public String requestMethod() {
        return "doctor/info";
    }
}
