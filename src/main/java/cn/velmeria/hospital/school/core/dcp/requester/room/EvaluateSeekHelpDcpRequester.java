/*
 * Describes the remote call evaluateSeekHelp: params() sends the help sequence ID as "_seqID" and
 * the rating as "_evaluate" in one JSON object.
 */
package cn.velmeria.hospital.school.core.dcp.requester.room;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价协助
 */
public class EvaluateSeekHelpDcpRequester implements BaseRequest {
    private long seqId;
    private float evaluate;

    public EvaluateSeekHelpDcpRequester(long seqId, float evaluate) {
        this.seqId = seqId;
        this.evaluate = evaluate;
    }

    @Override
    public String params() {
        JSONObject params = new JSONObject();
        try {
            params.put("_seqID", seqId);
            // The float widens to double, and a NaN or infinite rating makes put throw; the catch
            // below then prints it and the returned text holds only "_seqID".
            params.put("_evaluate", evaluate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public String funcName() {
        return "evaluateSeekHelp";
    }
}
