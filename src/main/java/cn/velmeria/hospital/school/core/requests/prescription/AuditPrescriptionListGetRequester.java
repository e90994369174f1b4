/*
 * Fetches one page of audit prescription items for the current user. The setters store the
 * channel, type and paging values, and onPutParams copies them into the request map together with
 * the user id. onDumpData turns the response's "data" array into AuditPreProjectItem objects. The
 * fields are read only when onPutParams runs, so the setters must be called before then.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审方处方数据获取接口
 */

public class AuditPrescriptionListGetRequester extends BaseEpwsApiRequester<List<AuditPreProjectItem>> {
    /**
     * These request values are sent exactly as stored: an int field that is never set goes out as
     * 0, and an unset channelNo goes out as null.
     */
    private String channelNo;
    private int type;
    private int pageIndex;
    private int pageSize;

    public AuditPrescriptionListGetRequester(OnResultCallback<List<AuditPreProjectItem>> callback) {
        super(callback);
    }

    @Override
    protected List<AuditPreProjectItem> onDumpData(JSONObject response) throws JSONException {
        // An empty "data" string gives an empty list without parsing. A missing "data" key makes
        // getString throw JSONException, and a non-empty value that is not a JSON array makes
        // getJSONArray throw.
        if (StringUtils.isEmpty(response.getString("data"))) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(response.getJSONArray("data"), AuditPreProjectItem.class);
        }
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("type", type);
        params.put("channel_no", channelNo);
        // The user id is looked up each time the parameters are built, not kept on the requester,
        // so it follows whoever is the current user at that moment.
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * getOpType and getTaskId return the same number, once as an int and once as text, so a change
     * to one must be made to both.
     */
    @Override
    protected int getOpType() {
        return 301027;
    }

    @Override
    protected String getTaskId() {
        return "301027";
    }
}
