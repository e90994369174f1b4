/*
 * Shows the patients of one duty-clinic project, which arrives as a serialized intent extra, in a
 * pull-to-refresh list filled from DcDutyRepository. initDatas reads the project and builds the
 * adapter, and initViews binds it, so initDatas has to run first. Every reload goes through the
 * SmartRefreshLayout listener into getPatientList. With empty search text it loads pages of 20
 * using the shared page counter; otherwise it runs one unpaged search by name or hospital with
 * load-more turned off. Tapping an unread patient first marks it on the server, then opens the
 * detail screen.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCDutyPatientAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目下的患者列表
 *
 */

public class DCProjectOfPatientListActivity extends NewBaseActivity {

    @FindViewById(R.id.fg_dc_duty_project_patient_list_rv)
    private RecyclerView fgDcDutyProjectPatientListRv;
    @FindViewById(R.id.fg_dc_duty_project_patient_list_srl)
    private SmartRefreshLayout fgDcDutyProjectPatientListSrl;
    @FindViewById(R.id.actionbar)
    private AppActionBar mAppActionBar;
    @FindViewById(R.id.fg_dc_duty_project_patient_num_tv)
    private TextView fgDcDutyProjectPatientNumTv;
    @FindViewById(R.id.fg_dc_duty_project_patient_search_clear_iv)
    private ImageView fgDcDutyProjectPatientSearchClearIv;
    @FindViewById(R.id.fg_dc_duty_project_patient_search_et)
    private EditText fgDcDutyProjectPatientSearchEt;
    @FindViewById(R.id.fg_dc_duty_project_patient_search_ll)
    private LinearLayout fgDcDutyProjectPatientSearchLl;
    @FindViewById(R.id.fg_dc_duty_project_patient_search_type_tv)
    private TextView fgDcDutyProjectPatientSearchTypeTv;
    @FindViewById(R.id.fg_my_patient_consult_search_tv)
    private TextView fgMyPatientConsultSearchTv;

    /**
     * Created once in initViews and reused by both the paged and the search branch whenever a
     * result comes back empty.
     */
    private View emptyView;
    private DCDutyPatientAdapter dcDutyPatientAdapter;

    /**
     * Comes from the intent extra; initViews also reads its name for the action bar title.
     */
    DCProjectInfo mDCProjectInfo;

    private static String KEY_TO_QUERY_PROJECT_ID = "_KEY_TO_QUERY_PROJECT_ID_";

    int mProjectId;

    @Override
    protected int getContentViewId() {
        return R.layout.fg_dc_duty_project_patient_list;
    }

