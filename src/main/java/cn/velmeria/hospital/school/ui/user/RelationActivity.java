/*
 * Lets the user view, link and unlink appointments for the medical record whose id arrives as an
 * intent extra. The pull-to-refresh layout drives paged loading through getRelationMedicalList,
 * which replaces or appends adapter data depending on whether page 1 was asked for, and tracks the
 * page in the inherited PAGE_INDEX. Typing a number and tapping the button links it (opt 0).
 * Tapping a child view of a list item opens a confirmation dialog that unlinks it (opt 1). Both
 * actions go through relationMedical, which shows a progress dialog and reloads the list on
 * success.
 */
package cn.velmeria.hospital.school.ui.user;

import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.CommonRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.user.adapter.AlreadyRelationAdapter;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RelationActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_relation_rv)
    private RecyclerView activityRelationRv;

    @FindViewById(R.id.activity_relation_edt)
    private EditText mEditText;

    @FindViewById(R.id.activity_relation_srl)
    private SmartRefreshLayout activityRelationSrl;

    private AlreadyRelationAdapter mAdapter;

    /**
     * Id of the record whose links are listed and changed; it is 0 when the intent carries no
     * extra.
     */
    private int mMedicalId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_relation;
    }

    /**
     * Relies on mAdapter already having been built in initDatas, since it is attached here as
     * given.
     */
    @Override
    protected void initViews() {
        activityRelationRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        activityRelationRv.setAdapter(mAdapter);

        activityRelationSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                PAGE_INDEX++;
                getRelationMedicalList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PAGE_INDEX = 1;
                getRelationMedicalList();
            }
        });
        // Triggers onRefresh at once, so the first page loads when the screen opens.
        activityRelationSrl.autoRefresh();
    }

    @Override
    protected void initDatas() {
        mMedicalId = getIntent().getIntExtra("extra_data_key_medical_id", 0);
        // Starts with an empty list; rows arrive only from getRelationMedicalList.
        mAdapter = new AlreadyRelationAdapter(R.layout.item_already_relation, new ArrayList<>(0));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RelationMedicalInfo info = (RelationMedicalInfo) adapter.getItem(position);
            if (info != null) {
                showCancelRelationDialog(info);
            }
        });
    }

    @OnClick(R.id.activity_relation_btn)
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.activity_relation_btn:
                if (StringUtils.isEmpty(mEditText.getText().toString().trim())) {
                    ToastUtils.showShort(R.string.user_please_input_num);
                    return;
                }
                // The trimmed text is parsed as an int appointment id and sent with opt 0 to
                // create the link.
                relationMedical(Integer.valueOf(mEditText.getText().toString().trim()), 0);
                break;
        }
    }

    private void getRelationMedicalList() {
        // Captured once per request, so every callback below handles the page mode that was
        // actually requested, even if PAGE_INDEX changes meanwhile.
        boolean isRefresh = PAGE_INDEX == 1;
        CommonRepository.getInstance().getRelationMedicalList(mMedicalId, PAGE_INDEX, 20, new DefaultResultCallback<List<RelationMedicalInfo>>() {
            @Override
            public void onSuccess(List<RelationMedicalInfo> result, BaseResult baseResult) {
                // The server marks the last page, which stops further load-more requests.
                if (baseResult.isFinish()) {
                    activityRelationSrl.finishLoadMoreWithNoMoreData();
                }
                // Only an empty first page shows the empty view; an empty later page just appends
                // nothing.
                if (isRefresh && LibCollections.isEmpty(result)) {
                    mAdapter.setNewData(null);
                    mAdapter.setEmptyView(createEmptyListView("\u6682\u65e0\u5173\u8054\u5c31\u8bca"));
                } else {
                    if (isRefresh) {
                        mAdapter.setNewData(result);
                    } else {
                        mAdapter.addData(result);
                    }
                }
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                // Steps the counter back so the next load-more asks for the same page again. For
                // example, if page 3 fails, PAGE_INDEX returns to 2, and the next pull requests 3.
                if (!isRefresh && PAGE_INDEX > 1) {
                    PAGE_INDEX--;
                }
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onFinish() {
                // Ends the indicator that matches how this request was started, whether it
                // succeeded or failed.
                if (isRefresh) {
                    activityRelationSrl.finishRefresh();
                } else {
                    activityRelationSrl.finishLoadMore();
                }
            }
        });
    }

    private void showCancelRelationDialog(RelationMedicalInfo info) {
        new CommonDialog.Builder(getThisActivity())
                .setTitle(R.string.user_confirm_cancel)
                .setMessage(getString(R.string.user_sure_cancel_num, info.getAppointmentId() + ""))
                .setPositiveButton(R.string.fill_consult_dialog_cancel, () -> {})
                .setNegativeButton(R.string.fill_consult_dialog_ok, () -> relationMedical(info.getAppointmentId(), 1))
                .show();
    }

    /**
     * opt 0 links appointmentId to mMedicalId and opt 1 unlinks it.
     */
    private void relationMedical(int appointmentId, int opt) {
        ProgressDialog dialog = createProgressDialog(R.string.loading);
        dialog.show();
        CommonRepository.getInstance().relationMedical(mMedicalId, appointmentId, opt, new DefaultResultCallback<Void>() {
            @Override
            public void onSuccess(Void result, BaseResult baseResult) {
                // Reloads from page 1 so the list reflects the change.
                activityRelationSrl.autoRefresh();
                // Only a new link gets a success toast and a cleared input field; an unlink just
                // refreshes.
                if (opt != 1) {
                    ToastUtils.showShort(getString(R.string.relation_success, appointmentId + ""));
                    mEditText.setText("");
                }

            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                if (opt == 1) {
                    ToastUtils.showShort(R.string.no_network_connection);
                } else {
                    ToastUtils.showShort(R.string.relation_fail);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the progress dialog never stays open.
                dialog.dismiss();
            }
        });
    }
}
