/*
 * Loads one page of the patients in a duty room for an order, as a list of DCDutyRoomPatientItem.
 * The caller sets the order id, the page index and the page size before starting. All three values
 * go out unchanged under order_id, page_index and page_size, and the reply is handed to the shared
 * list parser.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyRoomPatientItem;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取值班房间的患者列表
 */
public class GetDCDutyRoomPatientListRequester extends BaseApiUrlRequester<List<DCDutyRoomPatientItem>> {
    private int orderId;
    /**
     * The page values are forwarded with no range check, so a negative or a zero size is sent as
     * it is.
     */
    private int pageIndex;
    /**
     * Defaults to 0 when setPageSize is not called, and 0 is sent like any other size.
     */
    private int pageSize;

    public GetDCDutyRoomPatientListRequester(OnResultCallback<List<DCDutyRoomPatientItem>> callback) {
        super(callback);
    }

    @Override
    protected List<DCDutyRoomPatientItem> onDumpData(JSONObject response) throws JSONException {
        // Each patient in the page is built as a DCDutyRoomPatientItem.
        return ResultParseUtils.parseList(response, DCDutyRoomPatientItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 100597;
    }
}
