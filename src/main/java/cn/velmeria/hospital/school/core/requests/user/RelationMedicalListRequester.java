/*
 * Fetches one page of the medical records that a material can be linked to: materialId, pageindex
 * and pagesize are sent as parameters, and the reply is parsed into a list of RelationMedicalInfo.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取资料可关联的病历列表
 */
public class RelationMedicalListRequester extends BaseClientApiRequester<List<RelationMedicalInfo>> {
    /**
     * All three fields go out exactly as set; nothing here checks their range or fixes whether
     * pages count from 0 or 1.
     */
    public int materialId;
    public int pageindex;
    public int pagesize;

    public RelationMedicalListRequester(OnResultCallback<List<RelationMedicalInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<RelationMedicalInfo> onDumpData(JSONObject response) throws JSONException {
        // The list is parsed from the whole response, not from its data object as
        // ProjectDetailsRequester does.
        return ResultParseUtils.parseList(response, RelationMedicalInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("material_id", materialId);
        params.put("pageindex", pageindex);
        params.put("pagesize", pagesize);
    }

    @Override
    protected int getOpType() {
        return 100284;
    }
}
