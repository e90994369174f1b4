/*
 * Asks for the appointment ids under one schedule entry, a page at a time, by sending the schedule
 * id, a paging symbol and a page size. It turns the "data" array into a list of Integer.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取排班下的预约ID列表
 */
public class ScheduleAppointmentRequester extends BaseClientApiRequester<List<Integer>> {
    private int scheduingId;
    private int symbol;
    private int pageSize;

    public ScheduleAppointmentRequester(OnResultCallback<List<Integer>> callback) {
        super(callback);
    }

    @Override
    protected List<Integer> onDumpData(JSONObject response) throws JSONException {
        // optJSONArray yields null when "data" is missing or not an array, and that null is handed
        // on to JsonHelper.toList.
        return JsonHelper.toList(response.optJSONArray("data"), Integer.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("scheduing_id", scheduingId);
        // symbol and page_size go out as 0 when their setters were never called.
        params.put("symbol", symbol);
        params.put("page_size", pageSize);
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 100108;
    }
}
