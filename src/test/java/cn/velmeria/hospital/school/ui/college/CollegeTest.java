/*
 * Exercises the 学院 tab of MainActivity. college taps the second bottom tab and waits until both
 * label tabs are in. courses picks, among CollegeFragment's child fragments, the one whose
 * ClassConfigInfo argument has the given label id, and answers its course grid. The first test
 * checks the labels and course rows, and checks that a tap starts CollegeVideoPlayerActivity with
 * the course id, for a course that needs the viewing right as well. The second test sets the
 * doctor's viewing_auth to 0 in the server store before opening the main screen, so such a course
 * shows the no-authority dialog, whose button opens BrowserActivity.
 */
package cn.velmeria.hospital.school.ui.college;

import static cn.velmeria.hospital.school.ui.main.MainActivityTest.fragment;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.main.MainActivity;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.hospital.school.view.tab.SlidingTabLayout;
import cn.velmeria.server.StandInServer;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The 学院 tab of the doctor's main screen: a tab per course label, each label's courses, a
 * course opening the player, or, without the doctor's viewing right, the no-authority dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class CollegeTest {

    @Before
    public void setUp() {
        // The doctor's records, including the user row the second test edits, come from
        // DoctorScreens.start.
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theCollegeShowsTheLabelsAndTheirCoursesAndACourseOpensThePlayer() {
        MainActivity main = DoctorScreens.openMain();
        SlidingTabLayout labels = college(main);
        assertEquals("公开课", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals("专科课程", ((TextView) labels.getChildAt(1)).getText().toString());
        // Grids are found by label id, not by tab index: the first tab's grid is label 1 and the
        // second tab's is label 2.
        RecyclerView courses = courses(main, 1);
        await(() -> rows(courses).size() == 2);
        assertEquals("院内感染防控", text(row(courses, 0), R.id.item_video_list_name_tv));
        assertEquals("医患沟通技巧", text(row(courses, 1), R.id.item_video_list_name_tv));
        row(courses, 1).performClick();
        // getNextStartedActivity removes the intent it answers, so later checks on this activity
        // see only starts made after this tap.
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(CollegeVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(101, player.getIntExtra("extra_data_key_course_id", 0));

        // the second label's course that needs the viewing right: the doctor has it
        labels.getChildAt(1).performClick();
        RecyclerView second = courses(main, 2);
        await(() -> rows(second).size() == 3);
        row(second, 0).performClick();
        // Unlike the first tap, this start is awaited, because it is not yet recorded when the
        // click returns.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(201, shadowOf(main).getNextStartedActivity().getIntExtra("extra_data_key_course_id", 0));
    }

    @Test
    public void withoutTheViewingRightACourseThatNeedsItShowsTheNoAuthorityDialog() throws Exception {
        // The change goes into the stored user record before openMain logs in, so the login
        // answers a doctor without the viewing right.
        StandInServer.store().first("users", "user_id", DoctorScreens.DOCTOR_ID).put("viewing_auth", 0);
        MainActivity main = DoctorScreens.openMain();
        college(main).getChildAt(1).performClick();
        RecyclerView courses = courses(main, 2);
        await(() -> rows(courses).size() == 3);
        assertEquals("急性心肌梗死的识别与处理", text(row(courses, 0), R.id.item_video_list_name_tv));
        row(courses, 0).performClick();
        // The dialog appears after the tap, so the wait goes on until the latest dialog holds the
        // no-authority button.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no_authority_btn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No player was started: the dialog takes the place of the course.
        assertNull(shadowOf(main).getNextStartedActivity());

        dialog.findViewById(R.id.dialog_no_authority_btn).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The loading URL opens the qualification page with the user's id; the c_auth value after
        // it is not checked.
        assertTrue(browser.getStringExtra("extra_data_key_loading_url").contains("index/qualification?user_id=1003&c_auth="));
    }

    /**
     * Taps the 学院 tab; answers its label tabs once the labels are in.
     */
    private static SlidingTabLayout college(MainActivity main) {
        ((CommonTabLayout) main.findViewById(R.id.act_main_tab_ctl)).getChildAt(1).performClick();
        // idle lets the tab switch create CollegeFragment before its label tabs are looked up.
        idle();
        SlidingTabLayout labels = main.findViewById(R.id.fg_college_stl);
        // The labels arrive after a load, so the test waits for both tabs before any test reads
        // them by index.
        await(() -> labels.getChildCount() == 2);
        return labels;
    }

    /**
     * The course grid of a label.
     */
    private static RecyclerView courses(MainActivity main, int labelId) {
        idle();
        // Each label page is a child of CollegeFragment, and each carries its ClassConfigInfo as a
        // serializable argument; a child without that argument would fail the cast or the
        // getLabelId call.
        for (Fragment fragment : fragment(main, CollegeFragment.class).getChildFragmentManager().getFragments()) {
            ClassConfigInfo label = (ClassConfigInfo) fragment.getArguments().getSerializable(VideoLabelFragment.CLASS_CONFIG_INFO);
            if (label.getLabelId() == labelId) {
                return fragment.getView().findViewById(R.id.fg_video_label_rv);
            }
        }
        throw new AssertionError("no label " + labelId);
    }
}
