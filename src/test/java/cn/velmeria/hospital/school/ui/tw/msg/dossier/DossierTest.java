/*
 * Drives the dossier history screen in Robolectric against the StandInServer and its store. Each
 * test logs the doctor in, fetches inquiry 1 through MsgManager and opens
 * UserDossierHistoryActivity with a UserDossierInfo built from it. Every load is asynchronous, so
 * each check waits on the RecyclerView's rows first. The first test walks the two filters and the
 * public-case button, and checks that the change reaches the store. The second seeds extra records
 * so the history spans two pages.
 */
package cn.velmeria.hospital.school.ui.tw.msg.dossier;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.school.core.entity.tw.UserDossierHistoryInfo;
import cn.velmeria.hospital.school.core.entity.tw.UserDossierInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat's dossier tool: the patient's earlier inquiries with their diagnoses, filtered to
 * the doctor's own and to those still without a diagnosis, a case made public, a row's inquiry
 * opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class DossierTest {

    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void thePatientsDossierHistoryShowsFiltersAndMakesACasePublic() {
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        UserDossierHistoryActivity dossier = openInquiryOnesDossier();
        RecyclerView history = dossier.findViewById(R.id.act_user_dossier_history_rv);
        // rows() holds only the data, while row() indexes views with the header at 0, which is why
        // row 3 is inquiry 105 and row 5 is 119.
        await(() -> rows(history).size() == 5);
        // the patient's finished text and phone inquiries, the doctor's and another doctor's (header first)
        assertEquals(List.of("101", "201", "105", "209", "119"), ids(history));
        View diagnosed = row(history, 3);
        assertEquals("发热咽痛，咽部充血", text(diagnosed, R.id.diagnosis_des));
        assertEquals("取消公开病例", text(diagnosed, R.id.open_case_btn));
        // Inquiry 119 is another doctor's, so its row offers no public-case button at all.
        assertEquals(View.GONE, row(history, 5).findViewById(R.id.open_case_btn).getVisibility());

        // The own-diagnosis filter drops only 119; the needs-diagnosis filter then also drops 105,
        // the one row with a diagnosis.
        filter(dossier, R.id.mine_diagnosis);
        await(() -> ids(history).equals(List.of("101", "201", "105", "209")));
        filter(dossier, R.id.need_diagnosis);
        await(() -> ids(history).equals(List.of("101", "201", "209")));
        View first = row(history, 1);
        assertEquals("未填写初步诊断，请补充。", text(first, R.id.no_diagnosis));
        // Making 101 public flips its label to the undo text once the server answers, and the
        // store's inquiry_diagnoses row for 101 then carries classic_flag 1.
        first.findViewById(R.id.open_case_btn).performClick();
        await(() -> text(row(history, 1), R.id.open_case_btn).equals("取消公开病例"));
        assertEquals(1, StandInServer.store().first("inquiry_diagnoses", "inquiry_id", "101").optInt("classic_flag"));

        row(history, 1).performClick();
        // A row click hands its inquiry id to the next activity in the extra_key_inquiry_id extra.
        assertEquals("101", shadowOf(dossier).getNextStartedActivity().getStringExtra("extra_key_inquiry_id"));
    }

    @Test
    public void aDossierHistoryOfMoreThanOnePageLoadsItsLastRecord() throws Exception {
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        JSONObject seen = StandInServer.store().first("inquiry_records", "inquiry_id", "101");
        // Copies 101's record 26 times under ids 601 to 626, each a day (86400 seconds) earlier
        // than the one before, so the history holds 31 rows: the first page shows 30, and only a
        // scroll to the end loads the 31st.
        for (int i = 1; i <= 26; i++) {
            StandInServer.store().table("inquiry_records").add(new JSONObject(seen.toString())
                    .put("inquiry_id", String.valueOf(600 + i)).put("insert_dt", seen.optLong("insert_dt") - 86400L * i));
        }
        UserDossierHistoryActivity dossier = openInquiryOnesDossier();
        RecyclerView history = dossier.findViewById(R.id.act_user_dossier_history_rv);
        await(() -> rows(history).size() == 30);
        history.scrollBy(0, 100000);
        await(() -> rows(history).size() == 31);
    }

    /** Opens the dossier history as the chat does, from inquiry 1's info. */
    private static UserDossierHistoryActivity openInquiryOnesDossier() {
        // A list holds the answer because the anonymous callback can only capture an effectively
        // final local.
        List<InquiryInfo> inquiry = new ArrayList<>();
        AppApplication.getInstance().getManager(MsgManager.class).getInquiryInfo("1", true, new DefaultResultCallback<InquiryInfo>() {
            @Override
            public void onSuccess(InquiryInfo result, BaseResult baseResult) {
                inquiry.add(result);
            }
        });
        // getInquiryInfo answers asynchronously, so the intent can't be built until the callback
        // has delivered.
        await(() -> !inquiry.isEmpty());
        Intent intent = new Intent(AppApplication.getInstance(), UserDossierHistoryActivity.class);
        intent.putExtra(UserDossierHistoryActivity.KEY_USER_DOSSIER_INFO, UserDossierInfo.create(inquiry.get(0)));
        // setup() takes the activity through create, start and resume, so its first load starts
        // here.
        return Robolectric.buildActivity(UserDossierHistoryActivity.class, intent).setup().get();
    }

    private static void filter(UserDossierHistoryActivity dossier, int option) {
        ((AppActionBar) dossier.findViewById(R.id.top_bar)).getRightIconBtn().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
    }

    private static List<String> ids(RecyclerView history) {
        List<String> ids = new ArrayList<>();
        for (Object info : rows(history)) {
            // Each data row must be a UserDossierHistoryInfo, or the cast fails.
            ids.add(((UserDossierHistoryInfo) info).getInquiryId());
        }
        return ids;
    }
}
