/*
 * Lets the user write a quick-reply template, choose its group and save it through
 * MsgTemplateManager, either as a new template or as an edit of the one passed in. startActivity
 * packs the group list, the current group id and an optional TemplateInfo into the intent.
 * initViews reads them back in initData before initView uses them, so that order matters. A null
 * TemplateInfo means create mode; otherwise the content is prefilled and save is enabled at once.
 * The save button then follows whether the content box holds any text, and a result code of 0
 * closes the screen.
 */
package cn.velmeria.hospital.school.ui.tw.msg.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo.TemplateInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgTemplateManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.util.CustomToastUtils;
import cn.velmeria.hospital.school.ui.tw.common.view.OptionsPickerDialog;
import cn.velmeria.utils.StringUtils;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增或者编辑模板
 */
public class AddOrEditTemplateActivity extends BaseInquiryActivity {

    @FindViewById(R.id.dialog_text_title)
    private TextView mTemplateTitle;//模板标题
    @FindViewById(R.id.save)
    private TextView tvSaveBtn;
    @FindViewById(R.id.dialog_text_content)
    private EditText mTemplateContent;//模板编辑框
    @FindViewById(R.id.template_type)
    private TextView mTemplateType; //选择模板类型

    /**
     * Groups offered in the type picker; index i of the picker's name list maps to element i here.
     */
    private ArrayList<FastReplayTemplateInfo> fastReplayTemplateInfos;//选择类型弹出框
    /**
     * Template being edited; null in create mode, which decides the title, the prefill and which
     * save request is sent.
     */
    private TemplateInfo templateInfo;
    /**
     * Group the template belonged to when the screen opened; it is empty for create, so no group
     * matches it in initView.
     */
    private String groupId;
    /**
     * Group picked during this visit; it stays null until the user picks one, and edit mode reads
     * null as "group unchanged".
     */
    private String selectGroupId;

    @AppApplication.Manager
    private MsgTemplateManager msgTemplateManager;

    public static final String TEMPLATE_INFO = "templateInfo";
    public static final String GROUP_ID = "groupId";
    public static final String TEMPLATE_INFO_GROUP_LIST = "template_info_group_list";

    /**
     * Pass an empty groupId and a null templateInfo to create, or the template's group and the
     * template itself to edit; the list must not be null because initView and the picker iterate
     * it.
     */
    public static void startActivity(Activity activity, ArrayList<FastReplayTemplateInfo> template, String groupId, TemplateInfo templateInfo) {
        Intent intent = new Intent(activity, AddOrEditTemplateActivity.class);
        intent.putParcelableArrayListExtra(TEMPLATE_INFO_GROUP_LIST, template);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(TEMPLATE_INFO, templateInfo);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in_activity, R.anim.fade_out_activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_add_or_edit_template;
    }

    @Override
    protected void initViews() {
        initThisSystemBar();
        // initData must run before initView, which reads the three fields it fills from the
        // intent.
        initData();
        initView();
    }

    @Override
    protected void initDatas() {

    }

