/*
 * Drives the doctor's real-name application and its state screen, and RelationActivity's linking
 * of visits to a medical record, against StandInServer. Some tests reach these screens through the
 * user-centre badge, others through AppDisplay after MineScreens.logIn. Some tests first edit the
 * store's users row or its uploads to set up a state. pickPhoto writes a fresh PNG into the
 * TemporaryFolder and feeds it through the album picker's result, then waits for the upload to
 * finish. The tests run on a w411dp-h891dp screen configuration.
 */
package cn.velmeria.hospital.school.ui.user;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.latestToast;
import static cn.velmeria.hospital.school.ui.train.MineScreens.open;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.school.ui.AppDisplay;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.main.MainActivity;
import cn.velmeria.hospital.school.ui.main.UsercenterFragment;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import com.flyco.tablayout.CommonTabLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The doctor's real-name application with its photos, reached from the real-name badge of the
 * user centre, and its state; the visits linked to a medical record (RelationActivity, which no
 * screen of this source opens: started with the extra its callers pass).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class, qualifiers = "w411dp-h891dp")
public class RealNameTest {

    /**
     * JUnit gives each test its own folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theApplicationWithItsPhotosIsStoredAndShownUnderReview() throws Exception {
        // Sets real_stat 0 on the doctor's stored row before the screen loads. The same object is
        // read again after the submit, so the server's change shows through it.
        JSONObject doctor = StandInServer.store().first("users", "user_id", DoctorScreens.DOCTOR_ID).put("real_stat", 0);
        MainActivity main = DoctorScreens.openMain();
        userCentre(main).findViewById(R.id.fg_user_center_doctor_real_state_iv).performClick();
        RealNameApplyActivity apply = open(main, RealNameApplyActivity.class);
        await(() -> text(apply.getWindow().getDecorView(), R.id.act_real_name_apply_doctor_name_value_tv).equals("张伟"));
        assertEquals("心内科", text(apply.getWindow().getDecorView(), R.id.act_real_name_apply_doctor_department_value_tv));

        // An empty slot's label is hidden until a photo fills it.
        assertFalse(apply.findViewById(R.id.act_real_name_apply_id_card_1_tv).isShown());
        pickPhoto(apply, R.id.act_real_name_apply_id_card_1_iv);
        pickPhoto(apply, R.id.act_real_name_apply_medical_auth_1_iv);
        // a slot that holds a photo says which document it is; an empty one says nothing
        assertEquals("身份证 1", text(apply.getWindow().getDecorView(), R.id.act_real_name_apply_id_card_1_tv));
        assertTrue(apply.findViewById(R.id.act_real_name_apply_id_card_1_tv).isShown());
        assertFalse(apply.findViewById(R.id.act_real_name_apply_id_card_2_tv).isShown());
        // With no practice-card photo, the submit is refused by the form itself with a toast, and
        // the screen stays open.
        apply.findViewById(R.id.act_prescription_real_name_auth_submit_audit_tv).performClick();
        assertEquals("请上传医生执业照", latestToast());
        assertFalse(apply.isFinishing());

        pickPhoto(apply, R.id.act_real_name_apply_practice_card_1_iv);
        apply.findViewById(R.id.act_prescription_real_name_auth_submit_audit_tv).performClick();
        // With one photo of each kind the submit goes through, the form finishes and the state
        // screen opens from it.
        await(apply::isFinishing);
        RealNameAuthStateActivity state = open(apply, RealNameAuthStateActivity.class);
        await(() -> state.findViewById(R.id.act_pre_real_name_auth_is_audit_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, state.findViewById(R.id.act_pre_real_name_auth_audit_success_rl).getVisibility());
        // Submitting sets real_stat to 3, which the state screen shows as the under-review panel.
        assertEquals(3, doctor.getInt("real_stat"));
        JSONArray photos = StandInServer.store().first("real_name_applications", "user_id", DoctorScreens.DOCTOR_ID)
                .getJSONArray("picture_list");
        // One stored entry per picked photo, three here, compared by their picture_type values in
        // stored order.
        assertEquals("[1,3,2]", types(photos));

        // editing: the form comes back with the stored photos, which go out again as they are
        state.findViewById(R.id.act_pre_real_name_auth_edit_data_tv).performClick();
        RealNameApplyActivity again = open(state, RealNameApplyActivity.class);
        await(() -> text(again.getWindow().getDecorView(), R.id.act_real_name_apply_doctor_name_value_tv).equals("张伟"));
        again.findViewById(R.id.act_prescription_real_name_auth_submit_audit_tv).performClick();
        await(again::isFinishing);
        JSONArray resent = StandInServer.store().first("real_name_applications", "user_id", DoctorScreens.DOCTOR_ID)
                .getJSONArray("picture_list");
        // The third stored photo keeps its picture_name after editing, so the resubmit sent the
        // stored name and did not upload it again.
        assertEquals(photos.getJSONObject(2).getString("picture_name"), resent.getJSONObject(2).getString("picture_name"));
    }

    @Test
    public void aPhotoTheServerDoesNotHoldIsRefusedWithItsMessage() throws Exception {
        TrainMainActivity main = MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        new AppDisplay(main).startRealNameApplyActivity();
        RealNameApplyActivity apply = open(main, RealNameApplyActivity.class);
        pickPhoto(apply, R.id.act_real_name_apply_id_card_1_iv);
        // One photo of each kind, so the form's own checks pass and the request reaches the
        // server.
        pickPhoto(apply, R.id.act_real_name_apply_medical_auth_2_iv);
        pickPhoto(apply, R.id.act_real_name_apply_practice_card_1_iv);
        // The predicate matches every row, so the server holds none of the uploaded pictures when
        // the application arrives.
        StandInServer.store().delete("uploads", upload -> true);
        apply.findViewById(R.id.act_prescription_real_name_auth_submit_audit_tv).performClick();
        await(() -> "图片不存在".equals(latestToast()));
        assertFalse(apply.isFinishing());
        // A refused application leaves no stored row behind.
        assertNull(StandInServer.store().first("real_name_applications", "user_id", DoctorScreens.DOCTOR_ID));
    }

    @Test
    public void aFailedApplicationShowsItsReason() throws Exception {
        // A failed state with a remark: the state screen shows the failure panel, with the remark
        // after its prefix.
        StandInServer.store().first("users", "user_id", DoctorScreens.DOCTOR_ID).put("real_stat", 2).put("real_remark", "照片不清晰");
        TrainMainActivity main = MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        new AppDisplay(main).startRealNameAuthStateActivity();
        RealNameAuthStateActivity state = open(main, RealNameAuthStateActivity.class);
        await(() -> state.findViewById(R.id.act_pre_real_name_auth_audit_failure_rl).getVisibility() == View.VISIBLE);
        assertEquals("未通过原因：照片不清晰", text(state.getWindow().getDecorView(), R.id.act_pre_real_name_auth_audit_failure_reason_tv));
        assertEquals(View.GONE, state.findViewById(R.id.act_pre_real_name_auth_is_audit_rl).getVisibility());
    }

    @Test
    public void aRecordsVisitsAreLinkedAndUnlinked() {
        TrainMainActivity main = MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        // RelationActivity is started directly, with the medical record id as an int extra.
        main.startActivity(new Intent(main, RelationActivity.class).putExtra("extra_data_key_medical_id", 31));
        RelationActivity relation = open(main, RelationActivity.class);
        RecyclerView list = relation.findViewById(R.id.activity_relation_rv);
        await(() -> rows(list).size() == 2);
        // The record's two linked visits are listed by appointment id, 5020 before 5019.
        assertEquals(List.of(5020, 5019), visits(list));
        assertEquals("患者：刘强", text(row(list, 0), R.id.item_already_relation_patient_tv));

        EditText number = relation.findViewById(R.id.activity_relation_edt);
        // An empty number is refused locally with a toast.
        relation.findViewById(R.id.activity_relation_btn).performClick();
        assertEquals("请输入就诊编号", latestToast());
        // 9999 is a number the server cannot link, so its failure message comes back as the toast.
        number.setText("9999");
        relation.findViewById(R.id.activity_relation_btn).performClick();
        await(() -> "关联失败".equals(latestToast()));
        // 5021 links: the list grows to three, the toast names the visit, and the input is
        // cleared.
        number.setText("5021");
        relation.findViewById(R.id.activity_relation_btn).performClick();
        await(() -> rows(list).size() == 3);
        assertEquals("已关联就诊5021", latestToast());
        assertEquals("", number.getText().toString());

        // The row is found by its visit id, not by a fixed index, because the new link changed the
        // order.
        row(list, visits(list).indexOf(5020)).findViewById(R.id.item_already_relation_cancel_tv).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确定取消关联就诊5020吗？", text(sure.getWindow().getDecorView(), R.id.common_dialog_message_tv));
        // In this dialog the negative button carries the confirm text, and pressing it removes the
        // link.
        assertEquals("确定", text(sure.getWindow().getDecorView(), R.id.common_dialog_negative_tv));
        sure.findViewById(R.id.common_dialog_negative_tv).performClick();
        await(() -> rows(list).size() == 2);
        // After 5020 is unlinked, the newly linked 5021 is listed ahead of 5019.
        assertEquals(List.of(5021, 5019), visits(list));
    }

    /**
     * Opens the user centre tab; answers its view once it shows the doctor and the real-name
     * state its badge goes by.
     */
    private static View userCentre(MainActivity main) {
        // Waits for the login before switching to tab 2, then idles so the user-centre fragment is
        // attached before it is looked up.
        await(() -> AppApplication.getInstance().isOnLogin());
        ((CommonTabLayout) main.findViewById(R.id.act_main_tab_ctl)).getChildAt(2).performClick();
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UsercenterFragment) {
                View view = fragment.getView();
                // The greeting prefix appears only once the doctor's data has loaded, so the badge
                // can be clicked with its state set.
                await(() -> text(view, R.id.fragment_user_center_doctor_name_tv).startsWith("欢迎您"));
                return view;
            }
        }
        throw new AssertionError("no user centre");
    }

    /**
     * Taps a photo slot, chooses the album, answers the picker with a new picture and waits for its
     * upload.
     */
    private void pickPhoto(Activity form, int slotId) throws Exception {
        // The file is named after the slot id, so every slot gets its own file; newFile throws if
        // that name already exists, so one slot can be filled only once per test.
        File picture = folder.newFile(slotId + ".png");
        // Writes a 40 by 30 RGB image, all black because a new BufferedImage starts with zero
        // pixels.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        form.findViewById(slotId).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The intent the form started for a result is reused as the request, so receiveResult
        // finds its request code.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The latest dialog after the result is taken as the upload's progress dialog; the step
        // returns once it has closed.
        Dialog uploading = ShadowDialog.getLatestDialog();
        await(() -> !uploading.isShowing());
    }

    /**
     * Collects each photo's picture_type into a JSON array, whose toString gives text such as
     * [1,3,2].
     */
    private static String types(JSONArray photos) throws Exception {
        JSONArray types = new JSONArray();
        for (int i = 0; i < photos.length(); i++) {
            types.put(photos.getJSONObject(i).getInt("picture_type"));
        }
        return types.toString();
    }

    /**
     * Reads each row as a RelationMedicalInfo and keeps its appointment id, in list order.
     */
    private static List<Integer> visits(RecyclerView list) {
        List<Integer> visits = new ArrayList<>();
        for (Object visit : rows(list)) {
            visits.add(((RelationMedicalInfo) visit).getAppointmentId());
        }
        return visits;
    }
}
