/*
 * Filters the appointment list by many conditions at once and returns one page of
 * AppointmentItemInfo, parsed from the whole response by ResultParseUtils.parseList. Every filter
 * field is written to the params on each call, so a filter left unset still goes out, as 0 for the
 * int fields or as a null value for the String ones. Fields keep their last values, so one
 * instance can be reused for the next page by changing only symbol.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.hospital.school.core.entity.consult.AppointmentItemInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按条件筛选预约列表
 */
public class ScreenAppointmentRequester extends BaseClientApiRequester<List<AppointmentItemInfo>> {
    private int doctorId;
    private int isSale;
    private int promoter;
    private int scheduingType;
    private int serviceType;
    /**
     * statNum and receiveStatNum are Strings, unlike the int status in FinishAppointRequester, so
     * they go out as text and may be null.
     */
    private String statNum;
    private String receiveStatNum;
    private int recure;
    /**
     * keyWords is passed through unchanged; null or empty text is not filtered out here.
     */
    private String keyWords;
    /**
     * 分页游标：上一页最后一条的标识，首页为0
     */
    private int symbol;
    private int pageSize;
    private int sameDep;

    public ScreenAppointmentRequester(OnResultCallback<List<AppointmentItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<AppointmentItemInfo> onDumpData(JSONObject response) throws JSONException {
        // The full response is handed over rather than its "data" field, so locating the list
        // inside it is left to ResultParseUtils.
        return ResultParseUtils.parseList(response, AppointmentItemInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("is_sale", isSale);
        params.put("promoter", promoter);
        params.put("scheduing_type", scheduingType);
        params.put("service_type", serviceType);
        params.put("stat_num", statNum);
        params.put("receive_stat_num", receiveStatNum);
        params.put("recure", recure);
        params.put("key_words", keyWords);
        // symbol goes out as 0 when never set, which the field comment marks as the first page.
        params.put("symbol", symbol);
        params.put("page_size", pageSize);
        params.put("same_dep", sameDep);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public void setPromoter(int promoter) {
        this.promoter = promoter;
    }

    public void setScheduingType(int scheduingType) {
        this.scheduingType = scheduingType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatNum(String statNum) {
        this.statNum = statNum;
    }

    public void setReceiveStatNum(String receiveStatNum) {
        this.receiveStatNum = receiveStatNum;
    }

    public void setRecure(int recure) {
        this.recure = recure;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSameDep(int sameDep) {
        this.sameDep = sameDep;
    }

    @Override
    protected int getOpType() {
        return 100106;
    }
}
