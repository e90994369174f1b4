/*
 * Drives the diagnosis screens directly, each started through RecordScreens.start with the extras
 * it reads. The first test chooses one of the offered tags and adds one picked in
 * HuimeiSearchActivity, whose result is fed back with receiveResult. It then passes the
 * note-length check and submits, and verifies the submission through the
 * PreliminaryDiagnosisManager listener and by reading the diagnosis back. The second test chooses
 * a symptom and runs keyword searches in HelpDiagnosisActivity, then opens a disease's page and
 * reads the URL that its WebView loaded.
 */
package cn.velmeria.hospital.school.ui.tw.msg.diagnosis;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.open;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.tw.DiagnosisResult;
import cn.velmeria.hospital.school.core.manager.tw.PreliminaryDiagnosisManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.tw.common.view.CheckGroupView;
import cn.velmeria.hospital.school.ui.tw.record.RecordScreens;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat's diagnosis tools: a preliminary diagnosis made from the offered diagnoses and a
 * searched one; symptoms chosen and searched, and a disease's page opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class DiagnosisTest {

    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void aPreliminaryDiagnosisIsMadeFromTheOfferedAndASearchedDiagnosis() throws Exception {
        Intent intent = new Intent();
        // The screen reads the inquiry id as a string and the user id as an int, and shows eight
        // offered diagnoses for inquiry 2.
        intent.putExtra("extra_key_inquiry_id", "2");
        intent.putExtra("extra_key_user_id", 2002);
        PreliminaryDiagnosisActivity diagnosis = RecordScreens.start(PreliminaryDiagnosisActivity.class, intent).get();
        CheckGroupView tags = diagnosis.findViewById(R.id.tag_view_group);
        await(() -> tags.getChildCount() == 8);
        diagnosis.findViewById(R.id.btn_commit).performClick();
        // Committing with no tag chosen is refused with a toast.
        assertEquals("请先选择疾病", ShadowToast.getTextOfLatestToast());
        tags.getChildAt(1).performClick();
        assertEquals("急性支气管炎？", text(tags.getChildAt(1), R.id.tv_item));

        diagnosis.findViewById(R.id.ll_diagnosis_search).performClick();
        Intent searching = shadowOf(diagnosis).getNextStartedActivity();
        // The search screen is built from the intent the diagnosis screen recorded, so its result
        // can be matched to that request.
        HuimeiSearchActivity search = Robolectric.buildActivity(HuimeiSearchActivity.class, searching).setup().get();
        EditText input = search.findViewById(R.id.input_text);
        input.setText("炎");
        ListView found = search.findViewById(R.id.huimei_list_view);
        // Each setText triggers a new search: two hits, then none (the empty-result view), then
        // one.
        await(() -> found.getAdapter().getCount() == 2);
        input.setText("骨折");
        await(() -> search.findViewById(R.id.huimei_disease_list_no).getVisibility() == View.VISIBLE);
        input.setText("贫血");
        await(() -> found.getAdapter().getCount() == 1);
        // getView builds a fresh row bound to item 0; clicking its name sets the activity's result
        // with the name under "data".
        found.getAdapter().getView(0, null, found).findViewById(R.id.huimei_simple_disease_name).performClick();
        Intent picked = result(search);
        assertEquals("缺铁性贫血", picked.getStringExtra("data"));
        shadowOf(diagnosis).receiveResult(searching, Activity.RESULT_OK, picked);
        // The picked disease is added as a ninth tag at the front, shown with the same trailing
        // "？" as the offered ones.
        assertEquals(9, tags.getChildCount());
        assertEquals("缺铁性贫血？", text(tags.getChildAt(0), R.id.tv_item));

        EditText note = diagnosis.findViewById(R.id.et_input_content);
        note.setText("咳嗽");
        diagnosis.findViewById(R.id.btn_commit).performClick();
        // "咳嗽" is two characters, below the five the note requires.
        assertEquals("病情描述请至少输入5个字", ShadowToast.getTextOfLatestToast());
        PreliminaryDiagnosisManager manager = AppApplication.getInstance().getManager(PreliminaryDiagnosisManager.class);
        List<String> told = new ArrayList<>();
        // The listener is registered before the valid commit, so it hears the one submission. The
        // joined diagnoses list the searched tag first, then the chosen one, separated by "、".
        manager.addOnSubmitDiagnosisListener((inquiryId, made, desc) -> told.add(inquiryId + ":" + made));
        note.setText("咳嗽一周，夜间加重，低热");
        diagnosis.findViewById(R.id.btn_commit).performClick();
        await(diagnosis::isFinishing);
        assertEquals(List.of("2:缺铁性贫血？、急性支气管炎？"), told);
        List<DiagnosisResult> results = new ArrayList<>();
        // Reads the submitted result back for inquiry 2, showing the server kept both the joined
        // diagnosis and the note.
        manager.getDiagnosisResult(2, new DefaultResultCallback<DiagnosisResult>() {
            @Override
            public void onSuccess(DiagnosisResult result, BaseResult baseResult) {
                results.add(result);
            }
        });
        await(() -> !results.isEmpty());
        assertEquals("缺铁性贫血？、急性支气管炎？", results.get(0).getDiagnosis());
        assertEquals("咳嗽一周，夜间加重，低热", results.get(0).getDiseaseDesc());
    }

    @Test
    public void symptomsAreChosenAndSearchedAndADiseasePageOpens() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("age", 28);
        intent.putExtra("sex", 1);
        HelpDiagnosisActivity help = RecordScreens.start(HelpDiagnosisActivity.class, intent).get();
        CheckGroupView symptoms = help.findViewById(R.id.common_symptom_tag_view);
        ListView diseases = help.findViewById(R.id.common_symptom_list_view);
        // Waits for both the ten symptom tags and the list's adapter; the four initial rows are
        // the common diseases.
        await(() -> symptoms.getChildCount() == 10 && diseases.getAdapter() != null);
        assertEquals("常见疾病", text(help.getWindow().getDecorView(), R.id.title_two));
        assertEquals(4, diseases.getAdapter().getCount());

        symptoms.getChildAt(0).performClick();
        // Choosing a symptom swaps the list to suspected diagnoses, again four rows, led by a
        // different disease.
        await(() -> text(help.getWindow().getDecorView(), R.id.title_two).equals("疑似诊断") && diseases.getAdapter().getCount() == 4);
        assertEquals("急性支气管炎", text(diseases.getAdapter().getView(0, null, diseases), R.id.disease_name));
        assertEquals("发热", text(symptoms.getChildAt(0), R.id.tv_item));

        EditText keyword = help.findViewById(R.id.input_search_text);
        keyword.setText("骨折");
        // onEditorAction with IME_ACTION_SEARCH starts the search as the keyboard's search key
        // would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> help.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        keyword.setText("头晕");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with hits shows the content again, with three rows under the symptom title.
        await(() -> help.findViewById(R.id.content_container).getVisibility() == View.VISIBLE && diseases.getAdapter().getCount() == 3);
        assertEquals("症状", text(help.getWindow().getDecorView(), R.id.title_one));
        View anaemia = diseases.getAdapter().getView(2, null, diseases);
        assertEquals("缺铁性贫血", text(anaemia, R.id.disease_name));
        anaemia.findViewById(R.id.detail_btn).performClick();

        HuimeiDiseaseDetailActivity page = open(help, HuimeiDiseaseDetailActivity.class);
        assertEquals("缺铁性贫血", text(page.getWindow().getDecorView(), R.id.top_huimei_title));
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The page loads the URL AppConfig builds from the disease name; it is fetched directly to
        // check that the served text describes that disease.
        assertEquals(AppConfig.getHlwyyDetailUrl("缺铁性贫血"), url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("体内储存铁缺乏导致的贫血"));
        }
        page.findViewById(R.id.top_huimei_close_btn).performClick();
        // Closing the page sets a result asking the caller to close itself; the final idle runs
        // what the close posted.
        assertTrue(result(page).getBooleanExtra("shouldCloseYourSelf", false));
        idle();
    }
}
