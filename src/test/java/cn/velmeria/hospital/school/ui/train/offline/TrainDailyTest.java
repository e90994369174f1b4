/*
 * Drives the student's and the teacher's training-log screens end to end under Robolectric against
 * the server that StandInServer.start() returns, and checks both what the screens show and the
 * rows that land in the server's tables. Each test logs in through UserInfoManager and opens a
 * training screen with openTraining, which posts a sticky event and builds the activity. From
 * there, open builds whichever activity the previous screen last started. Every controller built
 * by show is kept in SHOWN, so idle can destroy screens once they finish and tearDown can destroy
 * the rest. All waiting goes through await, which idles the main looper and sleeps until a
 * condition holds or ten seconds pass.
 */
package cn.velmeria.hospital.school.ui.train.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.event.TrainStudentDetailsEvent;
import cn.velmeria.hospital.school.core.entity.event.TrainTeacherDetailsEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseFragment;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.train.offline.fragments.CommentTrainFragment;
import cn.velmeria.hospital.school.ui.train.offline.fragments.StudentTrainFragment;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Training logs, through the screens against the stand-in: the student's list, adding a log
 * with two pictures uploaded, its details, a picture full size, editing it, deleting another; the
 * teacher's comment with a score shown on the log; and the rules the screens and server keep.
 * A tall screen, so that the lists below the training's header get rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class, qualifiers = "w411dp-h2000dp")
public class TrainDailyTest {

    /** The ongoing training of the seeds: student 1001 (record 4012) with teachers 1002, 1003. */
    private static final String PERIOD_ID = "112";
    /**
     * Phone numbers of the seeded student and teacher accounts; login pairs each with its
     * password.
     */
    private static final String STUDENT = "13800000001";
    private static final String TEACHER = "13800000002";

    /** The screens shown and not yet gone. */
    private static final List<ActivityController<? extends Activity>> SHOWN = new ArrayList<>();

    @Before
    public void setUp() {
        // The address StandInServer.start() returns is published as the app.server property before
        // any screen or request is made.
        System.setProperty("app.server", StandInServer.start());
        // openTraining posts sticky events, and one left over from an earlier test would otherwise
        // still be there for the next training screen.
        EventBus.getDefault().removeAllStickyEvents();
        SHOWN.clear();
    }

    @After
    public void tearDown() {
        // Destroys only the screens still open; idle has already removed and destroyed the ones
        // that finished during the test.
        for (ActivityController<? extends Activity> controller : SHOWN) {
            controller.pause().stop().destroy();
        }
        TrainScreens.stop();
    }

