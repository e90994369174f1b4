/*
 * Checks the project details screens against the server's orders. openProject gives the first
 * screen, whose figures, menu buttons and tab strip are read. Its open and finished referral lists
 * are found through referrals() by tab and compared by order id and by which action layouts each
 * row shows. A project with no orders hides both the tabs and the figures. The second details
 * screen is started from a project extra and lists all the doctor's orders in one list. Every test
 * starts the doctor side and logs in, and tearDown stops it.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.PROJECT;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.PROJECT_WITHOUT_ORDERS;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.figures;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.logIn;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.openProject;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.orderIds;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.referrals;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A duty project's details (DCProjectDetaislActivity, DCProjectDetaisl2Activity, as a
 * project menu opens them) with its figures, buttons and door referrals listed by state
 * (FinishStateDoorReferralFragment, OutpatientReferralAdapter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class DCProjectDetailsTest {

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
    public void theProjectShowsItsFiguresButtonsAndReferralsByState() {
        DCProjectDetaislActivity details = openProject(PROJECT);
        // figures() returns the figure texts in layout order, each a label followed by a count and
        // its unit.
        assertEquals(List.of("患者数 5人", "远程门诊 2次", "在线转诊 2次"), figures(details.findViewById(R.id.project_data_area_layout)));
        RecyclerView buttons = details.findViewById(R.id.fg_home_page_project_menu_rv);
        // Five menu buttons. Index 4 opens the patient list further down.
        assertEquals(5, rows(buttons).size());
        assertEquals(View.VISIBLE, details.findViewById(R.id.fg_project_details_stl).getVisibility());

        // open ones: the doctor's own referral, one referred to the doctor, an outpatient order
        RecyclerView open = referrals(details, 1);
        // The open orders come in list order, not id order: 602, 601, then 604.
        assertEquals(List.of(602, 601, 604), orderIds(open));
        // Row 0 is a referral launched by another doctor to this one. It offers the opinion action
        // and hides the upload button that the launcher's own row 1 shows.
        View referredToMe = row(open, 0);
        assertEquals("发起方:县人民医院 周强", text(referredToMe, R.id.item_launch_doctor_hos_tv));
        // The state text is the order's kind and its status on two lines, joined by a newline.
        assertEquals("转诊\n未完成", text(referredToMe, R.id.item_state_tv));
        assertEquals("预约时间：2024年06月11日  14:00-14:30", text(referredToMe, R.id.item_insert_dt));
        assertEquals(View.VISIBLE, referredToMe.findViewById(R.id.give_an_opinion_diagnosis_and_treatment_layout).getVisibility());
        assertEquals(View.GONE, referredToMe.findViewById(R.id.upload_patient_info_button).getVisibility());
        assertEquals(View.VISIBLE, row(open, 1).findViewById(R.id.upload_patient_info_button).getVisibility());
        assertEquals(View.VISIBLE, row(open, 2).findViewById(R.id.cellphone_button).getVisibility());

        ((android.support.v4.view.ViewPager) details.findViewById(R.id.fg_project_details_vp)).setCurrentItem(1);
        RecyclerView finished = referrals(details, 2);
        // The finished orders are 603 and 605. The finished outpatient row offers its opinion, and
        // the finished referral offers its referral order.
        assertEquals(List.of(603, 605), orderIds(finished));
        assertEquals("门诊\n已完成", text(row(finished, 0), R.id.item_state_tv));
        assertEquals(View.VISIBLE, row(finished, 0).findViewById(R.id.see_opinion_diagnosis_and_treatment_layout).getVisibility());
        assertEquals(View.VISIBLE, row(finished, 1).findViewById(R.id.see_referral_order_layout).getVisibility());

        // 随访管理 opens the project's patients
        row(buttons, 4).performClick();
        Intent patients = shadowOf(details).getNextStartedActivity();
        assertEquals(DCProjectOfPatientListActivity.class.getName(), patients.getComponent().getClassName());
        // The project travels as a serialized DCProjectInfo extra and is matched by its item id.
        assertEquals(PROJECT, ((DCProjectInfo) patients.getSerializableExtra("extra_data_key_project_info")).getItemId());
    }

    @Test
    public void aProjectWithoutOrdersShowsOnlyItsOpenTabAndNoFigures() {
        DCProjectDetaislActivity details = openProject(PROJECT_WITHOUT_ORDERS);
        // The tab strip hides only after the project's data arrives, so that state is awaited.
        await(() -> details.findViewById(R.id.fg_project_details_stl).getVisibility() == View.GONE);
        assertEquals(View.GONE, details.findViewById(R.id.project_data_area_layout).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.top_back_null).getVisibility());
        RecyclerView open = referrals(details, 1);
        // The adapter reports one item while rows() finds none, so the only item is not an order
        // row.
        await(() -> open.getAdapter().getItemCount() == 1);
        assertEquals(0, rows(open).size());
    }

    @Test
    public void theSecondDetailsScreenListsAllTheDoctorsOrders() {
        // Started directly with the project extra instead of through a menu.
        DCProjectDetaisl2Activity details = DutyClinicScreens.start(DCProjectDetaisl2Activity.class,
                DutyClinicScreens.intent(DCProjectDetaisl2Activity.class).putExtra("extra_data_key_project_info", DutyClinicScreens.project(PROJECT)));
        ViewGroup figures = details.findViewById(R.id.project_data_area_layout);
        await(() -> figures.getChildCount() > 0);
        // This screen shows four figures, worded differently from the first screen's three.
        assertEquals(List.of("登记患者 2人", "完成远程门诊 1次", "完成在线转诊 0次", "体检项目 3次"), figures(figures));
        RecyclerView list = details.findViewById(R.id.project_list_view);
        await(() -> rows(list).size() == 5);
        // The list shows open orders first, then finished ones, each group in the same order as
        // the first screen's two tabs.
        assertEquals(List.of(602, 601, 604, 603, 605), orderIds(list));
        ViewGroup buttons = details.findViewById(R.id.project_button_area_layout);
        // Child 3 of the button area is the follow-up management entry. It leads to the same
        // patient list as the first screen's menu row 4.
        assertEquals("随访管理", text(buttons.getChildAt(3), R.id.item_user_center_menu_tv));
        buttons.getChildAt(3).performClick();
        assertEquals(DCProjectOfPatientListActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // Runs the pending main-looper work once more before the test ends.
        MineScreens.idle();
    }
}
