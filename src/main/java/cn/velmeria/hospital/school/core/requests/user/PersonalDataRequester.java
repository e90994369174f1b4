/*
 * Requests one page of PersonalDataInfo items under a fixed op type, with page index and size
 * taken from public fields that callers assign directly. onPutParams sends the two numbers,
 * onDumpData parses the list through ResultParseUtils, and getTaskId is derived from the op type.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.entity.user.PersonalDataInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取提交的资质
 */
public class PersonalDataRequester extends BaseClientApiRequester<List<PersonalDataInfo>> {
    /**
     * Public fields with no setters; when left unassigned, both are sent as 0.
     */
    public int pageindex;
    public int pagesize;

    public PersonalDataRequester(OnResultCallback<List<PersonalDataInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // Gives "100101" for every instance, because the id comes only from the op type.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("pageindex", pageindex);
        params.put("pagesize", pagesize);
    }

    @Override
    protected int getOpType() {
        return 100101;
    }

    @Override
    protected List<PersonalDataInfo> onDumpData(JSONObject response) throws JSONException {
        // The full response goes to ResultParseUtils.parseList, which locates the array and builds
        // each item.
        return ResultParseUtils.parseList(response, PersonalDataInfo.class);
    }
}
