/*
 * Fetches the SwitchLinkItem list for one appointment, sending appointment_id from the stored
 * field and parsing the data array with JsonHelper.
 */
package cn.velmeria.hospital.school.core.requests.teach;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTeachSwitchLinkListRequester extends BaseClientApiRequester<List<SwitchLinkItem>> {

    private int appointmentId;

    public GetTeachSwitchLinkListRequester(OnResultCallback<List<SwitchLinkItem>> callback) {
        super(callback);
    }

    @Override
    protected List<SwitchLinkItem> onDumpData(JSONObject jsonObject) throws JSONException {
        // Same blank-data guard as the other list requesters: "data": "" returns a new empty list,
        // while "data": [ ... ] is passed to JsonHelper.toList; anything else not an array throws
        // JSONException from getJSONArray.
        if (StringUtils.isTrimEmpty(jsonObject.getString("data"))) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(jsonObject.getJSONArray("data"),
                    SwitchLinkItem.class);
        }
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Sends appointment_id, which is 0 when setAppointmentId was never called.
        params.put("appointment_id", appointmentId);
    }

    /**
     * Must run before the parameters are put, since onPutParams reads this field rather than a
     * value captured at construction.
     */
    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected int getOpType() {
        return 0;
    }

    @Override
    protected String getTaskId() {
        return null;
    }
}
