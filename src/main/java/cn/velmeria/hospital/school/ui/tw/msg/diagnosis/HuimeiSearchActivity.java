/*
 * Lets the user search diseases by keyword, either to browse their details or, when opened through
 * startActivityForResult, to pick one whose name goes back to the caller as the "data" extra. In
 * browse mode a top bar and a list of common-disease tags, fetched at start, are shown. Focusing
 * the search box or tapping a tag slides the bar up, and the end of that animation reveals the
 * result list. Text changes and the enter key both call startSearch, whose asynchronous reply
 * fills the adapter only if the bar is still hidden and the box is not empty. The fields
 * isNeedResult, isShowTopBar, isKeySearch and the single topAnimator coordinate these transitions.
 */
package cn.velmeria.hospital.school.ui.tw.msg.diagnosis;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.tw.HuimeiDiseaseInfo;
import cn.velmeria.hospital.school.core.entity.tw.TagViewInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.diagnosis.GetHuimeiInfoListRequester;
import cn.velmeria.hospital.school.core.requests.tw.diagnosis.GetHuimeiTagListRequester;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.CommonTagView;
import cn.velmeria.hospital.school.ui.tw.common.view.HuimeiSearchView;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.HuimeiDiseaseinfoAdapter;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.TagViewAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 病症查询页
 */

public class HuimeiSearchActivity extends BaseInquiryActivity {

    @FindViewById(R.id.activity_huimei_search_view)
    private HuimeiSearchView mHuimeiSearch;//搜索框
    @FindViewById(R.id.activity_huimei_search_top_bar)
    private AppActionBar mTopBar;//顶栏
    @FindViewById(R.id.huimei_tag_view)
    private CommonTagView mTagView; //常见诊断病症标签列表
    @FindViewById(R.id.huimei_list_background)
    private View mListBackground;//列表显示时的背景
    @FindViewById(R.id.huimei_list_view)
    private ListView mListView;//用户搜索后的结果列表

    @FindViewById(R.id.huimei_disease_list_no)
    private View mListNo; //获取结果为空，显示无结果

    /**
     * Read from the intent in initView, before initData and initGetHuimeiTagData branch on it.
     */
    private boolean isNeedResult = false;//是否需要返回数据
    private List<TagViewInfo> mTagViewInfoList = new ArrayList<>();
    private HuimeiDiseaseinfoAdapter mHuimeiDiseaseInfoAdapter;
    private static final String KEY_REQUEST_MODE = "request_mode";
    private static final int REQUEST_DETAIL_CODE = 2; //条目跳转详情页请求码
    /**
     * Non-null only while a top-bar slide is running; hideTopBar and showTopBar return early while
     * it is set, so a request made during the 300 ms animation is dropped, not queued.
     */
    private ObjectAnimator topAnimator = null;
    /**
     * startSearch ignores replies while this is true, so results that arrive after the bar has
     * come back do not refill the list.
     */
    private boolean isShowTopBar = true;//顶栏是否显示出来
    /**
     * Set by the enter key; while it is true, focus changes leave the cancel button's visibility
     * alone, until the next successful search reply resets it.
     */
    private boolean isKeySearch = false;//是否是键盘搜索

