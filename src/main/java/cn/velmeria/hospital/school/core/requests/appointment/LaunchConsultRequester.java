/*
 * Starts a consultation by converting a FormForConsult to a JSONObject and copying every top-level
 * entry into the request params, then maps the reply's "data" object onto LaunchConsultInfo. The
 * form is held by reference from setFormForConsult until the params are built.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.FormForConsult;
import cn.velmeria.hospital.school.core.entity.consult.LaunchConsultInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起会诊：表单的各字段平铺为请求参数
 */
public class LaunchConsultRequester extends BaseClientApiRequester<LaunchConsultInfo> {
    private FormForConsult formForConsult;

    public LaunchConsultRequester(OnResultCallback<LaunchConsultInfo> callback) {
        super(callback);
    }

    @Override
    protected LaunchConsultInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), LaunchConsultInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        JSONObject form = JsonHelper.toJSONObject(formForConsult);
        // When the conversion gives null, no form entries are added and the request carries only
        // what the params map already holds.
        if (form != null) {
            Iterator<String> keys = form.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values are copied as stored, so nested objects stay JSONObject or JSONArray and
                // a JSON null arrives as JSONObject.NULL; put replaces any entry already under the
                // same key, e.g. form {"a":1,"b":"x"} adds a=1 and b="x".
                params.put(key, form.opt(key));
            }
        }
    }

    public void setFormForConsult(FormForConsult formForConsult) {
        this.formForConsult = formForConsult;
    }

    @Override
    protected int getOpType() {
        return 100115;
    }
}