    @Test
    public void studentAddsEditsAndDeletesLogsAndTheTeacherCommentsOnOne() throws Exception {
        login(STUDENT, "student123");
        FragmentActivity training = openTraining(TrainDetailsStudentActivity.class);
        RecyclerView list = listOf(training, StudentTrainFragment.class);
        // Before anything is added the student's list shows three logs, although the table holds
        // four rows (the second test asserts that count).
        await(() -> items(list).size() == 3);

        // Add: a clinical case with its text and two pictures from the album, uploaded.
        ownButton(training, R.id.tv_add_training_record).performClick();
        Activity add = open(training, TrainDailyEditActivity.class);
        // The kind at adapter position 1 is the one the server later stores as learn_type 2 and
        // the details screen names as a clinical case.
        recordType(add, 1).performClick();
        // A kind's choice mark lies in its row, beside its name.
        idle();
        // Looked up again after idle, so the positions checked below come from the row as laid out
        // after the click.
        View kind = recordType(add, 1);
        // The mark's top lying above the name's bottom means the two overlap vertically, so the
        // mark cannot be sitting on a line below the name.
        assertTrue(kind.findViewById(R.id.item_dc_followup_template_circular).getTop() < kind.findViewById(R.id.item_name).getBottom());
        ((TextView) add.findViewById(R.id.input_content_et)).setText("跟随老师查房，书写了两份入院记录。");
        // The sizes differ on purpose: 64×48 gives a ratio of about 1.33 and 40×20 gives exactly
        // 2, so the browser check below can tell which picture is in front.
        pickPictures(add, picture("ward1.jpg", 64, 48), picture("ward2.jpg", 40, 20));
        // Saving waits until both files are in the uploads table and no progress dialog shows.
        await(() -> table("uploads").size() == 2 && !uploading());
        add.findViewById(R.id.training_record_submit_bt).performClick();
        // The edit screen finishing is taken as the sign that the save went through.
        await(add::isFinishing);
        List<JSONObject> logs = table("train_dailies");
        // The new log is taken as the last row of the table, and its learn_id is read back from
        // the server because it is not known in advance.
        JSONObject added = logs.get(logs.size() - 1);
        String learnId = added.getString("learn_id");
        assertEquals(2, added.getInt("learn_type"));
        assertEquals(PERIOD_ID, added.getString("period_id"));
        assertEquals(2, added.getJSONArray("learn_files").length());

        // Pulled down, the list shows it with its pictures.
        refresh(list);
        // The pull requests the list again, so three rows become four once the answer arrives.
        await(() -> items(list).size() == 4);
        // rowOf scrolls the row into view first, because rowView can only find views of rows that
        // are laid out.
        int row = rowOf(list, learnId);
        assertEquals(2, ((GridView) rowView(list, row, R.id.item_offline_training_medical_mgv)).getAdapter().getCount());

        // Its details, with the pictures; one opens full size, loaded from the server.
        rowView(list, row, R.id.ll_offline_training_item).performClick();
        Activity details = open(training, TrainDailyDetailsActivity.class);
        RecyclerView pictures = details.findViewById(R.id.activity_medical_rv);
        await(() -> pictures.getAdapter().getItemCount() == 2);
        assertEquals("跟随老师查房，书写了两份入院记录。", text(details, R.id.training_record_content_tv));
        assertEquals("临床病例", text(details, R.id.training_record_type_tv));
        assertTrue(MineScreens.hasText(details.findViewById(android.R.id.content), "带教老师"));
        // Position 1 is the second picture, ward2.jpg at 40×20.
        pictures.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity browser = open(details, FirstJourneyPicBrowseActivity.class);
        // The position label counts from 1: the second of two pictures shows as 2/2.
        assertEquals("2/2", text(browser, R.id.act_first_journey_pic_browse_position_tv));
        // 40 / 20 gives exactly 2.0f, while the first picture would give about 1.33, so this shows
        // the tapped picture loaded in front.
        await(() -> shownRatio(browser) == 2f);

        // Edit: new text, the pictures kept.
        details.findViewById(R.id.activity_edit_record).performClick();
        // The edit screen opened from the details comes pre-filled, as the next assertion shows.
        Activity edit = open(details, TrainDailyEditActivity.class);
        TextView content = edit.findViewById(R.id.input_content_et);
        assertEquals("跟随老师查房，书写了两份入院记录。", content.getText().toString());
        content.setText("跟随老师查房，书写了两份入院记录和一份病程记录。");
        edit.findViewById(R.id.training_record_submit_bt).performClick();
        await(edit::isFinishing);
        assertEquals("跟随老师查房，书写了两份入院记录和一份病程记录。", log(learnId).getString("content"));
        // The file list is compared as JSON text with the one saved on the add, so editing the
        // text kept the pictures unchanged.
        assertEquals(added.getJSONArray("learn_files").toString(), log(learnId).getJSONArray("learn_files").toString());

        // Delete another log from its details.
        rowView(list, rowOf(list, "2"), R.id.ll_offline_training_item).performClick();
        Activity doomed = open(training, TrainDailyDetailsActivity.class);
        // It loads the log when made and again when shown: both are in before the log goes.
        await(() -> text(doomed, R.id.training_record_content_tv).startsWith("参与") && !MineScreens.requesting());
        doomed.findViewById(R.id.activity_delete_record).performClick();
        idle();
        // In this dialog, the view with the negative id is the one that goes on with the delete,
        // as the assertions after it show.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative_tv).performClick();
        await(doomed::isFinishing);
        // log returns null once no row with that learn_id is left.
        assertNull(log("2"));

        // The teacher comments on the new log with a score; the log shows it.
        login(TEACHER, "teacher123");
        FragmentActivity teaching = openTraining(TrainDetailsTeacherActivity.class);
        RecyclerView toComment = listOf(teaching, CommentTrainFragment.class);
        // The tab loads its logs when made and again once it shows: both are in before a log is
        // commented, else the later one, begun before the comment, still runs when the training
        // shows again, and keeps the tab from loading them anew.
        await(() -> items(toComment).size() == 3 && shownAndLoaded(teaching, CommentTrainFragment.class));
        assertTrue(teaching.findViewById(R.id.act_comment_state_tv).isShown());
        assertEquals("全部评语", text(teaching, R.id.act_comment_state_tv));
        rowView(toComment, rowOf(toComment, learnId), R.id.ll_offline_training_item).performClick();
        Activity comment = open(teaching, TrainDailyCommentActivity.class);
        // The title bar spans the screen, not inset by the page's padding.
        assertEquals(comment.findViewById(android.R.id.content).getWidth(), comment.findViewById(R.id.action_bar).getWidth());
        // The training is paused and stopped as the system would do when the comment screen covers
        // it, so the restart().resume() below replays coming back to it.
        controller(teaching).pause().stop();
        assertEquals("跟随老师查房，书写了两份入院记录和一份病程记录。", text(comment, R.id.training_record_periods_tv));
        assertEquals("临床病例", text(comment, R.id.train_record_type_tv));
        ((TextView) comment.findViewById(R.id.training_record_content_et)).setText("记录完整，注意病程记录的时效。");
        ((TextView) comment.findViewById(R.id.training_record_core_et)).setText("88");
        comment.findViewById(R.id.training_record_submit_bt).performClick();
        await(comment::isFinishing);
        // Back on the training, its shown tab reloads by itself.
        controller(teaching).restart().resume();
        // Waits for the reloaded row to carry getIsCmt() == 1, which marks the log as commented.
        await(() -> items(toComment).get(rowOf(toComment, learnId)).getIsCmt() == 1);
        int commented = rowOf(toComment, learnId);
        assertEquals("记录完整，注意病程记录的时效。", ((TextView) rowView(toComment, commented, R.id.item_teacher_comment_tv)).getText().toString());
        assertEquals("88.0分", ((TextView) rowView(toComment, commented, R.id.item_teacher_score_tv)).getText().toString());
        assertEquals(View.VISIBLE, rowView(toComment, commented, R.id.ll_teacher_comment).getVisibility());
    }

