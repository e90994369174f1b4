/*
 * Lists the interaction messages of a course and appointment, parsed from the whole response into
 * InteractionInfo items. Paging carries msg_id and insert_dt next to page_size instead of a page
 * index, and all five fields are public and read only when the params are filled.
 */
package cn.velmeria.hospital.school.core.requests.college;

import cn.velmeria.hospital.school.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取课程互动消息列表
 */
public class GetInteractionListRequester extends BaseClientApiRequester<List<InteractionInfo>> {
    public int courseId;
    public int appointmentId;
    public int msgId;
    /**
     * insertDt is sent as the String it holds, with no date parsing or formatting here, and as
     * null when unset.
     */
    public String insertDt;
    public int pageSize;

    public GetInteractionListRequester(OnResultCallback<List<InteractionInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<InteractionInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, InteractionInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("course_id", courseId);
        params.put("appointment_id", appointmentId);
        params.put("msg_id", msgId);
        params.put("insert_dt", insertDt);
        params.put("page_size", pageSize);
    }

    @Override
    protected int getOpType() {
        return 100263;
    }
}
