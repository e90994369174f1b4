/*
 * Lists the medical records of one order as DCMedicalInfo, keyed by order_id.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.entity.dutyclinic.DCMedicalInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取值班房间订单的病历列表
 */
public class GetDcMedicalListRequester extends BaseApiUrlRequester<List<DCMedicalInfo>> {
    /**
     * Public and without a setter, so the caller assigns it before starting; unset, it is sent as
     * 0.
     */
    public int orderId;

    public GetDcMedicalListRequester(OnResultCallback<List<DCMedicalInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DCMedicalInfo> onDumpData(JSONObject response) throws JSONException {
        // Each record is built as a DCMedicalInfo.
        return ResultParseUtils.parseList(response, DCMedicalInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
    }

    @Override
    protected int getOpType() {
        return 100588;
    }
}
