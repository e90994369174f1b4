/*
 * Builds a sign-in request for a training place. The setters store a place id, a SignLocation and
 * a clock state, and onPutParams copies them into the parameter map under snake_case keys.
 * onDumpData maps the response's data object onto a TrainSignResult with JsonHelper. The setters
 * must be called before onPutParams runs, because it reads the fields directly.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.SignLocation;
import cn.velmeria.hospital.school.core.entity.train.TrainSignResult;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInTrainRequester extends BaseTrainRequester<TrainSignResult> {

    private String placeId;
    private SignLocation signLocation;
    private int clockState;

    public SignInTrainRequester(OnResultCallback<TrainSignResult> callback) {
        super(callback);
    }

    @Override
    protected TrainSignResult onDumpData(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when data is absent or is not an object, so a
        // response without it fails rather than yielding a null result.
        return JsonHelper.toObject(response.getJSONObject("data"), TrainSignResult.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // signLocation must be set beforehand; if it is still null, the first getter call below
        // throws NullPointerException. An unset clockState is sent as 0.
        params.put("place_id", placeId);
        params.put("province", signLocation.getProvince());
        params.put("city", signLocation.getCity());
        params.put("county", signLocation.getCounty());
        params.put("address", signLocation.getAddress());
        params.put("longitude", signLocation.getLongitude());
        params.put("latitude", signLocation.getLatitude());
        params.put("clock_state", clockState);
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setSignLocation(SignLocation signLocation) {
        this.signLocation = signLocation;
    }

    public void setClockState(int clockState) {
        this.clockState = clockState;
    }

    @Override
    protected int getOpType() {
        // Fixed operation code for this request, distinct from the codes returned by the sibling
        // requesters here.
        return 302011;
    }
}
