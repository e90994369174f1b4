/*
 * Pages through a department's referral orders for one project and order state. Four setters fill
 * the fields that onPutParams writes as page_index, page_size, item_id and order_state. onDumpData
 * is stricter than in the sibling requesters: it requires a data key, returns an empty list when
 * that value reads as empty text, and otherwise parses it as an array of OutpatientReferralInfo.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDepartmentReferralListRequester extends BaseApiUrlRequester<List<OutpatientReferralInfo>> {

    private int pageIndex;
    private int pageSize;
    private int projectId;
    private int orderState;

    public GetDepartmentReferralListRequester(OnResultCallback<List<OutpatientReferralInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<OutpatientReferralInfo> onDumpData(JSONObject root) throws JSONException {
        // getString throws JSONException when data is missing, so a response without the key fails
        // instead of yielding an empty list.
        String  dataStr=root.getString("data");
        // When StringUtils.isTrimEmpty reports the text as empty, this branch returns a new empty
        // list of capacity 0. A data array holding two objects takes the else branch instead and
        // gives a two-element list.
        if (StringUtils.isTrimEmpty(dataStr)){
            return new ArrayList<>(0);
        }else {
            // getJSONArray throws JSONException if data is present but is not an array.
            return JsonHelper.toList(root.getJSONArray("data"), OutpatientReferralInfo.class);
        }
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        params.put("item_id", projectId);
        // orderState defaults to 0 if setOrderState is never called.
        params.put("order_state", orderState);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    @Override
    protected int getOpType() {
        return 100625;
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }
}
