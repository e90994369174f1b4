/*
 * Lists the doctors of a project as DCProjectDoctorListInfo. The request is filtered by three
 * ints, item_id, type and business. The caller sets each one before starting, and the reply is
 * handed to the shared list parser.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectDoctorListInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目的值班医生列表
 */
public class GetDCProjectDoctorListRequester extends BaseApiUrlRequester<List<DCProjectDoctorListInfo>> {
    private int itemId;
    /**
     * Forwarded as a bare int with no check on its value; the server alone reads it.
     */
    private int type;
    /**
     * Like type, passed through untouched, and sent as 0 when setBusiness is skipped.
     */
    private int business;

    public GetDCProjectDoctorListRequester(OnResultCallback<List<DCProjectDoctorListInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DCProjectDoctorListInfo> onDumpData(JSONObject response) throws JSONException {
        // Each doctor entry is built as a DCProjectDoctorListInfo.
        return ResultParseUtils.parseList(response, DCProjectDoctorListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("type", type);
        params.put("business", business);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    @Override
    protected int getOpType() {
        return 100582;
    }
}
