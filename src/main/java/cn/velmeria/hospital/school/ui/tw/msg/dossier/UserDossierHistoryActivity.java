/*
 * Shows a patient's past inquiries as a paged, pull-to-refresh list below a header built from the
 * UserDossierInfo passed in through the launching Intent. Every fetch goes through
 * getUserDossierHistory. It reads the inherited PAGE_INDEX to decide whether to replace the list
 * (page 1) or append to it, and it sends the filter flag chosen in the top-bar popup. The popup's
 * three entries set flag and mCurrentPressItem together and then trigger a refresh. Toggling a
 * classic case, and diagnosis results arriving through the manager's listener, both update
 * matching rows in place by inquiry id and then redraw the adapter. The listener is registered in
 * initListener and removed in onDestroy.
 */
package cn.velmeria.hospital.school.ui.tw.msg.dossier;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.UserDossierHistoryInfo;
import cn.velmeria.hospital.school.core.entity.tw.UserDossierInfo;
import cn.velmeria.hospital.school.core.manager.tw.PreliminaryDiagnosisManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.core.requests.tw.diagnosis.SetClassicCaseRequester;
import cn.velmeria.hospital.school.core.requests.tw.dossier.GetUserDossierHistoryListRequester;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.UserDossierHistoryHeadView;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.UserDossierHistoryAdapter;
import cn.velmeria.hospital.school.ui.tw.record.InquiryDetailOrderActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.RecyclerViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 项目名称：hospital
 * 类描述： 用户既往历史页面
 */
public class UserDossierHistoryActivity extends BaseInquiryActivity {

    /**
     * Intent extra key: startActivity stores the dossier under it, and initDatas reads it back
     * with getParcelableExtra.
     */
    public static final String KEY_USER_DOSSIER_INFO = "key_user_dossier_info";
    /**
     * Index of the popup entry drawn as pressed (0 all, 1 mine, 2 need diagnosis); each popup
     * handler sets it to the same value as flag.
     */
    private int mCurrentPressItem = 0;
    /**
     * Filter sent as the inquiry flag on every history request; it stays 0 until the user picks
     * another popup entry, so the first load uses 0.
     */
    private int flag = 0;

    @FindViewById(R.id.top_bar)
    private AppActionBar topBar;
    @FindViewById(R.id.act_user_dossier_history_rv)
    private RecyclerView actUserDossierHistoryRv;
    @FindViewById(R.id.act_user_dossier_history_srl)
    private SmartRefreshLayout actUserDossierHistorySrl;

    private UserDossierInfo userDossierInfo;
    private UserDossierHistoryAdapter userDossierHistoryAdapter;
    @AppApplication.Manager
    private PreliminaryDiagnosisManager mDiagnosisManager;


