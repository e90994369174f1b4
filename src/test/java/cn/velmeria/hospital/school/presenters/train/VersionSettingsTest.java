/*
 * Checks that values put through one SPUtils.getInstance() call are read back by later calls, and
 * that a named file keeps its keys apart from the default one.
 */
package cn.velmeria.hospital.school.presenters.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.velmeria.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings the start and version checks read back through SPUtils (AppStartActivity,
 * TrainMainPresenter): what one instance writes, the next getInstance() reads.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionSettingsTest {

    @Test
    public void storedValuesAreReadBackByLaterInstances() {
        // Nothing is stored under the key at the start, so the default 0 comes back.
        assertEquals(0, SPUtils.getInstance().getInt("key_server_limit_version", 0));
        SPUtils.getInstance().put("key_server_limit_version", 1010);
        SPUtils.getInstance().put("key_user_note_tips", true);
        assertEquals(1010, SPUtils.getInstance().getInt("key_server_limit_version", 0));
        assertTrue(SPUtils.getInstance().getBoolean("key_user_note_tips", false));

        // Named files are apart from the default one (MsgManager's "max_msg_id").
        SPUtils.getInstance("max_msg_id").put("1001", 42L);
        assertEquals(42L, SPUtils.getInstance("max_msg_id").getLong("1001", 0));
        // The same key in the default file still reads as the default.
        assertEquals(0L, SPUtils.getInstance().getLong("1001", 0));
        SPUtils.getInstance("max_msg_id").remove("1001");
        // After remove, the named file falls back to the default too.
        assertEquals(0L, SPUtils.getInstance("max_msg_id").getLong("1001", 0));
    }
}