    @Override
    protected void initDatas() {
        // The extra is required, because the next line reads its item id without a null check.
        mDCProjectInfo = (DCProjectInfo) getIntent().getSerializableExtra("extra_data_key_project_info");
        mProjectId = mDCProjectInfo.getItemId();
        // Starts with an empty list; rows arrive only through the setNewData and addData calls in
        // getPatientList.
        dcDutyPatientAdapter = new DCDutyPatientAdapter(R.layout.item_dc_duty_patient, new ArrayList<>(0));
        dcDutyPatientAdapter.setMyPatient(true);
        dcDutyPatientAdapter.setOnItemClickListener((adapter, view, position) -> {
            DCDutyPatientItemInfo item = ((DCDutyPatientAdapter) adapter).getItem(position);
            if (item == null) return;
            if (item.isReaded()) { //已处理，直接进去看
                getAppDisplay().startDCDutyPatientDetailActivity(item.getMedicalId(), mProjectId, item.getRegPatientId(), item.getTempId(), item.getTempName(), 0);
            } else {  //未处理改状态，进详情
                // Only onSuccess is overridden, so the detail screen opens only after the
                // read-state update succeeds.
                DcDutyRepository.getInstance().updatePatientDataState(item.getMedicalId(), new DefaultResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void data, BaseResult result) {
                                getAppDisplay().startDCDutyPatientDetailActivity(item.getMedicalId(), mProjectId, item.getRegPatientId(), item.getTempId(), item.getTempName(), 0);
                            }
                        }
                );
            }
        });
    }

    @Override
    protected void initViews() {
        emptyView = createEmptyListView();
        mAppActionBar.setVisibility(View.VISIBLE);
        mAppActionBar.setTitle(mDCProjectInfo.getItemName());
        fgDcDutyProjectPatientListRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(this));
        fgDcDutyProjectPatientListRv.setAdapter(dcDutyPatientAdapter);
        initListener();
        fgDcDutyProjectPatientListSrl.autoRefresh();
    }
    /**
     * These values are passed straight to searchPatientList as the filter type.
     */
    private final int ROOT_FILTER_BY_NAME = 0, ROOT_FILTER_BY_HOSPITAL = 1;

    private int ROOT_FILTER_TYPE = ROOT_FILTER_BY_NAME;

    protected void initListener() {
        // The keyboard search action and the search button both start a refresh, which reads the
        // current text inside getPatientList.
        fgDcDutyProjectPatientSearchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                fgDcDutyProjectPatientListSrl.autoRefresh();
                KeyboardUtils.hideSoftInput(v);
                return true;
            }
            return false;
        });

        fgDcDutyProjectPatientSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field holds text.
                if (s.length() > 0) {
                    fgDcDutyProjectPatientSearchClearIv.setVisibility(View.VISIBLE);
                } else {
                    fgDcDutyProjectPatientSearchClearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fgMyPatientConsultSearchTv.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(v);
            fgDcDutyProjectPatientListSrl.autoRefresh();
        });
        fgDcDutyProjectPatientSearchClearIv.setOnClickListener(v -> {
            // With the text cleared, the refresh that follows takes the paged branch and turns
            // load-more back on.
            fgDcDutyProjectPatientSearchEt.setText(null);
            fgDcDutyProjectPatientListSrl.autoRefresh();
        });
        fgDcDutyProjectPatientListSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter moves forward before the request; getPatientList moves it back if
                // that page fails.
                PAGE_INDEX += 1;
                getPatientList(mProjectId, refreshLayout);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, which getPatientList reads as the signal to
                // replace rather than append.
                PAGE_INDEX = 1;
                getPatientList(mProjectId, refreshLayout);
            }
        });

        fgDcDutyProjectPatientSearchTypeTv.setOnClickListener(v -> showRootFilterPopupWindow());


    }

    private void getPatientList(int projectId, RefreshLayout refreshLayout) {
        // Both values are captured now because onFinish runs later, when the counter may already
        // have changed. For example, a load-more from page 2 requests page 3; if it fails and the
        // counter is still 3, onFinish sets it back to 2, so the next load-more asks for page 3
        // again. If a refresh has reset it to 1 in the meantime, the rollback is skipped.
        final boolean isRefresh = PAGE_INDEX == 1;
        final int requestedPage = PAGE_INDEX;
        if (StringUtils.isEmpty(getString(fgDcDutyProjectPatientSearchEt))) {//搜索内容为空时显示默认列表
            // Page size is fixed at 20 and the page number is the shared counter.
            DcDutyRepository.getInstance().getPatientList(projectId, 1, PAGE_INDEX, 20, new DefaultResultCallback<List<DCDutyPatientItemInfo>>() {
                // Records success so onFinish, which runs after success or failure, knows whether
                // to roll the page back.
                private boolean mSucceeded;

                @Override
                public void onSuccess(List<DCDutyPatientItemInfo> data, BaseResult result) {
                    mSucceeded = true;
                    // The header shows the server's total count, not the number of rows loaded so
                    // far.
                    fgDcDutyProjectPatientNumTv.setText("总" + result.getCount() + "名");
                    // Once the server reports the last page, the layout stops offering further
                    // load-more.
                    if (result.isFinish() ) {
                        fgDcDutyProjectPatientListSrl.finishLoadMoreWithNoMoreData();
                    }
                    if (isRefresh) {
                        if (LibCollections.isEmpty(data)) {
                            // Null clears any earlier rows before the empty view is shown.
                            dcDutyPatientAdapter.setNewData(null);
                            dcDutyPatientAdapter.setEmptyView(emptyView);
                        } else {
                            dcDutyPatientAdapter.setNewData(data);
                        }
                    } else {
                        // Later pages are appended to the rows already shown.
                        dcDutyPatientAdapter.addData(data);
                    }
                }

                @Override
                public void onFinish() {
                    if (isRefresh) {
                        fgDcDutyProjectPatientListSrl.finishRefresh();
                        // Re-enables paging, which the search branch switches off.
                        fgDcDutyProjectPatientListSrl.setEnableLoadMore(true);
                    } else {
                        fgDcDutyProjectPatientListSrl.finishLoadMore();
                        if (!mSucceeded && PAGE_INDEX == requestedPage) {
                            PAGE_INDEX = requestedPage - 1;
                        }
                    }
                }
            });
        } else {
            // The search sends no page number, so all matches come back in one call, filtered by
            // the type chosen in the popup.
            DcDutyRepository.getInstance().searchPatientList(projectId, 1, ROOT_FILTER_TYPE, getString(fgDcDutyProjectPatientSearchEt), new DefaultResultCallback<List<DCDutyPatientItemInfo>>() {
                @Override
                public void onSuccess(List<DCDutyPatientItemInfo> data, BaseResult result) {
                    // Here the header counts the returned rows, because there is no paging.
                    fgDcDutyProjectPatientNumTv.setText("总" + LibCollections.size(data));
                    if (LibCollections.isEmpty(data)) {
                        dcDutyPatientAdapter.setNewData(null);
                        dcDutyPatientAdapter.setEmptyView(emptyView);
                    } else {
                        dcDutyPatientAdapter.setNewData(data);
                    }
                }

                @Override
                public void onFinish() {
                    refreshLayout.finishRefresh();
                    // Load-more stays off while results are filtered, so onLoadMore cannot run
                    // against search results.
                    fgDcDutyProjectPatientListSrl.setEnableLoadMore(false);
                }
            });
        }
    }

    /**
     * Builds a new popup on every tap, so no popup state is kept between openings.
     */
    private void showRootFilterPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_win_doctor_list_filter_root, null);
        PopupWindow window = new PopupWindow(contentView);
        // Focusable and outside-touchable let a tap outside the popup dismiss it, which fires the
        // dismiss listener below.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();

        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvByPatienName = contentView.findViewById(R.id.dialog_doctor_list_filter_by_name);
        TextView tvBySickType = contentView.findViewById(R.id.dialog_doctor_list_filter_by_sick);
        // The labels are set in code, replacing whatever the shared layout holds.
        tvByPatienName.setText("按姓名");
        tvBySickType.setText("按医院");
        tvByPatienName.setOnClickListener(v -> {
            fgDcDutyProjectPatientSearchTypeTv.setText("按姓名");
            fgDcDutyProjectPatientSearchEt.setHint("请输入患者姓名");
            // Only the filter type, label and hint change; the list is not reloaded until the next
            // search.
            ROOT_FILTER_TYPE = ROOT_FILTER_BY_NAME;
            window.dismiss();
        });
        tvBySickType.setOnClickListener(v -> {
            fgDcDutyProjectPatientSearchTypeTv.setText("按医院");
            fgDcDutyProjectPatientSearchEt.setHint("请输入医院名称");
            ROOT_FILTER_TYPE = ROOT_FILTER_BY_HOSPITAL;
            window.dismiss();
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the arrow back to pointing down whenever the popup closes, whether by a
                // choice or an outside tap.
                fgDcDutyProjectPatientSearchTypeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_gray_arrow_down, 0);
            }
        });
        // The arrow points up only while the popup is open.
        fgDcDutyProjectPatientSearchTypeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_gray_arrow_up, 0);
        window.showAsDropDown(fgDcDutyProjectPatientSearchTypeTv, 15, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen returns, so a patient marked as read in the detail
        // screen shows its new state.
        fgDcDutyProjectPatientListSrl.autoRefresh();
    }
}
