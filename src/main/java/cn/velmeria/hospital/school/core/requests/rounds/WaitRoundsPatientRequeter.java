/*
 * Requests one page of a patient list, filtered by keywords and a data type, and parses the reply
 * into a list of WaitRoundsPatientInfo. The four setters fill the paging and filter fields,
 * onPutParams sends them under fixed keys, and onDumpData hands the whole response to
 * ResultParseUtils.parseList.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.hospital.school.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取待查房患者列表
 */
public class WaitRoundsPatientRequeter extends BaseApiUrlRequester<List<WaitRoundsPatientInfo>> {
    /**
     * keyWords is sent as is, including null when unset; the code applies no trimming or emptiness
     * check.
     */
    private String keyWords;
    /**
     * pageindex and pagesize default to 0 and are sent without validation, so a caller that never
     * sets them asks for index 0 with size 0.
     */
    private int pageindex;
    private int pagesize;
    private int dataType;

    public WaitRoundsPatientRequeter(OnResultCallback<List<WaitRoundsPatientInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<WaitRoundsPatientInfo> onDumpData(JSONObject response) throws JSONException {
        // Passes the full response, not just its data field, so finding the array inside it is
        // left to ResultParseUtils.
        return ResultParseUtils.parseList(response, WaitRoundsPatientInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("key_words", keyWords);
        // The keys here are pageindex and pagesize without underscores, while
        // PatientDataListGetRequest uses page_index and page_size, so the two cannot share a key
        // set.
        params.put("pageindex", pageindex);
        params.put("pagesize", pagesize);
        params.put("data_type", dataType);
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    protected int getOpType() {
        return 100508;
    }
}
