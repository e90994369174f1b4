/*
 * Request with no arguments: it calls disconnect and always sends an empty JSON object, "{}".
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONObject;

public class DisconnectDcpRequester implements BaseRequest {

    @Override
    public String params() {
        return new JSONObject().toString();
    }

    @Override
    public String funcName() {
        return "disconnect";
    }
}
