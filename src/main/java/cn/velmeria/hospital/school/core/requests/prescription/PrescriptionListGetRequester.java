/*
 * Lists project items of one type for the current user. setType picks the type, onPutParams sends
 * it along with the current user's id, and onDumpData turns the data array into PreProjectItem
 * objects. type is 0 when setType is not called.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectItem;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按类型获取项目信息列表
 */

public class PrescriptionListGetRequester extends BaseEpwsApiRequester<List<PreProjectItem>> {

    private int type;

    public PrescriptionListGetRequester(OnResultCallback<List<PreProjectItem>> callback) {
        super(callback);
    }

    @Override
    protected List<PreProjectItem> onDumpData(JSONObject object) throws JSONException {
        // When data reads as empty text, the result is a new empty list instead of a parse, so
        // callers get an empty list, not null. A missing data key still throws JSONException.
        if (StringUtils.isEmpty(object.getString("data"))) {
            return new ArrayList<>(0);
        }
        // Each array element becomes one PreProjectItem through JsonHelper.
        return JsonHelper.toList(object.getJSONArray("data"), PreProjectItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("type", type);
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getOpType() {
        return 301021;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(301021);
    }
}
