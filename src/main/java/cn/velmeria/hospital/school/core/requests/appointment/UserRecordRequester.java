/*
 * Pages through the visit (appointment) records of one user, sending the user's id and type with a
 * paging symbol and page size. It parses the whole response into AppointmentItemForSelectInfo
 * entries through ResultParseUtils. Fields hold their last set values, so reusing one instance for
 * a later page only needs setSymbol called again.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.hospital.school.core.entity.consult.record.AppointmentItemForSelectInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取某一用户的就诊（预约）记录
 */
public class UserRecordRequester extends BaseClientApiRequester<List<AppointmentItemForSelectInfo>> {
    private int userNumId;
    /**
     * 查询对象的用户类型（不覆盖基础参数 user_type）
     */
    private int userType;
    private int symbol;
    private int pageSize;

    public UserRecordRequester(OnResultCallback<List<AppointmentItemForSelectInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<AppointmentItemForSelectInfo> onDumpData(JSONObject response) throws JSONException {
        // Finding the list is left to ResultParseUtils, which receives the whole response object
        // rather than its "data" field.
        return ResultParseUtils.parseList(response, AppointmentItemForSelectInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_num_id", userNumId);
        // The field named userType is written under the key "user_num_type", pairing it with
        // user_num_id.
        params.put("user_num_type", userType);
        params.put("symbol", symbol);
        params.put("page_size", pageSize);
    }

    public void setUserNumId(int userNumId) {
        this.userNumId = userNumId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 100107;
    }
}
