/*
 * Uploads a signature image reference for the current user. onPutParams sends the user id and the
 * stored image URL, and onDumpData returns the signature id found under data.signature_id.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名图片上传
 */

public class FDDSignSealUploadRequester extends BaseEpwsApiRequester<String> {
    private String imgUrl;

    public FDDSignSealUploadRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // This throws JSONException if "data" is not an object or lacks "signature_id"; the id is
        // returned as text.
        return response.getJSONObject("data").getString("signature_id");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
        // imgUrl is sent as null if setImgUrl was not called before this point.
        params.put("img_url", imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The op type and task id are one number in two forms and must be kept equal.
     */
    @Override
    protected int getOpType() {
        return 301006;
    }

    @Override
    protected String getTaskId() {
        return "301006";
    }
}
