/*
 * Checks that UploadLocationDcpRequester turns an appointment id and a latitude and longitude into
 * the uploadLocationInfo call, with the three values under _appID, _latitude and _longitude in its
 * JSON params.
 */
package cn.velmeria.hospital.school.core.dcp;

import static org.junit.Assert.assertEquals;

import cn.velmeria.hospital.school.core.dcp.requester.UploadLocationDcpRequester;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DcpRequesterTest {

    @Test
    public void uploadLocationSendsTheAppointmentAndPlace() throws Exception {
        BaseRequest request = new UploadLocationDcpRequester(12, 31.5, 121.25);
        JSONObject params = new JSONObject(request.params());
        assertEquals("uploadLocationInfo", request.funcName());
        assertEquals(12, params.getInt("_appID"));
        // A delta of 0 demands exact equality, which holds because 31.5 and 121.25 are exact in
        // binary floating point.
        assertEquals(31.5, params.getDouble("_latitude"), 0);
        assertEquals(121.25, params.getDouble("_longitude"), 0);
    }
}
