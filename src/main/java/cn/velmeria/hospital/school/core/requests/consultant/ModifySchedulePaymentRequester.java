/*
 * Changes the price settings of one schedule entry: a payment type, a time window with its length,
 * a price value and a list of picture strings. The price and length are passed as strings exactly
 * as the caller gives them, with no parsing here. The reply body is ignored and the callback gets
 * a null Void. All setters must run before the base class calls onPutParams, which reads every
 * field.
 */
package cn.velmeria.hospital.school.core.requests.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改排班价格
 */
public class ModifySchedulePaymentRequester extends BaseClientApiRequester<Void> {
    private int scheduingId;
    private int paymentType;
    private String beginDt;
    private String endDt;
    private String dtLength;
    private String payValue;
    private List<String> picList;

    public ModifySchedulePaymentRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("scheduing_id", scheduingId);
        params.put("payment_type", paymentType);
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
        params.put("dt_length", dtLength);
        params.put("pay_value", payValue);
        // The picture list is converted to a JSON array only now, so the stored reference reflects
        // any later edits the caller made to that list.
        params.put("pic_list", JsonHelper.toJSONArray(picList));
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setDtLength(String dtLength) {
        this.dtLength = dtLength;
    }

    public void setPayValue(String payValue) {
        this.payValue = payValue;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    @Override
    protected int getOpType() {
        return 100143;
    }
}
