/*
 * Describes the remote call seekHelp, sending the given name and an empty reserved value in one
 * JSON object.
 */
package cn.velmeria.hospital.school.core.dcp.requester.room;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求协助
 */
public class SeekHelpDcpRequester implements BaseRequest {
    private String name;

    public SeekHelpDcpRequester(String name) {
        this.name = name;
    }

    @Override
    public String params() {
        JSONObject params = new JSONObject();
        try {
            // A null name removes the "_name" key under org.json rules, so only "_reserved" is
            // sent.
            params.put("_name", name);
            // "_reserved" is always present and always the empty string; no caller input reaches
            // it.
            params.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public String funcName() {
        return "seekHelp";
    }
}