    public static void startActivity(Context context, UserDossierInfo dossierInfo) {
        Intent intent = new Intent();
        intent.setClass(context, UserDossierHistoryActivity.class);
        intent.putExtra(KEY_USER_DOSSIER_INFO, dossierInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_dossier_history;
    }

    @Override
    protected void initDatas() {
        // The header view and every history request read from this object, the requests through
        // its patient id.
        userDossierInfo = getIntent().getParcelableExtra(KEY_USER_DOSSIER_INFO);
    }

    @Override
    protected void initViews() {

        UserDossierHistoryHeadView view = new UserDossierHistoryHeadView(this);
        view.setDossierHeadViewInfo(userDossierInfo);

        // Starts empty; rows arrive only through getUserDossierHistory.
        userDossierHistoryAdapter = new UserDossierHistoryAdapter(R.layout.user_dossier_history_item, new ArrayList<>(0));
        // Added as an adapter header, so the patient summary scrolls together with the rows.
        userDossierHistoryAdapter.addHeaderView(view);
        actUserDossierHistoryRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actUserDossierHistoryRv.setAdapter(userDossierHistoryAdapter);
        // Triggers the pull-to-refresh handler, which resets to page 1 and loads with the current
        // flag.
        actUserDossierHistorySrl.autoRefresh();

        initListener();
    }

    /**
     * Called by the manager when a diagnosis is submitted. Every loaded row whose inquiry id
     * matches gets the new diagnosis and description, then the whole list redraws; rows not loaded
     * yet are not touched.
     */
    PreliminaryDiagnosisManager.OnSubmitDiagnosisListener onSubmitDiagnosisListener = new PreliminaryDiagnosisManager.OnSubmitDiagnosisListener() {
        @Override
        public void onSuccess(String inquiryId, String diagnosis, String diseaseDesc) {
            for (UserDossierHistoryInfo info : userDossierHistoryAdapter.getData()) {
                if (inquiryId.equals(info.getInquiryId())) {
                    info.setDiagnosis(diagnosis);
                    info.setDiseaseDesc(diseaseDesc);
                }
            }
            userDossierHistoryAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the listener added in initListener, so the manager no longer holds this screen.
        mDiagnosisManager.removeOnSubmitDiagnosisListener(onSubmitDiagnosisListener);
        super.onDestroy();
    }

    private void initListener() {
        mDiagnosisManager.addOnSubmitDiagnosisListener(onSubmitDiagnosisListener);

        actUserDossierHistorySrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // PAGE_INDEX is raised before the request, so getUserDossierHistory sees a value
                // above 1 and appends; for example, after page 1 a load-more asks for page 2.
                PAGE_INDEX += 1;
                getUserDossierHistory(userDossierInfo, flag);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes getUserDossierHistory replace the data instead of
                // appending.
                PAGE_INDEX = 1;
                getUserDossierHistory(userDossierInfo, flag);
            }
        });

        userDossierHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a position with no row, hence the check.
                UserDossierHistoryInfo info = (UserDossierHistoryInfo) adapter.getItem(position);
                if (info != null) {
                    InquiryDetailOrderActivity.startActivity(getThisActivity(), info.getInquiryId());
                }
            }
        });

        userDossierHistoryAdapter.setOnDossierItemListener(new UserDossierHistoryAdapter.OnDossierItemListener() {
            @Override
            public void onOpenCaseClick(UserDossierHistoryInfo info) {
                // A classicFlag of 1 means the case is currently classic, so 2 is sent to clear
                // it; any other value sends 1 to set it.
                if (info.getClassicFlag() == 1) {
                    setClassicCase(info, 2);//数据设置为非典型病例  取消典型病例
                } else {
                    setClassicCase(info, 1); //数据设置为典型病例
                }
            }

            @Override
            public void onDiagnosisViewGroup(UserDossierHistoryInfo info) {
                InquiryDetailOrderActivity.startActivity(getThisActivity(), info.getInquiryId());
            }
        });

        // Opens the filter popup and dims the window to 0.9; the popup's dismiss listener restores
        // full opacity.
        topBar.setRightBtnOnClickListener(v -> {
                showPopupWindow(v);
                backgroundAlpha(0.9f);
        });

    }

    private void showPopupWindow(View view) {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.condition_popup_menu, null);
        // The final true makes the popup focusable, so it can take touches outside it and the Back
        // key.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView all = contentView.findViewById(R.id.all);
        TextView mineDiagnosis = contentView.findViewById(R.id.mine_diagnosis);
        TextView needDiagnosis = contentView.findViewById(R.id.need_diagnosis);


        // A fresh popup is inflated on every click, so the current choice has to be marked pressed
        // again each time.
        switch (mCurrentPressItem) {
            case 0:
                all.setPressed(true);
                break;
            case 1:
                mineDiagnosis.setPressed(true);
                break;
            case 2:
                needDiagnosis.setPressed(true);
                break;
        }

        // Each entry stores the choice, closes the popup (which restores the alpha through the
        // dismiss listener) and refreshes from page 1 with the new flag.
        all.setOnClickListener(v -> {
            mCurrentPressItem = 0;
            popupWindow.dismiss();
            flag = 0;
            actUserDossierHistorySrl.autoRefresh();
        });

        mineDiagnosis.setOnClickListener(v -> {
            mCurrentPressItem = 1;
            popupWindow.dismiss();
            flag = 1;
            actUserDossierHistorySrl.autoRefresh();
        });

        needDiagnosis.setOnClickListener(v -> {
            mCurrentPressItem = 2;
            popupWindow.dismiss();
            flag = 2;
            actUserDossierHistorySrl.autoRefresh();
        });

        // 设置好参数之后再show
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));
        popupWindow.setTouchable(true);

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // Pixel offsets that shift the popup left of and up from the top-bar button it drops from.
        popupWindow.showAsDropDown(view, -170, -20);
    }

    /**
     * //设置病例状态
     *  @param info 用戶對象
     * @param flag       1典型 2非典
     */
    private void setClassicCase(UserDossierHistoryInfo info, int flag) {
        // The dialog is closed in both onSuccess and onFail.
        showLoadingProgressDialog();
        new SetClassicCaseRequester(info.getInquiryId() + "", flag, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String response, BaseResult result) {
                dismissLoadingProgressDialog();
                // Only result code 0 changes the stored flags, but the list is redrawn in either
                // case.
                if (result.getCode() == 0) {
                    for (UserDossierHistoryInfo dossierInfo : userDossierHistoryAdapter.getData()) {
                        if (info.getInquiryId().equals(dossierInfo.getInquiryId())) {
                            // Here flag is the method parameter (1 classic, 2 not classic), which
                            // hides the list filter field of the same name.
                            dossierInfo.setClassicFlag(flag);
                        }
                    }
                }
                userDossierHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(BaseResult result) {
                dismissLoadingProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        }).doPost();
    }

    /**
     * Sets the activity window's alpha (0 to 1); values below 1 make the screen behind the popup
     * show through dimmed.
     */
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    private void getUserDossierHistory(UserDossierInfo userDossierInfo, int flag) {

        // Captured once when the request is built, so the callbacks apply the replace-or-append
        // choice of the moment the request was sent, even if PAGE_INDEX changes before the reply.
        boolean isRefresh = PAGE_INDEX == 1;

        GetUserDossierHistoryListRequester requester = new GetUserDossierHistoryListRequester(new DefaultResultCallback<ResultList<UserDossierHistoryInfo>>() {
            @Override
            public void onSuccess(ResultList<UserDossierHistoryInfo> userDossierHistoryInfoResultList, BaseResult result) {
                if (isRefresh) {
                    userDossierHistoryAdapter.setNewData(userDossierHistoryInfoResultList.getList());
                } else {
                    userDossierHistoryAdapter.addData(userDossierHistoryInfoResultList.getList());
                }

                // More pages are offered only while the number of loaded rows stays below the
                // server total.
                actUserDossierHistorySrl.setEnableLoadMore(userDossierHistoryAdapter.getData().size() < userDossierHistoryInfoResultList.getTotal());
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                // Only this result code installs the empty-list view; load-more is turned off on
                // any failure.
                if (result.getCode() == -102) {
                    userDossierHistoryAdapter.setEmptyView(createEmptyListView());
                }
                actUserDossierHistorySrl.setEnableLoadMore(false);
            }

            @Override
            public void onFinish() {
                // Ends whichever animation started this request, the refresh one for page 1 and
                // the load-more one otherwise.
                if (isRefresh)
                    actUserDossierHistorySrl.finishRefresh();
                else
                    actUserDossierHistorySrl.finishLoadMore();
            }
        });
        // The request carries the filter, the page and the patient id; doPost sends it.
        requester.setInquiryFlag(flag);
        requester.setPage(PAGE_INDEX);
        requester.setPatientId(userDossierInfo.getPatientId());
        requester.doPost();

    }

}
