/*
 * Fetches the duty clinic's difficult problem list, filtered by one int flag. setIsAnswer stores
 * the flag, onPutParams sends it as is_answer, and the response's data array becomes a list of
 * DCDutyDifficultProblemsInfo.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取值班疑难问题列表
 */
public class GetDCDifficultProblemsRequester extends BaseApiUrlRequester<List<DCDutyDifficultProblemsInfo>> {

    /**
     * Private and reachable only through the setter; if setIsAnswer is never called, 0 is sent as
     * is_answer.
     */
    private int isAnswer;

    public GetDCDifficultProblemsRequester(OnResultCallback<List<DCDutyDifficultProblemsInfo>> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected List<DCDutyDifficultProblemsInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // A missing or non-array data gives null from optJSONArray, which goes on to
        // JsonHelper.toList.
        return JsonHelper.toList(jsonObject.optJSONArray("data"),DCDutyDifficultProblemsInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("is_answer",isAnswer);
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    @Override
    protected int getOpType() {
        return 100633;
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, "100633".
        return getOpType()+"";
    }
}