    @Test
    public void emptyLogsCommentedLogsAndFailedCommentsAreRefused() throws Exception {
        // Saving with no text and no picture shows its tip and sends nothing.
        login(STUDENT, "student123");
        FragmentActivity training = openTraining(TrainDetailsStudentActivity.class);
        RecyclerView list = listOf(training, StudentTrainFragment.class);
        await(() -> items(list).size() == 3);
        ownButton(training, R.id.tv_add_training_record).performClick();
        Activity add = open(training, TrainDailyEditActivity.class);
        // Nothing has been entered: no kind, no text and no picture.
        add.findViewById(R.id.training_record_submit_bt).performClick();
        idle();
        assertEquals("请输入内容", toast());
        assertFalse(add.isFinishing());
        // Still four rows, the same count as before the tap.
        assertEquals(4, table("train_dailies").size());

        // A commented log shows the comment and can no longer be edited or deleted.
        rowView(list, rowOf(list, "1"), R.id.ll_offline_training_item).performClick();
        Activity commented = open(training, TrainDailyDetailsActivity.class);
        // The comment's place shows from the start: wait for its score.
        await(() -> "90.0分".equals(text(commented, R.id.item_teacher_score_tv)));
        assertEquals(View.VISIBLE, commented.findViewById(R.id.ll_teacher_comment).getVisibility());
        assertTrue(MineScreens.hasText(commented.findViewById(R.id.ll_teacher_comment), "老师评语"));
        assertFalse(commented.findViewById(R.id.activity_edit_record).isShown());
        assertFalse(commented.findViewById(R.id.activity_delete_record).isShown());
        // The change is sent straight through TrainRepository because the screen offers no edit
        // button; fail asserts that onFail ran and returns its result.
        BaseResult refused = fail((TrainRepository repository, OnResultCallback<String> callback) -> repository.updateTrainDaily(1, "1", "4012", "1", "2112",
                PERIOD_ID, 1, "改写", "1002", "", callback));
        assertEquals("老师已点评，不能再修改", refused.getMsg());

        // A score above 100 is not taken; a comment the server refuses shows why and stays.
        login(TEACHER, "teacher123");
        FragmentActivity teaching = openTraining(TrainDetailsTeacherActivity.class);
        RecyclerView toComment = listOf(teaching, CommentTrainFragment.class);
        await(() -> items(toComment).size() == 3);
        rowView(toComment, rowOf(toComment, "4"), R.id.ll_offline_training_item).performClick();
        Activity comment = open(teaching, TrainDailyCommentActivity.class);
        TextView score = comment.findViewById(R.id.training_record_core_et);
        // Setting "95" and then appending "0" would make 950; the field stays at "95" and a toast
        // shows, so the limit is kept while the user types.
        score.setText("95");
        ((android.widget.EditText) score).getText().append("0");
        assertEquals("95", score.getText().toString());
        assertEquals("请填写100分及以下的评分", toast());
        ((TextView) comment.findViewById(R.id.training_record_content_et)).setText("病例分析清楚。");
        // The store is locked the same way table and log lock it.
        synchronized (StandInServer.store()) {
            // Log 4 is removed after its comment screen has opened, so the submit below reaches a
            // log the server no longer has.
            StandInServer.store().delete("train_dailies", log -> log.optInt("learn_id") == 4);
        }
        comment.findViewById(R.id.training_record_submit_bt).performClick();
        // The server's message arrives as a toast, and the screen stays open so the comment can be
        // kept.
        await(() -> "培训记录不存在".equals(toast()));
        assertFalse(comment.isFinishing());
    }

