/*
 * Describes the remote call setPccParam: params() packs four constructor arguments into a JSON
 * object, using key names that differ from the field names.
 */
package cn.velmeria.hospital.school.core.dcp.requester.room;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置云录制参数
 */
public class SetPccParamDcpRequester implements BaseRequest {
    /**
     * The fields this constructor assigns are declared below it; Java allows that, and the order
     * has no effect on behaviour.
     */
    public SetPccParamDcpRequester(String eq, String level, int sourceType, int streamType) {
        this.eq = eq;
        this.level = level;
        this.sourceType = sourceType;
        this.streamType = streamType;
    }

    private String eq;
    private String level;
    private int sourceType;
    private int streamType;

    @Override
    public String params() {
        JSONObject params = new JSONObject();
        try {
            params.put("_eq", eq);
            // The field level goes out as "_joinLevel", sourceType as "_recordSourceType" and
            // streamType as "_playStreamType", so renaming a field leaves the wire keys unchanged.
            params.put("_joinLevel", level);
            params.put("_recordSourceType", sourceType);
            params.put("_playStreamType", streamType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public String funcName() {
        return "setPccParam";
    }
}