    /**
     * 必须指定requestCode，否则接收不到返回值
     **/
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, HuimeiSearchActivity.class);
        intent.putExtra(KEY_REQUEST_MODE, true);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.move_bottom_in_avtivity, R.anim.fade_out_activity);
    }

    /**
     * The context must be a BaseInquiryActivity for the transition cast; this opens browse mode,
     * since KEY_REQUEST_MODE is absent and reads as false.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, HuimeiSearchActivity.class));
        ((BaseInquiryActivity) context).overridePendingTransition(R.anim.move_bottom_in_avtivity, R.anim.fade_out_activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_huimei_seach;
    }

    @Override
    protected void initViews() {
        // initView must run first: it reads isNeedResult and creates the adapter, and initListener
        // and the later calls depend on both.
        initView();
        initListener();
        initGetHuimeiTagData();
        initData();
    }

    @Override
    protected void initDatas() {

    }

    private void initData() {
        // Pick mode focuses the input and drops the bar at once; browse mode parks focus on the
        // bar, so the search box does not take focus and trigger hideTopBar on open.
        if (isNeedResult) {
            mHuimeiSearch.requestInputFocus();
            mTopBar.setVisibility(View.GONE);
        } else {
            mTopBar.setFocusable(true);
            mTopBar.setFocusableInTouchMode(true);
            mTopBar.requestFocus();
            hideSoftInput();
        }
    }

    private void initView() {
        isNeedResult = getIntent().getBooleanExtra(KEY_REQUEST_MODE, false);
        mTopBar.setTitle(getResources().getString(R.string.huimei_search_title));
        hideSoftInput();
        mListBackground.setVisibility(View.GONE);
        mHuimeiDiseaseInfoAdapter = new HuimeiDiseaseinfoAdapter(getApplicationContext());
        mListView.setAdapter(mHuimeiDiseaseInfoAdapter);
    }

    private void initListener() {
        mHuimeiSearch.setOnSearchChangeListener(new HuimeiSearchView.OnSearchChangeListener() {
            @Override
            public void onSearchKeyChanged(String keyWord) {
                // Empty text clears the results; any non-empty change starts a search, so each
                // keystroke sends its own request.
                if (TextUtils.isEmpty(keyWord)) {
                    mHuimeiDiseaseInfoAdapter.clear();
                    mListNo.setVisibility(View.GONE);
                    mHuimeiSearch.setKeySearchViewHide();

                } else {
                    mHuimeiSearch.setKeySearchViewShow();
                    startSearch(keyWord);
                }
            }

            @Override
            public void onSpaceInput() {
            }

            @Override
            public void onStartSearch(String keyWord) {
                startSearch(keyWord);
            }

            @Override
            public void onClear() {
                mHuimeiDiseaseInfoAdapter.clear();
                mListNo.setVisibility(View.GONE);
                mHuimeiSearch.setKeySearchViewHide();
            }

            @Override
            public void onCancel() {
                // In pick mode cancel leaves without setting a result; in browse mode it returns
                // to the tag view.
                if (isNeedResult) {
                    hideSoftInput();
                    finish();
                } else {
                    hideListView();
                    showTopBar();
                }
            }
        });
        mHuimeiSearch.setOnInputFocusChangeListener(new HuimeiSearchView.OnInputFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!isKeySearch) {
                    mHuimeiSearch.getCancelButton().setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
                // The bar is hidden only while it is visible, so in pick mode, where it is already
                // GONE, this never animates.
                if (hasFocus && (mTopBar.getVisibility() == View.VISIBLE)) {
                    hideTopBar();
                }
            }
        });

        //点击诊断病症条目
        mHuimeiDiseaseInfoAdapter.setOnHuimeiDiseaseClickListener(huimeiDiseaseInfo -> {
            hideSoftInput();
            if (isNeedResult) {
                Intent intent = new Intent();
                intent.putExtra("data", huimeiDiseaseInfo.getDiseaseName());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                HuimeiDiseaseDetailActivity.startActivityForResult(this,
                        huimeiDiseaseInfo.getDiseaseName(),
                        AppConfig.getHuimeiDetailUrl(huimeiDiseaseInfo.getDiseaseId()),
                        REQUEST_DETAIL_CODE);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideSoftInput();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The empty listener makes the background consume taps, so they do not fall through to the
        // views beneath the result list.
        mListBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mHuimeiSearch.setOnInputKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter with a non-blank keyword searches with the untrimmed text; returning false
                // lets the key event reach its other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER && mHuimeiSearch.getKeyWord().trim().length() > 0) {
                    hideSoftInput();
                    isKeySearch = true;
                    startSearch(mHuimeiSearch.getKeyWord());
                }
                return false;
            }
        });
    }

    //常见病症
    private void initGetHuimeiTagData() {
        // Tags are fetched only in browse mode; they are built only when the result code is 0,
        // otherwise the tag view stays empty.
        if (isNeedResult) {
            mTagView.setVisibility(View.GONE);
        } else {
            mTagView.setVisibility(View.VISIBLE);
            showLoadingProgressDialog();
            new GetHuimeiTagListRequester(2, new OnResultCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> datas, BaseResult baseResult) {
                    dismissLoadingProgressDialog();
                    if (baseResult.getCode() == 0) {
                        buildTagInfoList(datas);
                        getTagData(mTagViewInfoList);
                    }
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    dismissLoadingProgressDialog();
                }

                @Override
                public void onFinish() {

                }
            }).doPost();
        }
    }

    /***** Huimei tag data ***/
    private void getTagData(List<TagViewInfo> tagInfos) {
        TagViewAdapter tagViewAdapter = new TagViewAdapter(this, tagInfos);
        // A tag tap fills the search box with the tag name, starts hiding the bar and shows the
        // list.
        tagViewAdapter.setOnTagClickListener(info -> {
            mHuimeiSearch.setContent(info.getTagName());
            hideTopBar();
            showListView();
        });
        mTagView.setAdapter(tagViewAdapter);
    }

    //将标签名转换为标签信息列表
    private void buildTagInfoList(List<String> datas) {
        // Appends without clearing, so mTagViewInfoList accumulates across calls; here it is
        // called once, after the single tag fetch.
        for (String data : datas) {
            TagViewInfo tagViewInfo = new TagViewInfo();
            tagViewInfo.setTagName(data);
            mTagViewInfoList.add(tagViewInfo);
        }
    }

    /**
     * 网络请求，通过关键字获取病症列表
     */
    private void startSearch(String key) {
        if (TextUtils.isEmpty(key))
            return;
        mHuimeiSearch.setLoadingState(true);
        new GetHuimeiInfoListRequester(key, new OnResultCallback<List<HuimeiDiseaseInfo>>() {
            @Override
            public void onSuccess(List<HuimeiDiseaseInfo> datas, BaseResult baseResult) {
                // Reset before the early returns, so every reply ends the enter-key state.
                isKeySearch = false;//结果返回后isKeySearch更新状态
                if (isShowTopBar)
                    return;
                mHuimeiSearch.setLoadingState(false);
                // Replies that arrive after the box was emptied are dropped, so cleared results do
                // not reappear.
                if (TextUtils.isEmpty(mHuimeiSearch.getKeyWord()))
                    return;
                // A successful, non-empty reply shows results highlighted with this request's key;
                // a non-zero code or an empty list shows the no-result view instead.
                if (baseResult.getCode() == 0 && datas.size() != 0) {
                    mListNo.setVisibility(View.GONE);
                    mHuimeiDiseaseInfoAdapter.setKeyWord(key);
                    mHuimeiDiseaseInfoAdapter.setData(datas);
                } else {
                    mHuimeiDiseaseInfoAdapter.clear();
                    mListNo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {

            }

            @Override
            public void onFinish() {

            }
        }).doPost();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, so each exit, including those from onCancel and onActivityResult,
        // slides down.
        this.overridePendingTransition(0, R.anim.move_bottom_out_activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // True only when the detail page was left through its close button; back from it
                // sends false and keeps this screen open.
                if (data.getBooleanExtra("shouldCloseYourSelf", false)) {
                    finish();
                }
            }
        }
    }

    private void showListView() {
        mListBackground.setVisibility(View.VISIBLE);
        // Also hides the no-result view, so it reappears only when a later search reply shows it.
        mListNo.setVisibility(View.GONE);
    }

    private void hideListView() {
        mListBackground.setVisibility(View.GONE);
    }

    private void hideTopBar() {
        if (topAnimator != null)
            return;
        isShowTopBar = false;
        // Slides the bar up by its own height; for a 120 px bar that is 0 to -120 over 300 ms. The
        // bar is set GONE and the list shown only when the animation ends.
        topAnimator = ObjectAnimator.ofFloat(mTopBar, "translationY", 0, -mTopBar.getHeight());
        topAnimator.setDuration(300);
        topAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                topAnimator = null;
                mTopBar.setVisibility(View.GONE);
                showListView();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        topAnimator.start();
    }

    private void showTopBar() {
        if (topAnimator != null)
            return;
        // Flipped back before the animation, so search replies still in flight are ignored from
        // now on.
        isShowTopBar = true;
        hideSoftInput();
        mTopBar.setVisibility(View.VISIBLE);
        // Made visible first at offset -height, then slid down to 0; input focus is cleared only
        // once it lands.
        topAnimator = ObjectAnimator.ofFloat(mTopBar, "translationY", -mTopBar.getHeight(), 0);
        topAnimator.setDuration(300);
        topAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                topAnimator = null;
                mHuimeiSearch.clearInputFocus();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        topAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // With the bar shown, back exits; otherwise pick mode exits and browse mode clears the box
        // and restores the tag view.
        if (isShowTopBar) {
            finish();
        } else {
            hideSoftInput();
            //显示标签列表
            if (isNeedResult) {
                finish();
            } else {
                mHuimeiSearch.setContent("");
                showTopBar();
                hideListView();
            }
        }
    }
}