    private static void login(String phone, String password) throws Exception {
        // One-element arrays give the callback somewhere to write, since a lambda can only capture
        // effectively final locals.
        boolean[] done = new boolean[1];
        int[] code = new int[1];
        AppApplication.getInstance().getManager(UserInfoManager.class).activeAccount(phone, (byte) 2, password,
                (result, message) -> {
                    code[0] = result;
                    done[0] = true;
                });
        await(() -> done[0]);
        // A result code of 0 is required for the login to count as successful.
        assertEquals(0, code[0]);
    }

    /**
     * The caller's screen of the training, opened as the training details screen opens it: with
     * the training's list item and details in a sticky event.
     */
    private static FragmentActivity openTraining(Class<? extends FragmentActivity> type) throws Exception {
        // Looks for PERIOD_ID in the first page of 20 trainings; if several match, the last one
        // wins.
        TrainItem item = null;
        for (TrainItem train : answer((TrainRepository repository, OnResultCallback<List<TrainItem>> callback) ->
                repository.getTrainList("1", 1, 20, callback))) {
            if (PERIOD_ID.equals(train.getPeriodId())) {
                item = train;
            }
        }
        assertNotNull(item);
        // Copied into an effectively final local so the lambda below can use it.
        TrainItem train = item;
        TrainDetails details = answer((TrainRepository repository, OnResultCallback<TrainDetails> callback) ->
                repository.getTrainDetails(train.getPtId(), train.getPeriodId(), callback));
        Intent intent = new Intent(AppApplication.getInstance(), type);
        // Only the student screen gets the identity extra; the teacher screen gets its own event
        // type and no extra.
        if (type == TrainDetailsStudentActivity.class) {
            EventBus.getDefault().postSticky(new TrainStudentDetailsEvent(details, train));
            intent.putExtra("_KEY_ENTER_IDENTITY_TYPE", 1);
        } else {
            EventBus.getDefault().postSticky(new TrainTeacherDetailsEvent(details, train));
        }
        return show(Robolectric.buildActivity(type, intent));
    }

