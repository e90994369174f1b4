/*
 * Holds an appointment id for a teach interactive message request whose result is a list of
 * RoomInteractiveMsgItem from the room entity package.
 */
package cn.velmeria.hospital.school.core.requests.teach;

import cn.velmeria.hospital.school.core.entity.room.RoomInteractiveMsgItem;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTeachInteractiveMsgRequester extends BaseClientApiRequester<List<RoomInteractiveMsgItem>> {
    private int appointmentId;

    public GetTeachInteractiveMsgRequester(OnResultCallback<List<RoomInteractiveMsgItem>> callback) {
        super(callback);
    }

    @Override
    protected List<RoomInteractiveMsgItem> onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The only parameter sent; it is 0 when setAppointmentId was not called before this runs.
        params.put("appointment_id", appointmentId);
    }

    /**
     * Stores the id read later by onPutParams; no range check is made.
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
