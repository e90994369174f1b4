/*
 * Tests the referral screens, reusing DCBookingTest's DOCTOR, appointment() and newest() and the
 * DutyClinicScreens helpers. Each test logs in, then opens a screen in one of two ways. Either it
 * builds an intent itself, or it taps a button in a project's referral list (referrals(details, 1)
 * for the open tab, 2 for the finished one) and takes the started intent with next. The tests
 * check validation toasts, submit, and then read the saved order, message or list row from the
 * server store or the reloaded list. value reads a DCIssueOrderTitleAndValueItem.
 * openFirstOpenReferralsBill builds the editable bill intent several tests share.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import static cn.velmeria.hospital.school.ui.dutyclinic.DCBookingTest.DOCTOR;
import static cn.velmeria.hospital.school.ui.dutyclinic.DCBookingTest.appointment;
import static cn.velmeria.hospital.school.ui.dutyclinic.DCBookingTest.newest;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.PROJECT;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.logIn;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.openProject;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.pickPicture;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.records;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.referrals;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.start;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.type;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.latestToast;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.view.DCIssueOrderTitleAndValueItem;
import cn.velmeria.server.StandInServer;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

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

/**
 * Referrals: one filled with its checks and pictures (DCReferralInputPatientInfoActivity), the
 * launcher's one completed from the open list (DCReferralNewOrEditPatientInfoActivity), the bill
 * (DCReferralBillActivity), the referred doctor's diagnosis and treatment opinion
 * (DCReferralDiagnosisAndTreatmentOpinionsActivity) then seen read-only
 * (DCSeeDiagnosisAndTreatmentOpinionsActivity), and a referral's patient
 * (DCOutpatientDepartmentSeePatientInfoActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class DCReferralTest {

    @Before
    public void setUp() {
        DoctorScreens.start();
        // Every referral screen here needs the logged-in doctor, so the login happens before each
        // test.
        logIn();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void aReferralIsFilledWithItsReasonChecksAndPictures() throws Exception {
        // The appointment intent is retargeted with setClass, so its extras reach the referral
        // input screen unchanged.
        Intent intent = appointment().setClass(AppApplication.getInstance(), DCReferralInputPatientInfoActivity.class);
        DCReferralInputPatientInfoActivity referral = start(DCReferralInputPatientInfoActivity.class, intent);
        ViewGroup checks = referral.findViewById(R.id.layout_dcissue_order_dialog_referral_checks_fl);
        // The default checks, the sender and the patient line load asynchronously. Waiting for all
        // three keeps the later assertions from racing the loads.
        await(() -> checks.getChildCount() == 3
                && "市第一人民医院  张伟".equals(value(referral, R.id.layout_dcissue_order_dialog_referral_sender_item))
                && text(referral.getWindow().getDecorView(), R.id.patient_info_text).startsWith("患者:王建国"));
        assertEquals("县人民医院  周强", value(referral, R.id.layout_dcissue_order_dialog_referral_receiver_item));

        View submit = referral.findViewById(R.id.activity_dc_referral_input_patient_info_call_btn);
        // Submitting before a reason is typed is refused with a toast.
        submit.performClick();
        assertEquals("请填写转诊原因", latestToast());
        // Tapping the second chip selects it, and the typed check is then added as a new chip.
        checks.getChildAt(1).performClick();
        type(referral, R.id.layout_dcissue_order_dialog_referral_check_item, "冠脉CTA");
        referral.findViewById(R.id.layout_dcissue_order_dialog_referral_add_check_btn).performClick();
        type(referral, R.id.layout_dcissue_order_dialog_referral_check_item, "心电图");
        referral.findViewById(R.id.layout_dcissue_order_dialog_referral_add_check_btn).performClick();
        // Adding a name already among the chips is refused, so the count stays at 4: the 3 loaded
        // plus the one added.
        assertEquals("该检查检验已经存在，请勿重复添加", latestToast());
        assertEquals(4, checks.getChildCount());
        // pickPicture returns the uploaded path, which must come back as the first entry of the
        // order's pic_list.
        String uploaded = pickPicture(referral, "ecg.jpg");
        type(referral, R.id.layout_dcissue_order_dialog_referral_send_reason_et, "胸痛反复发作");
        submit.performClick();
        await(referral::isFinishing);

        JSONObject order = newest();
        assertEquals(19, order.optInt("order_type"));
        assertEquals(DOCTOR.getUserId(), order.optInt("doctor_id"));
        // 402 is the id of the patient the screen shows when it opens.
        assertEquals(402, order.optInt("reg_patient_id"));
        JSONObject trans = order.getJSONArray("trans_arr").getJSONObject(0);
        assertEquals("胸痛反复发作", trans.optString("referral_desc"));
        // The selected chip comes first and the added check second, joined by a comma.
        assertEquals("心电图,冠脉CTA", trans.optString("inspect"));
        assertEquals(uploaded, order.getJSONArray("pic_list").getString(0));
        assertEquals("2024.06.20 周四 09:00-09:30", order.optString("cure_dt"));
        // Submitting must also create one message of type 4.
        await(() -> records("dc_messages", message -> message.optInt("type") == 4).size() == 1);
    }

    @Test
    public void thePatientChosenForAReferralStaysChosenWhenTheScreenComesBack() {
        Intent intent = appointment().setClass(AppApplication.getInstance(), DCReferralInputPatientInfoActivity.class);
        // The controller is kept so that the test can pause and resume the same activity later.
        ActivityController<DCReferralInputPatientInfoActivity> controller = Robolectric.buildActivity(DCReferralInputPatientInfoActivity.class, intent).setup();
        DCReferralInputPatientInfoActivity referral = controller.get();
        View screen = referral.getWindow().getDecorView();
        ViewGroup checks = referral.findViewById(R.id.layout_dcissue_order_dialog_referral_checks_fl);
        await(() -> checks.getChildCount() == 3 && text(screen, R.id.patient_info_text).startsWith("患者:王建国"));
        referral.findViewById(R.id.patient_info_text).performClick();
        // Tapping the patient line opens a popup with the patient list. Choosing its second row
        // must replace the patient line at once.
        RecyclerView choices = shadowOf(AppApplication.getInstance()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.activity_patient_list_rv);
        row(choices, 1).performClick();
        assertTrue(text(screen, R.id.patient_info_text).startsWith("患者:李秀英"));
        // back from another screen: the patients load again
        controller.pause().resume();
        await(() -> !MineScreens.requesting());
        assertTrue(text(screen, R.id.patient_info_text).startsWith("患者:李秀英"));
        checks.getChildAt(1).performClick();
        type(referral, R.id.layout_dcissue_order_dialog_referral_send_reason_et, "胸痛反复发作");
        referral.findViewById(R.id.activity_dc_referral_input_patient_info_call_btn).performClick();
        await(referral::isFinishing);
        // 401 is the id of the patient chosen from the popup, so the order must carry it, not the
        // one shown at start.
        assertEquals(401, newest().optInt("reg_patient_id"));
    }

    @Test
    public void theLaunchersReferralGetsItsPicturesFromTheOpenList() throws Exception {
        DCProjectDetaislActivity details = openProject(PROJECT);
        RecyclerView open = referrals(details, 1);
        // The upload button of the second open referral opens the edit screen, and next(details)
        // takes its intent.
        row(open, 1).findViewById(R.id.upload_patient_info_button).performClick();
        DCReferralNewOrEditPatientInfoActivity edit = start(DCReferralNewOrEditPatientInfoActivity.class, next(details));
        View screen = edit.getWindow().getDecorView();
        await(() -> "患者:李秀英  女  62".equals(text(screen, R.id.patient_username_layout_textview)));
        // a registered patient: its summary, not the typed fields, under the title bar at the top
        assertTrue(edit.findViewById(R.id.patient_username_layout_textview).isShown());
        assertFalse(edit.findViewById(R.id.activity_dcinput_patient_info_patient_name_et).isShown());
        // A top of 0 places the action bar at the very top of its parent.
        assertEquals(0, edit.findViewById(R.id.activity_dcinput_patient_info_actionbar).getTop());
        GridView pictures = edit.findViewById(R.id.activity_rounds_add_medical_mgv);
        assertEquals(2, pictures.getAdapter().getCount());
        // the earlier picture goes, a new one comes
        pictures.getChildAt(0).findViewById(R.id.item_first_course_medical_delete_iv).performClick();
        // Lets the adapter apply the deletion before a new picture is picked.
        idle();
        String uploaded = pickPicture(edit, "ecg2.jpg");
        edit.findViewById(R.id.activity_dc_referral_input_patient_info_call_btn).performClick();
        await(edit::isFinishing);
        assertEquals("提交成功", latestToast());
        // the list hears of it and reloads
        await(() -> List.of(uploaded).equals(((OutpatientReferralInfo) rows(open).get(1)).getPicList()));
        // This edit leaves the order unfinished, unlike submitting the bill below.
        assertEquals(0, StandInServer.store().first("dc_orders", "order_id", 601).optInt("order_finish"));
    }

    @Test
    public void theBillOfAReferralFinishesIt() throws Exception {
        DCReferralBillActivity bill = openFirstOpenReferralsBill();
        assertEquals("周玉兰", text(bill.getWindow().getDecorView(), R.id.activity_dcinput_patient_info_patient_name_et));
        // A ten-digit number is refused with a toast. The eleven-digit one typed next is accepted.
        type(bill, R.id.activity_dcinput_patient_info_patient_phonenum_et, "1390000003");
        bill.findViewById(R.id.activity_dc_referral_input_patient_info_call_btn).performClick();
        assertEquals("请填写正确的手机号码", latestToast());
        type(bill, R.id.activity_dcinput_patient_info_patient_phonenum_et, "13900000031");
        type(bill, R.id.disease_diagnose_et, "高血压3级");
        type(bill, R.id.illness_abstract_et, "血压波动大");
        bill.findViewById(R.id.activity_dc_referral_input_patient_info_call_btn).performClick();
        await(bill::isFinishing);
        JSONObject order = StandInServer.store().first("dc_orders", "order_id", 602);
        // Submitting the bill finishes order 602 and stores the diagnosis as the first entry of
        // advice_arr.
        assertEquals(1, order.optInt("order_finish"));
        assertEquals("高血压3级", order.getJSONArray("advice_arr").optJSONObject(0).optString("disease_name"));
    }

    @Test
    public void aBillWithoutTheAgeIsStillSent() {
        DCReferralBillActivity bill = openFirstOpenReferralsBill();
        // The age field is emptied to show that the bill is still sent without it.
        type(bill, R.id.dcinput_patient_info_patient_age_et, "");
        type(bill, R.id.activity_dcinput_patient_info_patient_phonenum_et, "13900000031");
        type(bill, R.id.disease_diagnose_et, "高血压3级");
        bill.findViewById(R.id.activity_dc_referral_input_patient_info_call_btn).performClick();
        await(bill::isFinishing);
        assertEquals(1, StandInServer.store().first("dc_orders", "order_id", 602).optInt("order_finish"));
    }

    @Test
    public void aBillThatFailedToSendFreesTheScreen() {
        DCReferralBillActivity bill = openFirstOpenReferralsBill();
        type(bill, R.id.activity_dcinput_patient_info_patient_phonenum_et, "13900000031");
        type(bill, R.id.disease_diagnose_et, "高血压3级");
        // Only the submit click runs offline, so the screen loads normally but its send fails.
        MineScreens.offline(() -> bill.findViewById(R.id.activity_dc_referral_input_patient_info_call_btn).performClick());
        assertEquals("网络连接不可用", latestToast());
        // On failure, the progress dialog is dismissed and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(bill.isFinishing());
    }

    @Test
    public void theReferredDoctorsOpinionFinishesTheReferralAndIsSeenReadOnly() throws Exception {
        DCProjectDetaislActivity details = openProject(PROJECT);
        RecyclerView open = referrals(details, 1);
        row(open, 0).findViewById(R.id.give_an_opinion_diagnosis_and_treatment_layout).performClick();
        DCReferralDiagnosisAndTreatmentOpinionsActivity opinion = start(DCReferralDiagnosisAndTreatmentOpinionsActivity.class, next(details));
        ViewGroup drugs = opinion.findViewById(R.id.layout_dcissue_order_dialog_suggestion_drug_fl);
        ViewGroup checks = opinion.findViewById(R.id.layout_dcissue_order_dialog_referral_checks_fl);
        // The suggested drugs and checks load asynchronously. The test waits for 2 drug chips and
        // 3 check chips.
        await(() -> drugs.getChildCount() == 2 && checks.getChildCount() == 3);
        assertEquals("66", text(opinion.getWindow().getDecorView(), R.id.dcinput_patient_info_patient_age_et));
        // Selecting the second drug adds exactly one usage row, and selecting the first check
        // makes it the advice's inspect value.
        drugs.getChildAt(1).performClick();
        checks.getChildAt(0).performClick();
        RecyclerView usage = opinion.findViewById(R.id.layout_dcissue_order_dialog_suggestion_drug_usage_dosage_rv);
        assertEquals(1, usage.getAdapter().getItemCount());
        // its dose set by hand: both the dose and its unit are needed
        row(usage, 0).findViewById(R.id.item_dcissue_order_custom_drug_drug_dosage_ll).performClick();
        // The add-dosage entry in the usage dialog opens a second dialog, which becomes the latest
        // dialog and is held as dose.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dcdrug_usage_window_add_dosage_tv).performClick();
        Dialog dose = ShadowDialog.getLatestDialog();
        // Confirming with empty fields is refused with a toast.
        dose.findViewById(R.id.layotu_dcdrug_usage_custom_window_sure_tv).performClick();
        assertEquals("请输入剂量", latestToast());
        ((EditText) dose.findViewById(R.id.layotu_dcdrug_usage_custom_window_cycle_et)).setText("60");
        ((EditText) dose.findViewById(R.id.layotu_dcdrug_usage_custom_window_cyclenum_et)).setText("mg");
        // The value typed into the cycle field becomes the saved dose, here 60.
        dose.findViewById(R.id.layotu_dcdrug_usage_custom_window_sure_tv).performClick();
        type(opinion, R.id.disease_diagnose_et, "高血压3级");
        type(opinion, R.id.illness_abstract_et, "加用利尿剂，两周后复诊");
        opinion.findViewById(R.id.activity_dc_referral_input_patient_info_call_btn).performClick();
        await(opinion::isFinishing);
        // The opinion is written as the first advice of order 602, with the chosen check and drug.
        JSONObject advice = StandInServer.store().first("dc_orders", "order_id", 602).getJSONArray("advice_arr").getJSONObject(0);
        assertEquals("血常规", advice.optString("inspect"));
        assertEquals("硝苯地平控释片", advice.getJSONArray("pres_list").getJSONObject(0).optString("drug_name"));
        assertEquals("60", advice.getJSONArray("pres_list").getJSONObject(0).optString("dose"));
        // Submitting the opinion must also create one message of type 2.
        await(() -> records("dc_messages", message -> message.optInt("type") == 2).size() == 1);

        // back on the details: the referral went to the finished tab, where its opinion is seen
        ((SmartRefreshLayout) open.getParent()).autoRefresh();
        await(() -> !DutyClinicScreens.orderIds(open).contains(602));
        ((ViewPager) details.findViewById(R.id.fg_project_details_vp)).setCurrentItem(1);
        RecyclerView finished = referrals(details, 2);
        await(() -> DutyClinicScreens.orderIds(finished).contains(602));
        // The finished row's model is passed as the extra of the read-only opinion screen, as the
        // row would pass it.
        OutpatientReferralInfo done = (OutpatientReferralInfo) rows(finished).get(0);
        assertEquals(View.VISIBLE, row(finished, 0).findViewById(R.id.see_opinion_diagnosis_and_treatment_layout).getVisibility());
        Activity seen = start(DCSeeDiagnosisAndTreatmentOpinionsActivity.class, DutyClinicScreens.intent(DCSeeDiagnosisAndTreatmentOpinionsActivity.class)
                .putExtra("extra_data_key_outpatientreferral_info", done));
        View screen = seen.getWindow().getDecorView();
        assertEquals("高血压3级", text(screen, R.id.disease_diagnose_et));
        assertEquals("加用利尿剂，两周后复诊", text(screen, R.id.illness_abstract_et));
        assertEquals("周玉兰", text(screen, R.id.activity_dcinput_patient_info_patient_name_et));
        assertEquals("女", text(screen, R.id.gender_spinner));
    }

    @Test
    public void aReferralsPatientIsSeenWithItsReasonAndChecks() {
        DCProjectDetaislActivity details = openProject(PROJECT);
        // The see-patient button of the first open referral opens the patient screen, which the
        // test takes through next.
        row(referrals(details, 1), 0).findViewById(R.id.see_patient_info_button).performClick();
        Activity patient = start(DCOutpatientDepartmentSeePatientInfoActivity.class, next(details));
        View screen = patient.getWindow().getDecorView();
        assertEquals("患者：周玉兰 女 66岁", text(screen, R.id.patient_username_layout_textview_temp));
        assertEquals("2024年06月11日  14:00-14:30", text(screen, R.id.layout_dcissue_order_dialog_referral_curedt_tv));
        assertEquals("县人民医院  周强", value(patient, R.id.layout_dcreferral_make_sure_dialog_sender_item));
        ViewGroup checks = patient.findViewById(R.id.inspect_fl);
        // The patient screen lists the referral's single check.
        assertEquals(1, checks.getChildCount());
        assertEquals("血常规", text(checks.getChildAt(0), R.id.layout_dccheck_item_title));
        assertTrue(patient.findViewById(R.id.bottom_hospital_layout).getVisibility() == View.VISIBLE);
    }

    /**
     * The bill of the project's first open referral, as its row opens it, editable.
     */
    private static DCReferralBillActivity openFirstOpenReferralsBill() {
        // Opens the project, takes the first model from the open tab, and passes it with the
        // editable flag set to true.
        OutpatientReferralInfo referred = (OutpatientReferralInfo) rows(referrals(openProject(PROJECT), 1)).get(0);
        return start(DCReferralBillActivity.class, DutyClinicScreens.intent(DCReferralBillActivity.class)
                .putExtra("extra_data_key_item_canbe_edit", true).putExtra("extra_data_key_outpatientreferral_info", referred));
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails right here with a message when the tap started no screen, rather than with a null
        // pointer later.
        assertTrue("no screen started", intent != null);
        return intent;
    }

    private static String value(Activity screen, int id) {
        // The id must belong to a DCIssueOrderTitleAndValueItem, or the cast fails.
        return ((DCIssueOrderTitleAndValueItem) screen.findViewById(id)).getValue();
    }
}