    /**
     * Lets answer and fail take any TrainRepository call together with a callback of the matching
     * data type.
     */
    private interface Request<T> {
        void send(TrainRepository repository, OnResultCallback<T> callback);
    }

    private static <T> T answer(Request<T> request) throws Exception {
        // Slot 0 holds the data from onSuccess and slot 1 the BaseResult from onFail.
        Object[] answer = new Object[2];
        send(request, answer);
        // A success whose data is null fails here as well.
        assertNotNull("the request failed", answer[0]);
        @SuppressWarnings("unchecked")
        T data = (T) answer[0];
        return data;
    }

    private static <T> BaseResult fail(Request<T> request) throws Exception {
        Object[] answer = new Object[2];
        send(request, answer);
        assertNotNull("the request did not fail", answer[1]);
        return (BaseResult) answer[1];
    }

    /**
     * Blocks until onFinish runs; if it never runs, await times out after ten seconds.
     */
    private static <T> void send(Request<T> request, Object[] answer) throws Exception {
        boolean[] done = new boolean[1];
        request.send(TrainRepository.getInstance(), new OnResultCallback<T>() {
            @Override
            public void onSuccess(T data, BaseResult baseResult) {
                answer[0] = data;
            }

            @Override
            public void onFail(BaseResult baseResult) {
                answer[1] = baseResult;
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    /**
     * The screen the activity started last, built from its intent and shown.
     */
    private static Activity open(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity consumes the intent, so each started screen is opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(type, intent));
    }

    private static <T extends Activity> T show(ActivityController<T> controller) {
        // setup() takes the activity through create, start and resume to visible before it is
        // recorded in SHOWN.
        SHOWN.add(controller.setup());
        idle();
        return controller.get();
    }

    private static ActivityController<? extends Activity> controller(Activity activity) {
        // Found by identity; get() throws if the activity is not in SHOWN, for example after idle
        // has removed it as finished.
        return SHOWN.stream().filter(shown -> shown.get() == activity).findFirst().get();
    }

    /**
     * A button of the screen's own bottom bar (the tabs' layouts may hold views of the same id).
     */
    private static View ownButton(Activity activity, int id) {
        return activity.findViewById(R.id.act_bottom_ll).findViewById(id);
    }

    private static RecyclerView listOf(FragmentActivity activity, Class<? extends Fragment> type) {
        // The first fragment of the given type is used; both tabs' lists share the same view id.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.fragment_comment_offline_training_list_rv);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Whether the fragment's tab shows and its list is not loading.
     */
    private static boolean shownAndLoaded(FragmentActivity activity, Class<? extends NewBaseFragment> type) {
        RecyclerView list = listOf(activity, type);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Assumes the list sits directly inside a SmartRefreshLayout, as refresh does too.
                return ((NewBaseFragment) fragment).isVisibleOnScreen() && !((SmartRefreshLayout) list.getParent()).isRefreshing();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<TrainDailyItem, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<TrainDailyItem, ?>) list.getAdapter();
    }

    private static List<TrainDailyItem> items(RecyclerView list) {
        // getData returns the adapter's current list, so waits on its size observe reloads.
        return adapter(list).getData();
    }

    /**
     * The row of the log, scrolled into view.
     */
    private static int rowOf(RecyclerView list, String learnId) {
        List<TrainDailyItem> items = items(list);
        for (int i = 0; i < items.size(); i++) {
            if (learnId.equals(items.get(i).getLearnId())) {
                // Scrolling and then idling lays the row out, so rowView can find its views.
                list.scrollToPosition(i);
                idle();
                return i;
            }
        }
        throw new AssertionError("no log " + learnId + " in the list");
    }

    private static View rowView(RecyclerView list, int row, int id) {
        return adapter(list).getViewByPosition(list, row, id);
    }

    /**
     * A pull down on the list.
     */
    private static void refresh(RecyclerView list) {
        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        idle();
    }

    private static View recordType(Activity edit, int position) {
        RecyclerView types = edit.findViewById(R.id.activity_student_add_training_record_list_rv);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would fail here.
        return types.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the "add picture" cell, chooses the album and answers the picker with the files.
     */
    private static void pickPictures(Activity edit, File... files) {
        GridView grid = edit.findViewById(R.id.activity_medical_mgv);
        // The grid's last child is the add cell.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_iv).performClick();
        idle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the dialog's list is the album choice.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();
        // Uses the intent recorded with its request code, so receiveResult below is matched to
        // that request.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The first file seeds the ClipData and the rest are added as items, so at least one file
        // is required.
        ClipData picked = ClipData.newRawUri("pictures", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            picked.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * Whether an "uploading" progress dialog still shows.
     */
    private static boolean uploading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any ProgressDialog that is still showing counts, not only the upload one.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The width / height of the picture the browser shows in front, 0 while none has loaded.
     */
    private static float shownRatio(Activity browser) {
        ViewPager pager = browser.findViewById(R.id.act_first_journey_pic_browse_vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            PhotoView photo = page.findViewById(R.id.adapter_imageView);
            // The page whose left edge equals the pager's scroll offset is the one in front; a
            // drawable that is not a BitmapDrawable counts as not yet loaded.
            if (page.getLeft() == pager.getScrollX() && photo.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
                // Divides as a float, so 40×20 gives 2.0.
                return bitmap.getWidth() / (float) bitmap.getHeight();
            }
        }
        return 0;
    }

    private static File picture(String name, int width, int height) throws Exception {
        File file = new File(AppApplication.getInstance().getCacheDir(), name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Red is x*4, green is y*5 and blue is 0x60; each channel stays within a byte only
                // up to 64 pixels wide (63*4 = 252) and 52 high (51*5 = 255).
                image.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 0x60);
            }
        }
        // ImageIO.write returns false when it finds no writer for the format.
        assertTrue(ImageIO.write(image, "jpg", file));
        return file;
    }

    /**
     * The text of the latest toast (the app's toasts carry their own view).
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : textIn(toast.getView());
    }

    private static String textIn(View view) {
        // Searches depth first and returns the first TextView's text, or null if the view holds
        // none.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<JSONObject> table(String name) {
        synchronized (StandInServer.store()) {
            // Copies the rows while holding the lock, so the caller reads a snapshot.
            return new ArrayList<>(StandInServer.store().table(name));
        }
    }

    private static JSONObject log(String learnId) {
        synchronized (StandInServer.store()) {
            // Returns null when no row matches, which the delete check relies on.
            return StandInServer.store().first("train_dailies", "learn_id", learnId);
        }
    }

    /**
     * Runs what the main thread has due, frames (layout) included; a finished screen goes away
     * (and leaves the event bus), as the system would do.
     */
    private static void idle() {
        // Advances the paused main looper's clock by 20 ms, running posted tasks and layout frames
        // that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Iterates over a copy because finished controllers are removed from SHOWN inside the
        // loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(SHOWN)) {
            if (controller.get().isFinishing()) {
                SHOWN.remove(controller);
                controller.pause().stop().destroy();
            }
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline of ten seconds; the sleep leaves time for work running on other
        // threads, such as requests.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        // Checked once more so that a condition which became true right at the deadline still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
