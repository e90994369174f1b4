/*
 * Lets the user pick one clinical diagnosis for a prescription project and hands it back to the
 * screen that opened it. The project id and open id arrive as intent extras. They are sent in
 * every diagnosis query together with the trimmed text of the search box. The keyboard search
 * action, the search button and the clear button all go through autoRefresh, and its refresh
 * callback empties the list and runs getClinicalDiagnListInfo. Tapping a result returns it with
 * RESULT_OK and closes the screen.
 */
package cn.velmeria.hospital.school.ui.prescription;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.prescription.adapter.PrescritionClinicalDiagnListAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加处方-临床诊断选择页
 */
public class PrescritionClinicalDiagnActivity extends NewBaseActivity {
    @FindViewById(R.id.act_prescrition_clinical_diagn_actionbar)
    private AppActionBar appActionBar;
    @FindViewById(R.id.act_prescrition_clinical_diagn_search_et)
    private EditText actPrescritionClinicalDiagnSearchEt;
    @FindViewById(R.id.act_prescrition_clinical_diagn_search_clear_iv)
    private ImageView actPrescritionClinicalDiagnSearchClearIv;
    @FindViewById(R.id.act_prescrition_clinical_diagn_search_tv)
    private TextView actPrescritionClinicalDiagnSearchTv;
    @FindViewById(R.id.act_prescrition_clinical_diagn_list_rv)
    private RecyclerView actPrescritionClinicalDiagnListRv;
    @FindViewById(R.id.act_prescrition_clinical_diagn_list_srl)
    private SmartRefreshLayout actPrescritionClinicalDiagnListSrl;
    private PrescritionClinicalDiagnListAdapter preAddClinicalDiagnListAdapter;
    /**
     * Both ids are read from the launching intent and are null if the caller did not supply them;
     * they are passed to every query unchanged.
     */
    private String itemId;
    private String openId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_prescrition_clinical_diagn;
    }

    @Override
    protected void initDatas() {
        itemId = getIntent().getStringExtra("extra_data_key_prescription_project_id");
        openId = getIntent().getStringExtra("extra_data_key_prescription_open_id");
        preAddClinicalDiagnListAdapter = new PrescritionClinicalDiagnListAdapter(R.layout.item_perscrition_clinical_diagn, new ArrayList<>());
        // Picking an item ends the screen: the item goes back under the disease-content key, so
        // the caller must read it with that same key after checking for RESULT_OK. The item type
        // must be Parcelable or Serializable for this putExtra call.
        preAddClinicalDiagnListAdapter.setOnItemClickListener((adapter, view, position) -> {
            ClinicalDiagnosisItem clinicalDiagnosisItem = (ClinicalDiagnosisItem) adapter.getItem(position);
            if (clinicalDiagnosisItem != null) {
                Intent intent = new Intent();
                intent.putExtra("extra_data_key_prescription_disease_content", clinicalDiagnosisItem);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    protected void initViews() {
        actPrescritionClinicalDiagnListRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actPrescritionClinicalDiagnListRv.setAdapter(preAddClinicalDiagnListAdapter);
        initListener();
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        appActionBar.setLeftOnClickListener(view -> onBackPressed());
        actPrescritionClinicalDiagnSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box has text, so it cannot be pressed
                // on an empty search.
                if (s.length() > 0) {
                    actPrescritionClinicalDiagnSearchClearIv.setVisibility(View.VISIBLE);
                } else {
                    actPrescritionClinicalDiagnSearchClearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        actPrescritionClinicalDiagnSearchEt.setOnEditorActionListener((view, actionId, event) -> {
            // Only the IME search action is consumed; returning false leaves every other editor
            // action to its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //搜索
                actPrescritionClinicalDiagnListSrl.autoRefresh();
                KeyboardUtils.hideSoftInput(view);
                return true;
            }
            return false;
        });
        actPrescritionClinicalDiagnSearchTv.setOnClickListener(view -> {
            //搜索
            KeyboardUtils.hideSoftInput(view);
            actPrescritionClinicalDiagnListSrl.autoRefresh();
        });
        // setText(null) empties the box, so the refresh that follows queries with an empty name.
        actPrescritionClinicalDiagnSearchClearIv.setOnClickListener(view -> {
            //清空搜索框
            actPrescritionClinicalDiagnSearchEt.setText(null);
            actPrescritionClinicalDiagnListSrl.autoRefresh();
        });

        // Load-more is switched off, so gestures never reach onLoadMore and every load goes
        // through onRefresh as a single unpaged result.
        actPrescritionClinicalDiagnListSrl.setEnableLoadMore(false);
        actPrescritionClinicalDiagnListSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getClinicalDiagnListInfo(openId, itemId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Old rows are dropped before the query so results from an earlier search term are
                // not shown under a new one.
                preAddClinicalDiagnListAdapter.setNewData(null);
                getClinicalDiagnListInfo(openId, itemId);
            }
        });
    }

    /**
     * 获取临床诊断列表
     *
     * @param openId openid
     * @param itemId 项目ID
     */
    private void getClinicalDiagnListInfo(String openId, String itemId) {
        // The name is read when the request is built, so each refresh uses the box's current text.
        // Trimming makes a term of only spaces count as empty.
        String clinicaDiagnName = actPrescritionClinicalDiagnSearchEt.getText().toString().trim();
        PrescriptionRepository.getInstance().getClinicalDiagnosisList(openId, itemId, clinicaDiagnName, new OnResultCallback<List<ClinicalDiagnosisItem>>() {
            @Override
            public void onSuccess(List<ClinicalDiagnosisItem> clinicalDiagnosisItems, BaseResult result) {
                // Non-empty results replace the list; an empty result keeps the list that
                // onRefresh cleared and only sets an empty view.
                if (LibCollections.isNotEmpty(clinicalDiagnosisItems)) {
                    preAddClinicalDiagnListAdapter.setNewData(clinicalDiagnosisItems);
                } else {
                    // With no search term the empty view carries the prompt text; with a term it
                    // uses the base class's default empty view.
                    if (StringUtils.isEmpty(clinicaDiagnName)) {
                        preAddClinicalDiagnListAdapter.setEmptyView(createEmptyListView("请输入正确的疾病名称"));
                    } else {
                        preAddClinicalDiagnListAdapter.setEmptyView(createEmptyListView());
                    }
                }
            }

            @Override
            public void onFail(BaseResult result) {
                // Failure only shows a toast, so the list cleared by onRefresh stays empty until
                // the next search.
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh animation that autoRefresh started for this query.
                actPrescritionClinicalDiagnListSrl.finishRefresh();
            }
        });
    }
}