    private void initThisSystemBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        if (Build.VERSION.SDK_INT < 23) {
            tintManager.setTintColor(getResources().getColor(R.color.color_app_main_color));
        } else {
            tintManager.setTintColor(getResources().getColor(R.color.color_app_main_color));
        }
    }

    private void initData() {
        groupId = getIntent().getStringExtra(GROUP_ID);
        templateInfo = (TemplateInfo) getIntent().getParcelableExtra(TEMPLATE_INFO);
        fastReplayTemplateInfos = getIntent().getParcelableArrayListExtra(TEMPLATE_INFO_GROUP_LIST);
    }

    private void initView() {
        if (templateInfo == null) {
            mTemplateTitle.setText(R.string.add_template);
        } else {
            mTemplateTitle.setText(R.string.edit_template);
            mTemplateContent.setText(templateInfo.getTemplateContent());
            // Puts the cursor after the prefilled text, for example at index 12 for a 12-character
            // template.
            mTemplateContent.setSelection(mTemplateContent.getText().length());
            // Enabled up front because the watcher only reacts to later edits.
            tvSaveBtn.setEnabled(true);
            tvSaveBtn.setAlpha(1);
        }

        // Labels the type field with the name of the group whose id equals groupId; with an empty
        // groupId nothing matches and the field keeps its layout text.
        for (FastReplayTemplateInfo info : fastReplayTemplateInfos) {
            if (groupId.equals(info.getGroupId())) {
                mTemplateType.setText(info.getGroupName());
                mTemplateType.setTextColor(getResources().getColor(R.color.color_049EFF));
            }
        }

        mTemplateContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts raw characters, so whitespace-only content enables the button;
                // onSaveClick trims it and then rejects it.
                tvSaveBtn.setEnabled(s.length() > 0);
                tvSaveBtn.setAlpha(s.length() > 0 ? 1 : 0.5f);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.cancle)
    private void onCancleClick(View view) {
        finish();
    }

    @OnClick(R.id.save)
    private void onSaveClick(View view) {
        String content = mTemplateContent.getText().toString().trim();
        String typeName = mTemplateType.getText().toString();
        if (content.length() > 0) {
            // Saving goes ahead only once the type label no longer reads the prompt text, which
            // means a group was preset from groupId or picked.
            if (!StringUtils.equals(typeName, "请选择")) {
                showLoadingProgressDialog();
                // Create sends only selectGroupId; edit sends the original group, the target group
                // (selectGroupId if picked, otherwise the original) and a flag that is true only
                // when a group was picked.
                if (templateInfo == null) {
                    //新增
                    msgTemplateManager.createTemplateInfo(selectGroupId, content, false, onHttpCodeListener);
                } else {
                    //编辑
                    msgTemplateManager.editTemplateInfo(groupId, TextUtils.isEmpty(selectGroupId) ? groupId : selectGroupId,
                            templateInfo.getTemplateId(), content, !TextUtils.isEmpty(selectGroupId), onHttpCodeListener);
                }
            } else {
                CustomToastUtils.showToast(this, "请选择模板类型");
            }
        } else {
            CustomToastUtils.showToast(this, getString(R.string.input_content));
        }
    }

    @OnClick(R.id.template_type)
    private void selectTemplateType(View view) {
        // Hides the keyboard first so it does not cover the picker.
        hideSoftInput();
        OptionsPickerDialog dialog = new OptionsPickerDialog(getThisActivity());
        List<String> list = new ArrayList<>();
        for (FastReplayTemplateInfo info : fastReplayTemplateInfos) {
            list.add(info.getGroupName());
        }
        dialog.showOptionsDialog(list, new OptionsPickerDialog.SimpleOptionListener() {
            @Override
            public void selectOption(int index, String title) {
                // The picker names were built in the same order as fastReplayTemplateInfos, so the
                // index maps straight back to the group.
                FastReplayTemplateInfo info = fastReplayTemplateInfos.get(index);
                mTemplateType.setText(info.getGroupName());
                selectGroupId = info.getGroupId();
                mTemplateType.setTextColor(getResources().getColor(R.color.color_049EFF));
            }
        });
    }

    /**
     * Shared by create and edit: the loading dialog closes on success or failure, but the toast
     * and finish happen only when the result code is 0.
     */
    private OnResultCallback<TemplateInfo> onHttpCodeListener = new OnResultCallback<TemplateInfo>() {
        @Override
        public void onSuccess(TemplateInfo templateInfo, BaseResult baseResult) {
            dismissLoadingProgressDialog();
            if (baseResult.getCode() == 0) {
                CustomToastUtils.showToast(getThisActivity(), getString(R.string.save_successed), R.mipmap.save_success_icon);
                finish();
            }
        }

        @Override
        public void onFail(BaseResult baseResult) {
            dismissLoadingProgressDialog();
        }

        @Override
        public void onFinish() {

        }
    };
}
