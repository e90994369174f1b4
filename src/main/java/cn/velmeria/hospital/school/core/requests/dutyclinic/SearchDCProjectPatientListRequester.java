/*
 * Searches a project's patients by keyword and returns DCDutyPatientItemInfo, the same element
 * class the paged project patient list uses. The caller sets the project id, the patient type, the
 * search type and the keywords. All four are always put into the map, and unlike the paged list
 * there is no paging key at all.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索项目的患者
 */
public class SearchDCProjectPatientListRequester extends BaseApiUrlRequester<List<DCDutyPatientItemInfo>> {
    /**
     * Goes out under item_id, matching the paged list's key for the same id.
     */
    private int projectId;
    private int patientType;
    /**
     * Sent as a bare int; which field the keywords are matched against is left to the server.
     */
    private int searchType;
    /**
     * Null until setKeyWords is called, and then null is put into the map; empty or blank text is
     * not filtered out here.
     */
    private String keyWords;

    public SearchDCProjectPatientListRequester(OnResultCallback<List<DCDutyPatientItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DCDutyPatientItemInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, DCDutyPatientItemInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", projectId);
        params.put("patient_type", patientType);
        params.put("search_type", searchType);
        params.put("key_words", keyWords);
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setPatientType(int patientType) {
        this.patientType = patientType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    protected int getOpType() {
        return 100591;
    }
}
