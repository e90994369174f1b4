/*
 * Requests one page of patient records, filtered by keywords, under a fixed op type and parses the
 * reply into a list of PatientDataItem. The setters fill the paging and filter fields, and
 * onPutParams sends all three every time.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.entity.user.PatientDataItem;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取患者资料列表
 */
public class PatientDataListGetRequest extends BaseApiUrlRequester<List<PatientDataItem>> {
    /**
     * pageIndex and pageSize start at 0 and are sent as they are; the code does no range checking.
     */
    private int pageIndex;
    private int pageSize;
    private String keyWords;

    public PatientDataListGetRequest(OnResultCallback<List<PatientDataItem>> callback) {
        super(callback);
    }

    @Override
    protected List<PatientDataItem> onDumpData(JSONObject response) throws JSONException {
        // The whole response is handed to ResultParseUtils.parseList, which finds and maps the
        // items.
        return ResultParseUtils.parseList(response, PatientDataItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The keys use underscores, page_index and page_size, unlike the pageindex and pagesize
        // used by WaitRoundsPatientRequeter and PersonalDataRequester.
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        // An unset keyWords field is still put, with a null value.
        params.put("key_words", keyWords);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    protected int getOpType() {
        return 100520;
    }
}
