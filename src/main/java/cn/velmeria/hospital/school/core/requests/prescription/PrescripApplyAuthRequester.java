/*
 * Sends an authority application for an item. setItemId and setOpenId fill the request, and
 * onPutParams puts them under item_id and open_id. onDumpData ignores the reply body, so the
 * callback's result is always null. Both setters should run before the parameters are built.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请权限
 **/
public class PrescripApplyAuthRequester extends BaseEpwsApiRequester<Void> {
    private String itemId;
    private String openId;

    public PrescripApplyAuthRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @SuppressWarnings("RedundantThrows")
    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        // Nothing is read from object, so a reply without a data field still yields a result here.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("open_id", openId);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    protected int getOpType() {
        return 301023;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(301023);
    }
}
