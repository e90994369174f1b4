package cn.velmeria.hospital.school.ui.main;

import static org.junit.Assert.assertFalse;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.train.TrainScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A3: the doctor's main screen, opened by a message notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TrainScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theNotificationOpensTheMainScreen() {
        MainActivity main = DoctorScreens.openMain();
        assertFalse(main.isFinishing());
    }
}
