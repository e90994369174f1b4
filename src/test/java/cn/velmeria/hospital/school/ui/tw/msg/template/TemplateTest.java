/*
 * Tests the doctor's reply templates in two places: the template manager activity with its add and
 * edit screen, and the FastReplyTemplateView panel set into a bare activity. Changes are made by
 * clicking controls on rows built by the first kind's adapter (greetings). After each change the
 * test waits, through reloaded(), for the list reload to finish, then reads the adapter or the
 * server's reply_templates table.
 */
package cn.velmeria.hospital.school.ui.tw.msg.template;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.open;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.tw.common.view.FastReplyTemplateView;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.AddOrEditTemplateViewPagerAdapter;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.ReplyTemplateDetailListAdapter;
import cn.velmeria.hospital.school.ui.tw.record.RecordScreens;
import cn.velmeria.server.StandInServer;

import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The doctor's quick reply templates: managed (added under a kind, edited, put on top,
 * deleted) from the chat's template tool, and used from the chat's template panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TemplateTest {

    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void aTemplateIsAddedEditedPutOnTopAndDeleted() {
        Intent intent = new Intent();
        // The manager is opened with OPERATE_TYPE_SAVE_UNNECESSARY as its operate_type extra.
        intent.putExtra("operate_type", AddOrEditTemplateManagerActivity.OPERATE_TYPE_SAVE_UNNECESSARY);
        AddOrEditTemplateManagerActivity manager = RecordScreens.start(AddOrEditTemplateManagerActivity.class, intent).get();
        RecyclerView kinds = manager.findViewById(R.id.tab_list);
        // Waits for all three kinds and for the first kind's list, which starts with two
        // templates.
        await(() -> kinds.getAdapter().getItemCount() == 3 && greetings(manager) != null && greetings(manager).getCount() == 2);
        // every kind's tab is on the screen
        assertEquals(3, kinds.getChildCount());

        manager.findViewById(R.id.activity_reply_manager_add_template).performClick();
        AddOrEditTemplateActivity add = open(manager, AddOrEditTemplateActivity.class);
        ((EditText) add.findViewById(R.id.dialog_text_content)).setText("请问您哪里不舒服？");
        add.findViewById(R.id.save).performClick();
        // Saving before a kind is chosen is refused with a toast, and the screen stays open.
        assertEquals("请选择模板类型", toast());
        add.findViewById(R.id.template_type).performClick();
        // Option 0 is the first kind, so the new template joins the list that greetings reads.
        pick(0);
        add.findViewById(R.id.save).performClick();
        await(add::isFinishing);
        await(() -> reloaded() && greetings(manager).getCount() == 3);
        // The first kind now has three templates; the new one is third, at position 2.
        assertEquals("请问您哪里不舒服？", content(manager, 2));

        // Builds row 0 through the adapter instead of finding it on screen, then clicks that row's
        // edit control.
        greetings(manager).getView(0, null, manager.findViewById(R.id.view_pager)).findViewById(R.id.template_edit).performClick();
        AddOrEditTemplateActivity edit = open(manager, AddOrEditTemplateActivity.class);
        EditText text = edit.findViewById(R.id.dialog_text_content);
        assertEquals("您好，请问有什么可以帮您？", text.getText().toString());
        text.setText("您好，我是张医生，请问有什么可以帮您？");
        edit.findViewById(R.id.save).performClick();
        await(edit::isFinishing);
        await(() -> reloaded() && content(manager, 0).equals("您好，我是张医生，请问有什么可以帮您？"));
        assertEquals("您好，我是张医生，请问有什么可以帮您？",
                StandInServer.store().first("reply_templates", "template_id", 1).optString("template_content"));

        greetings(manager).getView(2, null, manager.findViewById(R.id.view_pager)).findViewById(R.id.template_to_top).performClick();
        // Putting position 2 on top makes the new template first; the order becomes [new, edited
        // id 1, other].
        await(() -> reloaded() && content(manager, 0).equals("请问您哪里不舒服？"));
        // Position 1 is now template 1; once deletion is confirmed, two templates remain and id 1
        // is gone from the server.
        greetings(manager).getView(1, null, manager.findViewById(R.id.view_pager)).findViewById(R.id.template_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> reloaded() && greetings(manager).getCount() == 2);
        assertNull(StandInServer.store().first("reply_templates", "template_id", 1));
    }

    @Test
    public void aKindOfTemplateAddedSinceGetsItsPageWithTheNextReload() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("operate_type", AddOrEditTemplateManagerActivity.OPERATE_TYPE_SAVE_UNNECESSARY);
        AddOrEditTemplateManagerActivity manager = RecordScreens.start(AddOrEditTemplateManagerActivity.class, intent).get();
        ViewPager pages = manager.findViewById(R.id.view_pager);
        await(() -> greetings(manager) != null && greetings(manager).getCount() == 2);
        // The new kind is added straight to the server's group table, so the manager does not know
        // about it yet.
        StandInServer.store().table("reply_template_groups").add(new JSONObject().put("group_id", "4").put("group_name", "随访"));
        // Putting a template on top starts a reload, which also fetches the kinds again.
        greetings(manager).getView(1, null, pages).findViewById(R.id.template_to_top).performClick();
        // Three kinds plus the added one give four pages, and the fourth (index 3) can be
        // selected.
        await(() -> reloaded() && pages.getAdapter().getCount() == 4);
        pages.setCurrentItem(3);
        idle();
        assertEquals(3, pages.getCurrentItem());
    }

    @Test
    public void theChatsTemplatePanelHandsOnATemplateToSend() {
        // The panel loads the templates of whoever is logged in, so the doctor logs in first.
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        // A bare activity hosts the panel on its own, apart from any chat screen.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        FastReplyTemplateView panel = new FastReplyTemplateView(chat);
        List<String> used = new ArrayList<>();
        panel.setOnTemplateClickListener(info -> used.add(info.getTemplateContent()));
        chat.setContentView(panel);
        ViewPager pages = panel.findViewById(R.id.view_pager);
        await(() -> pages.getChildCount() > 0 && page(pages).getAdapter() != null && page(pages).getAdapter().getCount() == 2);
        // Clicks row 1's content; the listener must receive that template's text and nothing else.
        page(pages).getAdapter().getView(1, null, pages).findViewById(R.id.template_detail_content).performClick();
        assertEquals(List.of("请详细描述一下您的症状和持续时间。"), used);
        // every kind's tab is on the screen, and a tab opens its kind
        RecyclerView kinds = panel.findViewById(R.id.tab_list);
        assertEquals(3, kinds.getChildCount());
        // Clicking the third tab (index 2) turns the pager to page 2.
        kinds.getChildAt(2).findViewById(R.id.tab_name).performClick();
        assertEquals(2, pages.getCurrentItem());
    }

    /**
     * Whether the list reload that a change starts (after showing the change at once) has come in:
     * a reload still on its way shows the list as the server held it before a next change.
     */
    private static boolean reloaded() {
        // True once the app has no request in flight, meaning the reload that follows a change has
        // arrived.
        return !MineScreens.requesting();
    }

    private static ListView page(ViewPager pages) {
        // Reads the pager's first child page, which the panel's checks treat as its first kind.
        return pages.getChildAt(0).findViewById(R.id.reply_template_list_view);
    }

    /**
     * The list of the first kind of template, 问候, once its page is made.
     */
    private static ReplyTemplateDetailListAdapter greetings(AddOrEditTemplateManagerActivity manager) {
        ViewPager pager = manager.findViewById(R.id.view_pager);
        // The pager adapter keeps one list adapter per kind; index 0 is the first kind's list.
        return ((AddOrEditTemplateViewPagerAdapter) pager.getAdapter()).getAdapter(0);
    }

    private static String content(AddOrEditTemplateManagerActivity manager, int position) {
        return greetings(manager).getItem(position).getTemplateContent();
    }

    /**
     * Turns the open picker's wheel to an option and confirms it.
     */
    private static void pick(int option) {
        // Works from the picker's layout: its root's child 1 is the wheel, and child 1 of its
        // child 0 is the confirm control.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((WheelView) root.getChildAt(1)).setCurrentItem(option);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        idle();
    }
}
