/*
 * Shows a list of diagnosis labels loaded from PreliminaryDiagnosisManager, lets the user toggle
 * them, add more through a search screen and type free text, then submits everything for one
 * inquiry. initViews loads the labels into two parallel lists: mList keeps the original titles,
 * and curList holds the displayed titles, which gain a "？" when toggled on. selectedIdList tracks
 * the toggled positions as id strings. A search result comes back through onActivityResult and
 * either marks an existing label or inserts a new one at the front, which renumbers every id. The
 * commit button runs checkData, then submit, which joins the chosen titles with "、" and sends them
 * with the text and the switch state.
 */
package cn.velmeria.hospital.school.ui.tw.msg.diagnosis;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.manager.tw.PreliminaryDiagnosisManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.CheckGroupView;
import cn.velmeria.hospital.school.ui.tw.common.view.CustomSwitch;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.PreliminaryDiagnosisAdapter;
import cn.velmeria.utils.SPUtils;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be opened through startActivity so the inquiry and user ids are in the intent and the entry
 * animation matches the exit animation in finish.
 */
public class PreliminaryDiagnosisActivity extends BaseInquiryActivity {
    // 请求码
    public static final int REQUEST_CODE_SELECT_DIAGNOSIS = 1000;
    @FindViewById(R.id.diagnosis_activity_bar_left_btn)
    private ImageView ivBackBtn;
    // 标签
    @FindViewById(R.id.tag_view_group)
    private CheckGroupView mTagViewGroup;
    @FindViewById(R.id.et_input_content)
    private EditText mInputContentView;
    @FindViewById(R.id.btn_commit)
    private Button mCommitBtn;

    @FindViewById(R.id.swich_btn)
    private CustomSwitch mShowUser;

    @FindViewById(R.id.tag_container)
    private FrameLayout mTagContainer;
    @FindViewById(R.id.ib_switch)
    private ImageButton mSwitchBtn;
    /**
     * Flipped on every refreshContentView call; while true, the next call shrinks the tag
     * container back to 150dp.
     */
    private boolean mExpanded;

    private static final String EXTRA_KEY_INQUIRY_ID = "extra_key_inquiry_id";
    private static final String EXTRA_KEY_USER_ID = "extra_key_user_id";

    /**
     * Original label titles by position, never suffixed; submit and onActivityResult use them to
     * recover or match plain titles.
     */
    private List<CheckGroupView.IdAndTitle> mList;
    private PreliminaryDiagnosisAdapter mAdapter;

    /**
     * Positions toggled through handleClickEvent or added from search, stored as strings equal to
     * the ids; refreshTagView re-applies the checked state from this list after every redraw.
     */
    private List<String> selectedIdList = new ArrayList<>();
    private int curIndex;

    private String inquiryId;
    private int userId;
    /**
     * Displayed titles, index-aligned with mList and given to the adapter; an entry's title is the
     * mList title plus "？" while selected.
     */
    private List<CheckGroupView.IdAndTitle> curList;


    public static void startActivity(Activity activity, String inquiryId, int userId) {
        Intent intent = new Intent(activity, PreliminaryDiagnosisActivity.class);
        intent.putExtra(EXTRA_KEY_INQUIRY_ID, inquiryId);
        intent.putExtra(EXTRA_KEY_USER_ID, userId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_bottom_in_avtivity, R.anim.fade_out_activity);
    }

