/*
 * Builds TrainMainActivity against StandInServer and clicks the children of its CommonTabLayout to
 * watch the fragments in act_main_fl swap. Both fragments are in the fragment manager from the
 * start, one shown and one hidden. find looks them up by class after each tap, and the final
 * assertSame proves the first tab's fragment is reused, not created again.
 */
package cn.velmeria.hospital.school.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.train.fragment.TrainMineFragment;
import cn.velmeria.hospital.school.ui.train.fragment.TrainProjectListFragment;
import cn.velmeria.server.StandInServer;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The two tabs of TrainMainActivity, through its TabLayoutManager. Training management shows
 * first; tapping a tab shows its fragment in the container and hides the other, which keeps its
 * instance for when its tab is tapped again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TrainMainTabsTest {

    @Before
    public void setUp() {
        System.setProperty("app.server", StandInServer.start());
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void tabsSwitchBetweenTrainingsAndPersonalCentre() {
        TrainMainActivity activity = Robolectric.buildActivity(TrainMainActivity.class).setup().get();
        // Drains the posted fragment transactions so both fragments exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        CommonTabLayout tabs = activity.findViewById(R.id.act_main_tab_ctl);

        Fragment trainings = find(activity, TrainProjectListFragment.class);
        assertTrue(trainings.isVisible());
        // A fragment's id is its container's id, so this shows it was added to act_main_fl.
        assertEquals(R.id.act_main_fl, trainings.getId());
        // The personal centre fragment is already added, but hidden, before its tab is first
        // tapped.
        assertTrue(find(activity, TrainMineFragment.class).isHidden());
        assertEquals(0, tabs.getCurrentTab());
        MineScreens.assertTabLabelsShow(tabs);

        // Index 1 is the personal centre tab, clicked as a view the same way MineScreens.mineTab
        // does it.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = find(activity, TrainMineFragment.class);
        assertTrue(mine.isVisible());
        assertTrue(MineScreens.hasText(mine.getView().findViewById(R.id.fg_train_mine_aab), "个人中心"));
        assertTrue(trainings.isHidden());
        assertEquals(1, tabs.getCurrentTab());

        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still the same instance after switching back, so hiding it kept the fragment.
        assertSame(trainings, find(activity, TrainProjectListFragment.class));
        assertTrue(trainings.isVisible());
        // mine stays added but is no longer visible after the switch.
        assertFalse(mine.isVisible());
    }

    /**
     * Returns the first fragment of the given class in the activity's manager, or null if none was
     * added; the callers use the result without a check.
     */
    private static Fragment find(TrainMainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }
}
