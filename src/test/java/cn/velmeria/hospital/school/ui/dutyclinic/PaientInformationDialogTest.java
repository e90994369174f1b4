package cn.velmeria.hospital.school.ui.dutyclinic;

import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.PROJECT;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.logIn;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.openProject;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.latestToast;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCOrderDetailInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.dutyclinic.view.PaientInformationDialog;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.view.DCIssueOrderTitleAndValueItem;
import cn.velmeria.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The patient information dialog of an order (PaientInformationDialog), as the duty room
 * opens it with the order's details: a registered patient's materials completed, and a typed
 * patient's seen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PaientInformationDialogTest {

    @Before
    public void setUp() {
        DoctorScreens.start();
        logIn();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void aRegisteredPatientsMaterialsAreCompleted() throws Exception {
        // Order 601 is opened with a screening patient id and editable set to true, which is the
        // registered-patient case with a submit button.
        PaientInformationDialog dialog = show(601, "401", true);
        View view = dialog.getWindow().getDecorView();
        assertEquals("补充资料", text(view, R.id.title_text_title));
        // The patient line and the picture grid fill in asynchronously after display, so the test
        // waits for both before reading other fields.
        await(() -> "患者:李秀英  女  62".equals(text(view, R.id.patient_username_layout_textview))
                && ((GridView) view.findViewById(R.id.activity_issue_referral_mgv)).getAdapter().getCount() == 2);
        assertEquals("联系电话:13900000021", text(view, R.id.patient_phone_dcissue_layout_textview));
        // the registered patient's summary shows, the typed patient's fields don't
        assertTrue(view.findViewById(R.id.patient_username_dcissue_layout_textview).isShown());
        assertFalse(view.findViewById(R.id.activity_dcinput_dcissue_patient_info_patient_name_et).isShown());
        assertEquals("市第一人民医院", ((DCIssueOrderTitleAndValueItem) view.findViewById(R.id.layout_dcissue_order_dialog_referral_sender_item)).getValue());
        view.findViewById(R.id.layout_dcissue_order_dialog_referral_submit_btn).performClick();
        await(() -> !dialog.isShowing());
        assertEquals("提交成功", latestToast());
        JSONObject order = StandInServer.store().first("dc_orders", "order_id", 601);
        assertEquals("dc_ecg_601.jpg", order.getJSONArray("pic_list").getString(0));
        assertEquals("2024-06-10", order.optString("cure_dt"));
    }

    @Test
    public void aTypedPatientIsSeenWithoutSubmitting() {
        // An empty screening patient id with editable set to false gives the typed-patient,
        // view-only form.
        PaientInformationDialog dialog = show(602, "", false);
        View view = dialog.getWindow().getDecorView();
        assertEquals("查看资料", text(view, R.id.title_text_title));
        await(() -> "周玉兰".equals(text(view, R.id.activity_dcinput_dcissue_patient_info_patient_name_et)));
        assertEquals("66", text(view, R.id.issue_issue_age_edit));
        // The view-only dialog hides its submit button entirely (GONE), not just disables it.
        assertEquals(View.GONE, view.findViewById(R.id.layout_dcissue_order_dialog_referral_submit_btn).getVisibility());
        assertFalse(view.findViewById(R.id.have_is_filling_patient_layout).isShown());
        assertTrue(view.findViewById(R.id.activity_dcinput_dcissue_patient_info_patient_name_et).isShown());
        assertFalse(view.findViewById(R.id.patient_username_dcissue_layout_textview).isShown());
    }

    /**
     * Fetches the order's details and shows the dialog over the project's details screen.
     */
    private static PaientInformationDialog show(int orderId, String screeningPatientId, boolean editable) {
        // The dialog needs a live host activity, so the project's details screen is opened first.
        DCProjectDetaislActivity host = openProject(PROJECT);
        // A one-element array carries the result out of the anonymous callback. The await below
        // polls it.
        DCOrderDetailInfo[] details = new DCOrderDetailInfo[1];
        DcDutyRepository.getInstance().getDCOrderDetail(orderId, new DefaultResultCallback<DCOrderDetailInfo>() {
            @Override
            public void onSuccess(DCOrderDetailInfo info, BaseResult result) {
                details[0] = info;
            }
        });
        await(() -> details[0] != null);
        PaientInformationDialog dialog = new PaientInformationDialog(host, orderId, screeningPatientId,
                R.style.custom_noActionbar_window_style, editable);
        // The details passed in are the ones the repository answered. The second argument stays
        // null in both tests.
        dialog.display(details[0], null);
        return dialog;
    }
}
