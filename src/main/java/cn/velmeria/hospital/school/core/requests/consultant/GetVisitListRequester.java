/*
 * Pages through hospital visits between two dates, filtered by doctor, search type and word, and
 * schedule id, and maps the reply's "data" object into a VisitInfo. Its parameters match
 * ConsultantSchedulingRequester's plus scheduing_id. Every key is always sent, with unset ints as
 * 0 and unset strings as null. A filter therefore cannot be left out, only given a zero or null
 * value.
 */
package cn.velmeria.hospital.school.core.requests.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取到院列表
 */
public class GetVisitListRequester extends BaseClientApiRequester<VisitInfo> {
    private String beginDt;
    private String endDt;
    private int doctorId;
    private String searchType;
    private String searchWord;
    private int statNum;
    private int scheduingId;
    private int pageindex;
    private int pagesize;

    public GetVisitListRequester(OnResultCallback<VisitInfo> callback) {
        super(callback);
    }

    @Override
    protected VisitInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), VisitInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
        params.put("doctor_id", doctorId);
        params.put("search_type", searchType);
        params.put("search_word", searchWord);
        params.put("stat_num", statNum);
        // Same key spelling as in GetSchedulePaymentRequester and ModifySchedulePaymentRequester;
        // a 0 here is sent like any other id.
        params.put("scheduing_id", scheduingId);
        // These two keys have no underscore, unlike page_index and page_size elsewhere in these
        // requesters.
        params.put("pageindex", pageindex);
        params.put("pagesize", pagesize);
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setStatNum(int statNum) {
        this.statNum = statNum;
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    @Override
    protected int getOpType() {
        return 100144;
    }
}
