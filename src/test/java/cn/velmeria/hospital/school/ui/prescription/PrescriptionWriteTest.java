/*
 * Drives the prescription-writing activity under Robolectric, tapping its views and reading its
 * toasts, dialogs and the prescription record the server stores. Each test starts
 * PrescriptionDoctorAdviceActivity with a project id and an inquiry id as intent extras, where an
 * empty inquiry id stands for a start from the project list. It waits for the doctor's department
 * and the project name to load, then fills the form step by step. Child screens are followed by
 * reading the intent the advice screen started, starting that activity, and handing its result
 * back. A submission is checked on screen and in the stored record "RP0029".
 */
package cn.velmeria.hospital.school.ui.prescription;

import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.PROJECT;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.addDiagnosis;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.addMedicine;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.awaitStarted;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.commonMessage;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.dialog;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.handBack;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.intent;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.logIn;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.medicine;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.start;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.started;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.tap;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.text;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.type;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.hasText;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.latestToast;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.school.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.server.StandInServer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Writing a prescription as the inquiry chat and the project list start it: the clinical
 * diagnosis searched and chosen, medicines searched and added with their usage and dosage, the
 * form's checks and the server's rational-use check, an advice with its picture, submitted to
 * signing or to the patient's QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PrescriptionWriteTest {

    /**
     * Every test begins from the state DoctorScreens.start and PrescriptionScreens.logIn leave, in
     * that order. JUnit runs tearDown's TrainScreens.stop even when a test fails.
     */
    @Before
    public void setUp() {
        DoctorScreens.start();
        logIn();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    /**
     * Walks the inquiry path end to end. With inquiry id "1" the patient fields arrive filled from
     * the inquiry. Each missing piece (diagnosis, medicine, pickup way) is reported by a toast, in
     * that order, before the submission goes through to signing.
     */
    @Test
    public void aPrescriptionWrittenInAnInquiryIsSignedAndItsCardGoesBack() throws Exception {
        // The department and the inquiry's patient load asynchronously after start, so nothing is
        // read before the await below.
        PrescriptionDoctorAdviceActivity advice = start(PrescriptionDoctorAdviceActivity.class, intent(PrescriptionDoctorAdviceActivity.class)
                .putExtra(PROJECT, "IT0001").putExtra("extra_data_key_prescription_key_inquiry_id", "1"));
        // The department text is the sign that the first load has finished; the patient fields are
        // only read after it.
        await(() -> text(advice, R.id.act_prescription_doctor_advice_medical_service_et).equals("心内科"));
        assertEquals("刘洋", text(advice, R.id.act_prescription_doctor_advice_name_et));
        assertEquals("35", text(advice, R.id.act_prescription_doctor_advice_age_et));
        assertEquals("110105198901011234", text(advice, R.id.act_prescription_doctor_advice_indentity_card_et));
        // Gender is not text but a checked radio button, so it is read through isChecked.
        assertTrue(((RadioButton) advice.findViewById(R.id.act_prescription_doctor_advice_gender_man_rb)).isChecked());
        // The project name loads on its own, so it gets its own await before the pickup buttons
        // that follow it are checked.
        await(() -> text(advice, R.id.act_pre_doctor_advice_item_name_tv).equals("心血管慢病在线处方"));
        // the project offers pickup on site and at the platform, not delivery
        assertTrue(advice.findViewById(R.id.act_prescription_doctor_advice_radio_button_site).isShown());
        assertTrue(advice.findViewById(R.id.act_prescription_doctor_advice_radio_button_platform).isShown());
        assertFalse(advice.findViewById(R.id.act_prescription_doctor_advice_radio_button_order).isShown());

        // An empty form stops at the first check, the clinical diagnosis.
        tap(advice, R.id.act_prescription_doctor_advice_submission_btn);
        assertEquals("未填写临床诊断", latestToast());

        // the diagnosis: the add cell opens the search
        RecyclerView diagnoses = advice.findViewById(R.id.act_prescription_doctor_advice_rv);
        // While no diagnosis is chosen, row 0 of the diagnosis list is the add cell; clicking it
        // starts the search screen for a result.
        row(diagnoses, 0).performClick();
        // started returns the intent the advice screen launched; the project id has to travel with
        // it to the search screen.
        Intent pick = started(advice, PrescritionClinicalDiagnActivity.class);
        assertEquals("IT0001", pick.getStringExtra(PROJECT));
        // Robolectric records a started intent but does not run it, so the search screen is built
        // here from that intent.
        PrescritionClinicalDiagnActivity search = start(PrescritionClinicalDiagnActivity.class, pick);
        type(search, R.id.act_prescrition_clinical_diagn_search_et, "高血压");
        tap(search, R.id.act_prescrition_clinical_diagn_search_tv);
        RecyclerView found = search.findViewById(R.id.act_prescrition_clinical_diagn_list_rv);
        // The keyword matches two diagnoses; the first is picked and the second is only read to
        // check the row's label.
        await(() -> rows(found).size() == 2);
        assertEquals("高血压性心脏病", MineScreens.text(row(found, 1), R.id.item_prescrition_clinical_diagn_disease_name));
        row(found, 0).performClick();
        // handBack carries the search screen's result back under the pick intent, after which row
        // 0 holds the chosen diagnosis instead of the add cell.
        handBack(advice, pick, search);
        assertEquals("原发性高血压", ((ClinicalDiagnosisItem) rows(diagnoses).get(0)).getDisease());

        // With a diagnosis in, the next check in line is the medicine list.
        tap(advice, R.id.act_prescription_doctor_advice_submission_btn);
        assertEquals("未添加处方药品", latestToast());

        // a medicine: searched, out of stock ones can't be added, usage and dosage in the dialog
        tap(advice, R.id.act_prescription_add_choose_product_rl);
        Intent add = started(advice, PrescriptionAddMedicineActivity.class);
        PrescriptionAddMedicineActivity medicines = start(PrescriptionAddMedicineActivity.class, add);
        type(medicines, R.id.act_prescrition_add_medicine_search_et, "片");
        tap(medicines, R.id.act_prescrition_add_medicine_search_tv);
        RecyclerView goods = medicines.findViewById(R.id.act_prescrition_add_medicine_list_rv);
        // The keyword matches four goods; row 2 is out of stock, so its add button is gone.
        await(() -> rows(goods).size() == 4);
        assertEquals(View.GONE, row(goods, 2).findViewById(R.id.item_prescription_add_medicine_add_tv).getVisibility());
        // Adding row 0 opens the usage dialog, whose delivery ways load before it can be filled.
        row(goods, 0).findViewById(R.id.item_prescription_add_medicine_add_tv).performClick();
        Dialog usage = dialog();
        RecyclerView ways = usage.findViewById(R.id.medicine_drug_delivery_way_rv);
        await(() -> rows(ways).size() == 4);
        assertTrue(hasText(usage.findViewById(R.id.medicine_use_cycle_stv), "每晚一次"));
        // the sheet's confirm button has its word and stays on the window
        assertEquals("添加", ((TextView) usage.findViewById(R.id.medicine_add_tv)).getText().toString());
        assertTrue(usage.findViewById(R.id.medicine_add_tv).getGlobalVisibleRect(new Rect()));
        // Confirming before a delivery way is chosen is refused with a toast, so the first way is
        // picked next.
        usage.findViewById(R.id.medicine_add_tv).performClick();
        assertEquals("选择给药方式", latestToast());
        row(ways, 0).performClick();
        // One tap each on the dose and quantity plus buttons brings the dose to 2.0 and the
        // quantity to 2, as the row reads below.
        usage.findViewById(R.id.medicine_use_every_time_add_iv).performClick();
        usage.findViewById(R.id.medicine_num_add_iv).performClick();
        usage.findViewById(R.id.medicine_add_tv).performClick();
        handBack(advice, add, medicines);
        RecyclerView chosen = advice.findViewById(R.id.act_prescription_add_choose_product_rv);
        assertEquals("x2", MineScreens.text(row(chosen, 0), R.id.item_pre_doctor_advice_add_medicine_number_tv));
        // The usage line joins frequency, dose with its unit, and delivery way, comma-separated.
        assertEquals("每晚一次,每次2.0片,口服", MineScreens.text(row(chosen, 0), R.id.item_pre_doctor_advice_add_medicine_use_method_content_tv));

        // Diagnosis and medicine are in, so the pickup way is what is missing now. The platform
        // button chosen next is stored as delivery_type "2".
        tap(advice, R.id.act_prescription_doctor_advice_submission_btn);
        assertEquals("请选择取货方式", latestToast());
        tap(advice, R.id.act_prescription_doctor_advice_radio_button_platform);
        tap(advice, R.id.act_prescription_doctor_advice_submission_btn);

        // rp_auth 1: the doctor signs the note first
        Intent sign = awaitStarted(advice, BrowserActivity.class);
        String url = sign.getStringExtra("extra_data_key_loading_url");
        // The sign URL carries the prescription number and a return URL. The next assert checks
        // that it holds no HTML-escaped ampersand.
        assertTrue(url, url.contains("epws/doctor/Fdd/sign?rp_no=RX20240029&type=1&return_url="));
        assertFalse(url, url.contains("amp;"));
        // The stored record shows what was sent: the chosen diagnosis, the pickup way, the
        // inquiry, and each medicine with the quantity, dose and frequency set in the dialog.
        JSONObject rp = StandInServer.store().first("prescriptions", "rp_id", "RP0029");
        assertEquals("原发性高血压", rp.getString("icd10_name"));
        assertEquals("2", rp.getString("delivery_type"));
        assertEquals("1", rp.getString("inquiry_id"));
        JSONObject drug = rp.getJSONArray("goods_list").getJSONObject(0);
        assertEquals("G001", drug.getString("goods_id"));
        assertEquals(2, drug.getInt("goods_num"));
        assertEquals(2.0, drug.getDouble("use_dose"), 0);
        assertEquals("每晚一次", drug.getString("use_frequency"));

        // Returning RESULT_OK from the browser ends signing. The advice screen then finishes and
        // hands the inquiry a prescription card in its result intent.
        shadowOf(advice).receiveResult(sign, Activity.RESULT_OK, null);
        idle();
        assertTrue(advice.isFinishing());
        AddPrescriptionDetailsRebackInfo card = (AddPrescriptionDetailsRebackInfo) shadowOf(advice).getResultIntent()
                .getSerializableExtra("extra_data_key_prescription_key_inquiry_card");
        assertEquals("电子处方笺", card.getRpName());
        assertEquals("原发性高血压", card.getRpDiagnosis());
        assertEquals("硝苯地平控释片", card.getRpMedicine());
    }

    /**
     * A project-list prescription whose dose fails the server's rational-use check. Nothing is
     * stored until the dose is lowered, and then the prescription goes to a QR code instead of
     * signing.
     */
    @Test
    public void theRationalUseCheckStopsADoseTooHighUntilTheUsageIsEdited() throws Exception {
        PrescriptionDoctorAdviceActivity advice = projectAdvice("IT0002");
        // one delivery type and no plan: no advice, no pickup choice, no plan
        assertFalse(advice.findViewById(R.id.act_prescription_doctor_advice_et).isShown());
        assertFalse(advice.findViewById(R.id.act_prescription_choose_visit_ll).isShown());
        assertFalse(advice.findViewById(R.id.act_prescription_doctor_advice_radio_button_order).isShown());
        assertFalse(advice.findViewById(R.id.act_prescription_doctor_advice_radio_button_site).isShown());
        // addDiagnosis and addMedicine set the form directly, skipping the search screens the
        // first test walks through. The dose of 5 tablets is one over the maximum of 4 in the
        // expected message.
        addDiagnosis(advice, "糖尿病");
        PreMedicineItem medicine = medicine("G101");
        medicine.setUseMethod("口服");
        medicine.setUseFrequency("一日两次");
        medicine.setUseDose(5);
        medicine.setUseUnit("片");
        addMedicine(advice, medicine);

        tap(advice, R.id.act_prescription_doctor_advice_submission_btn);
        // The check's verdict shows in a common dialog while no record is stored. The negative
        // button closes it so the usage can be edited.
        await(() -> "二甲双胍缓释片单次用量超过最大剂量4片".equals(commonMessage()));
        assertNull(StandInServer.store().first("prescriptions", "rp_id", "RP0029"));
        dialog().findViewById(R.id.common_dialog_negative_tv).performClick();

        // the row opens the usage dialog with the project's usages
        RecyclerView chosen = advice.findViewById(R.id.act_prescription_add_choose_product_rv);
        // Clicking the row rather than an add button reopens the usage dialog for editing, so its
        // confirm button reads "完成" (done) where the first test saw "添加" (add).
        row(chosen, 0).findViewById(R.id.item_pre_doctor_advice_add_medicine_rl).performClick();
        Dialog usage = dialog();
        // This project's dialog lists two delivery ways, against four in the first test.
        await(() -> rows(usage.findViewById(R.id.medicine_drug_delivery_way_rv)).size() == 2);
        // Two taps on minus take the dose from 5 to 4 to 3, under the maximum of 4.
        usage.findViewById(R.id.medicine_use_every_time_subtract_iv).performClick();
        usage.findViewById(R.id.medicine_use_every_time_subtract_iv).performClick();
        assertEquals("完成", ((TextView) usage.findViewById(R.id.medicine_add_tv)).getText().toString());
        usage.findViewById(R.id.medicine_add_tv).performClick();
        idle();
        assertEquals("一日两次,每次3.0片,口服", MineScreens.text(row(chosen, 0), R.id.item_pre_doctor_advice_add_medicine_use_method_content_tv));

        // a prescription without an inquiry: the patient scans its QR code
        tap(advice, R.id.act_prescription_doctor_advice_submission_btn);
        await(() -> hasText(dialog().getWindow().getDecorView(), "患者扫描二维码获取处方详情"));
        Dialog qr = dialog();
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.dialog_pre_qr_code_iv)).getDrawable()).getBitmap());
        // The revise button that the medical-advice test uses is hidden for a prescription.
        assertEquals(View.GONE, qr.findViewById(R.id.dialog_pre_revise_advice_tv).getVisibility());
        JSONObject rp = StandInServer.store().first("prescriptions", "rp_id", "RP0029");
        assertEquals(2, rp.getInt("rp_type"));
        // Closing the QR dialog finishes the screen with RESULT_OK.
        qr.findViewById(R.id.dialog_pre_close_tv).performClick();
        assertTrue(advice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(advice).getResultCode());
    }

    /**
     * A medical advice (rp_type 3): the advice text is required, a device's row edits only its
     * quantity, and a picture from the album is uploaded and stored with the record.
     */
    @Test
    public void aMedicalAdviceNeedsItsAdviceAndMayBeWrittenAgain() throws Exception {
        PrescriptionDoctorAdviceActivity advice = projectAdvice("IT0003");
        // This project shows the advice section that IT0002 hides.
        assertEquals(View.VISIBLE, advice.findViewById(R.id.act_pre_doctor_advice_ll).getVisibility());
        addDiagnosis(advice, "高血压");
        // The device goes in with quantity 1, so one plus tap in the sheet makes it x2.
        PreMedicineItem device = medicine("G201");
        device.setGoodsNum(1);
        addMedicine(advice, device);

        tap(advice, R.id.act_prescription_doctor_advice_submission_btn);
        assertEquals("请填写医嘱意见", latestToast());
        type(advice, R.id.act_prescription_doctor_advice_et, "低盐饮食，每日早晚测量血压并记录");

        // a device's row opens the quantity sheet
        RecyclerView chosen = advice.findViewById(R.id.act_prescription_add_choose_product_rv);
        row(chosen, 0).findViewById(R.id.item_pre_doctor_advice_add_medicine_rl).performClick();
        Dialog sheet = dialog();
        assertNotNull(((ImageView) sheet.findViewById(R.id.medicine_num_add_iv)).getDrawable());
        assertNotNull(((ImageView) sheet.findViewById(R.id.medicine_num_subtract_iv)).getDrawable());
        sheet.findViewById(R.id.medicine_num_add_iv).performClick();
        sheet.findViewById(R.id.layout_prescrition_add_medicine_dialog_add_medicine_list_ep_tv).performClick();
        idle();
        assertEquals("x2", MineScreens.text(row(chosen, 0), R.id.item_pre_doctor_advice_add_medicine_number_tv));

        // a picture from the album, uploaded
        RecyclerView pictures = advice.findViewById(R.id.act_prescription_doctor_advice_picture_list_rv);
        // Row 0 of the picture list is the add cell; item 1 of the chooser it opens starts the
        // picker.
        row(pictures, 0).performClick();
        ListView choices = ((AlertDialog) dialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();
        // Robolectric only records the picker intent. The test therefore writes a 40×30 JPEG into
        // the cache directory and returns it as the picker's ClipData result.
        Intent picker = shadowOf(advice).getNextStartedActivityForResult().intent;
        File file = new File(AppApplication.getInstance().getCacheDir(), "ecg.jpg");
        assertTrue(ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file));
        Intent result = new Intent();
        result.setClipData(ClipData.newRawUri("pictures", Uri.fromFile(file)));
        shadowOf(advice).receiveResult(picker, Activity.RESULT_OK, result);
        // The picture list gains a row once the upload is done. Its data item is the same string
        // the record stores as rp_file.
        await(() -> rows(pictures).size() == 1);

        tap(advice, R.id.act_prescription_doctor_advice_submission_btn);
        await(() -> hasText(dialog().getWindow().getDecorView(), "患者扫描二维码获取医嘱意见"));
        JSONObject rp = StandInServer.store().first("prescriptions", "rp_id", "RP0029");
        assertEquals(3, rp.getInt("rp_type"));
        assertEquals("低盐饮食，每日早晚测量血压并记录", rp.getString("advice_desc"));
        assertEquals(rows(pictures).get(0), rp.getJSONArray("file_list").getJSONObject(0).getString("rp_file"));
        assertEquals(0, rp.getInt("audit_doc_id"));

        // writing another keeps the screen
        dialog().findViewById(R.id.dialog_pre_revise_advice_tv).performClick();
        idle();
        assertFalse(advice.isFinishing());
    }

    /**
     * Two refusals. An age under six becomes a medication advice (rp_type 4) once the warning is
     * dismissed. A project with no department for the doctor stops at a toast.
     */
    @Test
    public void aChildsPrescriptionGoesAsAMedicationAdviceAndNoneWithoutTheRight() throws Exception {
        PrescriptionDoctorAdviceActivity advice = projectAdvice("IT0002");
        // Age 4 replaces projectAdvice's 58 and falls under the six-year limit the warning names.
        type(advice, R.id.act_prescription_doctor_advice_age_et, "4");
        addDiagnosis(advice, "糖尿病");
        PreMedicineItem medicine = medicine("G101");
        medicine.setUseDose(1);
        addMedicine(advice, medicine);
        tap(advice, R.id.act_prescription_doctor_advice_submission_btn);
        assertTrue(commonMessage().startsWith("根据互联网诊疗办法规定，不得为六岁以下儿童开具用药处方"));
        // The negative button carries on as an advice instead of cancelling; the QR dialog follows
        // and the record holds rp_type 4.
        dialog().findViewById(R.id.common_dialog_negative_tv).performClick();
        await(() -> hasText(dialog().getWindow().getDecorView(), "患者扫描二维码获取用药建议"));
        assertEquals(4, StandInServer.store().first("prescriptions", "rp_id", "RP0029").getInt("rp_type"));

        // a project the doctor may not prescribe in gives no department: nothing goes
        PrescriptionDoctorAdviceActivity none = start(PrescriptionDoctorAdviceActivity.class, intent(PrescriptionDoctorAdviceActivity.class)
                .putExtra(PROJECT, "IT0004").putExtra("extra_data_key_prescription_key_inquiry_id", ""));
        await(() -> text(none, R.id.act_pre_doctor_advice_item_name_tv).equals("呼吸科在线处方"));
        type(none, R.id.act_prescription_doctor_advice_name_et, "周敏");
        type(none, R.id.act_prescription_doctor_advice_age_et, "58");
        tap(none, R.id.act_prescription_doctor_advice_submission_btn);
        // The toast asks the doctor to contact the platform to complete the profile, and the
        // patient typed in does not get the submission through.
        assertEquals("请联系示例平台完善个人资料", latestToast());
    }

    /**
     * The server's purchase check looks at the medicines' dealers. When no one dealer sells them
     * all, the screen offers to send a medication advice instead and stores nothing.
     */
    @Test
    public void aCartWhoseFirstDealerIsMissingFromAMiddleMedicineIsOfferedAsAnAdvice() throws Exception {
        PrescriptionDoctorAdviceActivity advice = projectAdvice("IT0002");
        addDiagnosis(advice, "糖尿病");
        // dealer 502, then 501 only, then 502 again: no dealer sells all three
        addMedicine(advice, medicine("G101"));
        addMedicine(advice, medicine("G001"));
        addMedicine(advice, medicine("G004"));
        // The message warns that the medicines can't be bought and that going on makes a
        // medication advice.
        tap(advice, R.id.act_prescription_doctor_advice_submission_btn);
        assertEquals("药品无法正常购买，建议更换药品，若继续提交则生成「用药建议」给咨询的患者。", commonMessage());
        assertNull(StandInServer.store().first("prescriptions", "rp_id", "RP0029"));
    }

    /**
     * With IT0002's details failed, the form still fills, but submission stops at the "数据加载失败"
     * (load failed) toast and never reaches the pickup-way check.
     */
    @Test
    public void submittingWithoutTheProjectDetailsAsksNoPickupWayAndSendsNoPrescription() throws Exception {
        // the inquiry belongs to IT0001, so the project request for IT0002 fails while the doctor loads
        PrescriptionDoctorAdviceActivity advice = start(PrescriptionDoctorAdviceActivity.class, intent(PrescriptionDoctorAdviceActivity.class)
                .putExtra(PROJECT, "IT0002").putExtra("extra_data_key_prescription_key_inquiry_id", "1"));
        await(() -> text(advice, R.id.act_prescription_doctor_advice_medical_service_et).equals("心内科"));
        // An empty project name is the visible sign that the project request failed.
        assertEquals("", text(advice, R.id.act_pre_doctor_advice_item_name_tv));
        addDiagnosis(advice, "高血压");
        addMedicine(advice, medicine("G004"));
        tap(advice, R.id.act_prescription_doctor_advice_submission_btn);
        assertEquals("数据加载失败", latestToast());
    }

    /**
     * The writing screen of a project, as the project list starts it (no inquiry), with the
     * patient filled in once the doctor's department is in.
     */
    private static PrescriptionDoctorAdviceActivity projectAdvice(String itemId) {
        // An empty inquiry id marks a start from the project list, so there is no inquiry to fill
        // the patient.
        PrescriptionDoctorAdviceActivity advice = start(PrescriptionDoctorAdviceActivity.class, intent(PrescriptionDoctorAdviceActivity.class)
                .putExtra(PROJECT, itemId).putExtra("extra_data_key_prescription_key_inquiry_id", ""));
        // Both loads must be in before the patient's name and age are typed.
        await(() -> text(advice, R.id.act_prescription_doctor_advice_medical_service_et).equals("心内科")
                && !text(advice, R.id.act_pre_doctor_advice_item_name_tv).isEmpty());
        type(advice, R.id.act_prescription_doctor_advice_name_et, "周敏");
        type(advice, R.id.act_prescription_doctor_advice_age_et, "58");
        return advice;
    }
}
