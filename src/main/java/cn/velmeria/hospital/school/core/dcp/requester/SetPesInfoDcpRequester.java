/*
 * Builds the setPesInfo call from an address and a port that the caller has already packed into
 * numbers. Both are fixed at construction.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPesInfoDcpRequester implements BaseRequest {

    /**
     * The address is a long and is written as a JSON number, not as dotted text.
     */
    final long pesIp;
    final int pesPort;

    public SetPesInfoDcpRequester(long pesIp, int pesPort) {
        this.pesIp = pesIp;
        this.pesPort = pesPort;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_pesIP", pesIp);
            object.put("_pesPort", pesPort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "setPesInfo";
    }


}
