/*
 * Searches doctors by name and returns the matches as a list of SearchDoctorInfo. The caller sets
 * the name and starts the request; this class adds the name under real_name, parses a list and
 * names the operation code.
 */
package cn.velmeria.hospital.school.core.requests.doctor;

import cn.velmeria.hospital.school.core.entity.rounds.SearchDoctorInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按姓名搜索医生
 */
public class SearchDoctorRequester extends BaseClientApiRequester<List<SearchDoctorInfo>> {
    /**
     * Is null until setRealName is called, and null is then what goes into the map; no trimming or
     * empty-string check is done.
     */
    private String realName;

    public SearchDoctorRequester(OnResultCallback<List<SearchDoctorInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<SearchDoctorInfo> onDumpData(JSONObject response) throws JSONException {
        // Each match is built as a SearchDoctorInfo from the response list.
        return ResultParseUtils.parseList(response, SearchDoctorInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("real_name", realName);
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    protected int getOpType() {
        return 100018;
    }
}