    /**
     * Never assigned in this class, yet used in initData and submit, so it must be filled in
     * before initViews runs.
     */
    @AppApplication.Manager
    private PreliminaryDiagnosisManager diagnosisManager;
    private static final int MIN_INPUT_LENGTH = 5;
    private static final int MAX_INPUT_LENGTH = 200;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_preliminary_diagnosis;
    }

    @Override
    protected void initViews() {
        //状态栏相关属性设置
        initThisSystemBar();
        //数据初始化
        initData();
        //事件监听初始化
        initListener();
    }

    @Override
    protected void initDatas() {

    }

    private void initThisSystemBar() {
        // Tints the status bar with the app's main colour at every API level.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        if (Build.VERSION.SDK_INT < 23) {
            tintManager.setTintColor(getResources().getColor(R.color.color_app_main_color));
        } else {
            tintManager.setTintColor(getResources().getColor(R.color.color_app_main_color));
        }
    }


    /**
     * 初始化tag数据源和adapter
     */
    private void initData() {
        inquiryId = getIntent().getStringExtra(EXTRA_KEY_INQUIRY_ID);
        // Defaults to -1 when the caller passed no user id; submit sends it as the string "-1" in
        // that case.
        userId = getIntent().getIntExtra(EXTRA_KEY_USER_ID, -1);

        showLoadingProgressDialog();
        diagnosisManager.getDiagnosisLabel(new OnResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data, BaseResult baseResult) {
                dismissLoadingProgressDialog();

                // Any non-zero result code closes the screen, just as onFail does, so the screen
                // never stays open without labels.
                if (baseResult.getCode() == 0) {

                    mList = new ArrayList<>();
                    curList = new ArrayList<>();
                    int index = 0;
                    for (String name : data) {
                        // The id is the label's position as a string, e.g. the third label gets
                        // "2"; handleClickEvent and refreshTagView depend on id equal to position.
                        mList.add(new CheckGroupView.IdAndTitle(index + "", name));
                        curList.add(new CheckGroupView.IdAndTitle(index + "", name));
                        index++;
                    }

                    mAdapter = new PreliminaryDiagnosisAdapter(curList);
                    mAdapter.setmOnItemSelectedListener((position, b) -> handleClickEvent(position));
                    mAdapter.context = getBaseContext();
                    mTagViewGroup.setAdapter(mAdapter);
                } else {
                    finish();
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                dismissLoadingProgressDialog();
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Toggles by selectedIdList, not by the view's check state. With mList title "Fever" at index
     * 1: the first click makes the shown title "Fever？" and adds "1", and a second click restores
     * "Fever" and removes "1".
     */
    private void handleClickEvent(int index) {
        curIndex = index;
        String curId = curIndex + "";
        String title;
        String questionMark = "？";
        if (selectedIdList.contains(curId)) {
            title = mList.get(curIndex).getTitle();
            selectedIdList.remove(curId);
        } else {
            title = mList.get(curIndex).getTitle() + questionMark;
            selectedIdList.add(curId);
        }
        curList.get(curIndex).setTitle(title);
        refreshTagView();
    }

    private void refreshTagView() {
        // Redrawing from the adapter can drop check marks, so every selected id is checked again
        // afterwards.
        mTagViewGroup.notifyDataChanged();
        for (int i = 0; i < selectedIdList.size(); i++) {
            mTagViewGroup.setCheckState(Integer.valueOf(selectedIdList.get(i)), true);
        }
    }

    /**
     * 数据监听初始化
     */
    private void initListener() {
        ivBackBtn.setOnClickListener(v -> finish());

        mCommitBtn.setOnClickListener(v -> {
            if (checkData()) {
                submit();
            }
        });
        mInputContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts text pasted past 200 characters back to 200 and puts the cursor at the end;
                // the setText call fires this watcher again, but the length is then 200, so it
                // does not loop.
                if (s.length() > MAX_INPUT_LENGTH) {
                    showToast("最多只能输入" + MAX_INPUT_LENGTH + "字！");
                    mInputContentView.setText(mInputContentView.getText().toString().substring(0, MAX_INPUT_LENGTH));
                    mInputContentView.setSelection(MAX_INPUT_LENGTH);
                }
            }
        });

        mSwitchBtn.setOnClickListener(v -> refreshContentView());

        mTagViewGroup.setOnShowAllContentListener(() -> {
            // Clearing the flag first makes refreshContentView always take the full-height branch
            // here, whatever the current state.
            mExpanded = false;
            refreshContentView();
        });

    }

    private void refreshContentView() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTagContainer.getLayoutParams();
        if (mExpanded) {
            // In this branch the container collapses to 150dp; the other branch lets it fill its
            // parent and turns the switch arrow 180 degrees.
            params.height = dipToPx(PreliminaryDiagnosisActivity.this, 150);
            mSwitchBtn.setRotation(0f);
        } else {
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            mSwitchBtn.setRotation(180f);
        }
        mExpanded = !mExpanded;
        mTagContainer.setLayoutParams(params);
    }

    /**
     * 提交初步诊断结果
     */
    private void submit() {
        // Only positions the view reports as checked are sent, walked in curList order so the
        // output follows the on-screen order.
        List<String> selectedList = mTagViewGroup.getAllCheckedIds();
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < curList.size(); i++) {
            if (selectedList.contains(curList.get(i).getId())) {
                // A displayed title that contains the R.string.diagnosis text is replaced by its
                // plain mList title; any other title is sent as shown, including a "？" suffix.
                if (curList.get(i).getTitle().contains(getString(R.string.diagnosis))) {
                    selected.add(mList.get(i).getTitle());
                } else {
                    selected.add(curList.get(i).getTitle());
                }
            }
        }
        StringBuilder tagsStr = new StringBuilder();
        for (String str : selected) {
            tagsStr.append(str).append("、");
        }
        // Drops the trailing separator: ["A？", "B"] becomes "A？、B". checkData has already required
        // at least one checked id.
        tagsStr.deleteCharAt(tagsStr.length() - 1);


        int uid = AppApplication.getInstance().getManager(MsgManager.class).getUid();

        showLoadingProgressDialog();
        diagnosisManager.submitDiagnosisResult(inquiryId, tagsStr.toString(), uid + "", userId + ""
                , mInputContentView.getText().toString(), mShowUser.isChecked(), new OnResultCallback<String>() {
                    @Override
                    public void onSuccess(String data, BaseResult baseResult) {
                        dismissLoadingProgressDialog();

                        if (baseResult.getCode() == 0) {
                            // The SPUtils entry keyed by this inquiry id is removed only after a
                            // zero result code. onFail keeps the screen open so the user can
                            // retry.
                            SPUtils.getInstance().remove(inquiryId);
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
                });
    }

    /**
     * 校验提交数据合法性
     *
     * @return true:校验通过；false:校验不通过
     */
    private boolean checkData() {
        List<String> selectedList = mTagViewGroup.getAllCheckedIds();
        if (selectedList.size() == 0) {
            showToast(R.string.huimei_disease_tag_unselected_tips);
            return false;
        }

        // The text is optional, but when present it must have at least 5 characters: 3 characters
        // are rejected, while 0 or 5 pass.
        if (mInputContentView.getText().length() > 0 && mInputContentView.getText().length() < MIN_INPUT_LENGTH) {
            showToast(R.string.huimei_disease_key_length_tips);
            return false;
        }

        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for every finish call, including back, load failure and successful submit, so the
        // screen always leaves with the bottom-out animation.
        overridePendingTransition(0, R.anim.move_bottom_out_activity);
    }

    @OnClick(R.id.ll_diagnosis_search)
    public void onHuimeiSearchClick(View view) {
        HuimeiSearchActivity.startActivityForResult(this, REQUEST_CODE_SELECT_DIAGNOSIS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_DIAGNOSIS && resultCode == RESULT_OK) {
            // The search screen returns the chosen name as the "data" string extra.
            String result = data.getStringExtra("data");

            boolean noHas = true;
            int index = 0;
            for (CheckGroupView.IdAndTitle simpleData : mList) {
                // On a match with an original title, only the displayed title gains "？";
                // selectedIdList is left unchanged, and refreshTagView below re-applies the
                // existing selections.
                if (simpleData.getTitle().equals(result)) {
                    noHas = false;
                    String curName = result + "？";
                    curList.get(index).setTitle(curName);
                    break;
                }
                index++;
            }

            if (noHas) {
                CheckGroupView.IdAndTitle idAndTitle = new CheckGroupView.IdAndTitle("0", result);

                String curName = result + "？";
                CheckGroupView.IdAndTitle curIdAndTitle = new CheckGroupView.IdAndTitle("0", curName);

                int indexId = 0;
                // Shifts every id up by one before the new label is put at index 0. For A("0"),
                // B("1") with "1" selected and a new search result C: A becomes "1", B becomes
                // "2", the selection becomes ["2"], then C is added as "0" and selected, giving
                // ["2","0"].
                for (CheckGroupView.IdAndTitle idAndTitle1 : mList) {
                    indexId++;
                    CheckGroupView.IdAndTitle curIdAndTitle1 = curList.get(indexId - 1);
                    idAndTitle1.setId(indexId + "");
                    curIdAndTitle1.setId(indexId + "");
                }

                List<String> indexList = new ArrayList<>();
                for (int i = 0; i < selectedIdList.size(); i++) {
                    indexList.add((Integer.parseInt(selectedIdList.get(i)) + 1) + "");
                }
                selectedIdList = indexList;

                mList.add(0, idAndTitle);
                curList.add(0, curIdAndTitle);
                selectedIdList.add("0");

                // Setting the adapter again makes the group redraw with the inserted first entry.
                mTagViewGroup.setAdapter(mAdapter);
            }
            refreshTagView();

        }
    }
}
