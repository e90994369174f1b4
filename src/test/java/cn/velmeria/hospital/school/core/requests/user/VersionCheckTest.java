/*
 * Starts StandInServer, registers a VersionChangeListener that records each callback in heard, and
 * runs VersionManager.checkVersion against the server's versions table. check() waits for the
 * result through the saved preference, so every test goes through it. addVersion appends a row
 * before a check so that the server reports a newer version or a higher limit.
 */
package cn.velmeria.hospital.school.core.requests.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.manager.user.VersionChangeListener;
import cn.velmeria.hospital.school.core.manager.user.VersionManager;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;
import cn.velmeria.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The version check: the newest version the server holds is kept where the screens read it, and
 * the version listeners hear of a newer version, or of a limited one (below the lowest usable).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class VersionCheckTest {

    /**
     * JUnit makes a new instance for each test, so the list starts empty; entries keep the order
     * in which the callbacks ran.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        System.setProperty("app.server", StandInServer.start());
        AppApplication.getInstance().getManager(UserInfoManager.class).regVersionChangeListener(new VersionChangeListener() {
            @Override
            public void onVersionLimited() {
                heard.add("limited");
            }

            @Override
            public void onNewVersion() {
                heard.add("new");
            }
        });
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theCurrentVersionIsKeptAndNothingIsHeard() throws Exception {
        check();
        // With no rows added, the newest server version must equal the running client's version,
        // and neither callback fires.
        assertEquals(VersionManager.getInstance().getCurrentClientVersion(), SPUtils.getInstance().getInt("key_server_lastest_version", 0));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void aNewerVersionOrAHigherLimitIsHeard() throws Exception {
        int current = VersionManager.getInstance().getCurrentClientVersion();
        // Worked example with current at 7: the row 8 with limit 7 leaves 7 usable, so the newest
        // stored is 8 and only "new" is heard.
        addVersion(current + 1, current);
        check();
        assertEquals(current + 1, SPUtils.getInstance().getInt("key_server_lastest_version", 0));
        assertEquals("new", heard.get(0));

        // The row 9 with limit 8 puts the running 7 below the lowest usable, so the limit 8 is
        // stored and the second callback is "limited".
        addVersion(current + 2, current + 1);
        check();
        assertEquals(current + 1, SPUtils.getInstance().getInt("key_server_limit_version", 0));
        assertEquals("limited", heard.get(1));
    }

    private static void addVersion(int code, int limit) throws Exception {
        StandInServer.store().table("versions").add(new JSONObject().put("version_code", code)
                .put("version_name", "0.1." + code).put("limit_version", limit).put("url", "").put("content", "更新"));
    }

    private void check() throws Exception {
        // -1 marks the value as not yet received, so the loop below can tell when the check has
        // written it.
        SPUtils.getInstance().put("key_server_lastest_version", -1);
        VersionManager.getInstance().checkVersion();
        long end = System.currentTimeMillis() + 20000;
        while (SPUtils.getInstance().getInt("key_server_lastest_version", -1) == -1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs listener work posted after the preference was written, before the
        // caller asserts on heard.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no version from the server", SPUtils.getInstance().getInt("key_server_lastest_version", -1) != -1);
    }
}
