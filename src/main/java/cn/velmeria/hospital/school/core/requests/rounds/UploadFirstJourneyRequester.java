/*
 * Sends a single file name under a fixed op type and maps the response's data object onto a
 * FirstJourneyInfo. The caller sets the file name, onPutParams puts it under file_name, and
 * onDumpData converts the reply.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.rounds.FirstJourneyInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认上传的首次病程记录
 */
public class UploadFirstJourneyRequester extends BaseApiUrlRequester<FirstJourneyInfo> {
    private String fileName;

    public UploadFirstJourneyRequester(OnResultCallback<FirstJourneyInfo> callback) {
        super(callback);
    }

    @Override
    protected FirstJourneyInfo onDumpData(JSONObject response) throws JSONException {
        // If data is absent or is not a JSON object, optJSONObject returns null and
        // JsonHelper.toObject is handed null.
        return JsonHelper.toObject(response.optJSONObject("data"), FirstJourneyInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The only parameter; when setFileName was never called, file_name is sent with a null
        // value.
        params.put("file_name", fileName);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected int getOpType() {
        return 100519;
    }
}
