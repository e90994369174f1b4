/*
 * Builds the setGKDomain call from the server address and port in AppConfig. params resolves the
 * host name to a numeric IP address before it sends the JSON, so each call does a name lookup.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class SetGKDomainDcpRequester implements BaseRequest {

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_gkPort", AppConfig.getServerPort());
            // The lookup runs on every params call and blocks until it finishes.
            object.put("_gkDomain", getIP(AppConfig.getServerAddress()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private String getIP(String host) {
        InetAddress IPHost = null;
        try {
            IPHost = InetAddress.getByName(host);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (IPHost == null)
            return "getIP_FAILED";
        return IPHost.getHostAddress().toString();

    }

    @Override
    public String funcName() {
        return "setGKDomain";
    }
}
