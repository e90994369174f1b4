/*
 * Logs in as the student and reads the first tab's RecyclerView through TrainScreens.rows and row,
 * checking the order, the row texts and the loading of a second page on scrolling. It then builds
 * TrainProjectListActivity directly and switches projects through the title's popup window,
 * waiting after each choice for the list to hold that project's trainings, or none. choose keeps
 * the tap, idle and popup lookup in one place.
 */
package cn.velmeria.hospital.school.ui.train;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The trainings. After login the first tab lists the student's trainings newest first, 20 to
 * a page, and scrolling to the end loads the rest; the project list shows the trainings of the
 * chosen project, and a project without any shows the empty state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TrainListTest {

    @Before
    public void setUp() {
        TrainScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theFirstTabPagesTheTrainingsNewestFirst() {
        TrainMainActivity main = MineScreens.logIn(TrainScreens.STUDENT_PHONE, TrainScreens.STUDENT_PASSWORD);
        RecyclerView list = TrainScreens.trainingList(main);
        List<TrainItem> trainings = rows(list);
        // One full page of 20, so scrolling to the end should load more.
        assertEquals(20, trainings.size());
        assertTrue(MineScreens.hasText(main.findViewById(R.id.fg_train_main_aab), "培训管理"));
        // Newest first puts period 302 at the top.
        assertEquals("302", trainings.get(0).getPeriodId());
        assertEquals("全科医学网络课程(第2期)", text(row(list, 0), R.id.item_project_name_tv));
        assertEquals("开展日期：2026.11.01~2027.01.31", text(row(list, 1), R.id.item_project_department_tv));

        // Scrolling far past the end reaches the bottom and triggers the next load. The wait then
        // expects 4 more rows, 24 in all, with period 101 last as the oldest.
        list.scrollBy(0, 100000);
        await(() -> trainings.size() == 24);
        assertEquals("101", trainings.get(23).getPeriodId());
    }

    @Test
    public void theProjectListShowsTheChosenProjectsTrainings() {
        MineScreens.logIn(TrainScreens.STUDENT_PHONE, TrainScreens.STUDENT_PASSWORD);
        // Built directly after the login, not reached through another screen.
        TrainProjectListActivity projects = Robolectric.buildActivity(TrainProjectListActivity.class).setup().get();
        RecyclerView list = projects.findViewById(R.id.act_offline_training_list_rv);
        // The project shown at start has 12 trainings, all with pt_id 1 as checked below.
        await(() -> rows(list).size() == 12);
        // The title bar on top holds the chosen project's name, which opens the choice.
        View title = projects.findViewById(R.id.act_project_title_stv);
        // The title must sit inside act_title_ll and show the first project's name.
        assertTrue(((View) title.getParent()).getId() == R.id.act_title_ll && MineScreens.hasText(title, "内科住院医师规范化培训"));
        assertTrue(TrainScreens.<TrainItem>rows(list).stream().allMatch(training -> "1".equals(training.getPtId())));

        // The choice at position 2 leads to 2 trainings, all with pt_id 3; position 3 leads to
        // none.
        choose(projects, 2);
        await(() -> rows(list).size() == 2);
        assertTrue(TrainScreens.<TrainItem>rows(list).stream().allMatch(training -> "3".equals(training.getPtId())));

        choose(projects, 3);
        await(() -> rows(list).isEmpty());
        // With no rows, BaseQuickAdapter puts its empty view at position 0, so that position
        // reports EMPTY_VIEW as its type.
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, list.getAdapter().getItemViewType(0));
    }

    /**
     * Taps the title and the project at position in the window it opens.
     */
    private static void choose(TrainProjectListActivity projects, int position) {
        // Tapping the title opens the PopupWindow; idle lets it show before the shadow is asked
        // for it.
        projects.findViewById(R.id.act_project_title_stv).performClick();
        idle();
        // Taken from the application's shadow as the latest popup; if this tap opened none, an
        // earlier window would come back.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = window.getContentView().findViewById(R.id.layout_dcproject_choice_windown_rv);
        // Clicking the row picks that project; idle delivers the click's effects before the caller
        // waits for the reload.
        row(choices, position).performClick();
        idle();
    }
}
