/*
 * Sends one request with an op_type the backend has no operation for, through
 * BaseDuwsUrlRequester, the base that requesters extend, and checks that it ends in onFail with an
 * error code and the op_type it was sent with. The anonymous subclass fills only the three hooks a
 * requester supplies: the operation number, its parameters and the response parsing.
 */
package cn.velmeria.hospital.school.core.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A request the backend does not know (an op_type it holds no operation for) fails with an error
 * code, sent and read the way every requester is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class UnknownOperationTest {

    @Before
    public void setUp() {
        // StandInServer.start() runs and its result is stored in the app.server property, which
        // has to happen before the request is built.
        System.setProperty("app.server", StandInServer.start());
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void anUnknownOperationFailsWithAnErrorCode() throws Exception {
        // One-element arrays let the anonymous callback store results that the test method reads
        // afterwards, since a plain local could not be assigned from inside it.
        final BaseResult[] failed = new BaseResult[1];
        final boolean[] done = new boolean[1];
        new BaseDuwsUrlRequester<Void>(new OnResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, BaseResult baseResult) {
                // Success also sets done, so an unexpected success still ends the wait and then
                // fails on the null check below.
                done[0] = true;
            }

            @Override
            public void onFail(BaseResult baseResult) {
                failed[0] = baseResult;
                done[0] = true;
            }

            @Override
            public void onFinish() {
            }
        }) {
            @Override
            protected int getOpType() {
                return 999999;
            }

            @Override
            protected void onPutParams(Map<String, Object> params) {
                params.put("anything", 1);
            }

            @Override
            protected Void onDumpData(JSONObject response) {
                return null;
            }
        }.start();

        // The callbacks arrive on the main looper, so the loop idles it every 10 ms; the 20-second
        // cap turns a hang into a failed assertion.
        long end = System.currentTimeMillis() + 20000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done[0]);
        assertNotNull(failed[0]);
        assertEquals(1004, failed[0].getCode());
        assertEquals(999999, failed[0].getOpType());
    }
}
