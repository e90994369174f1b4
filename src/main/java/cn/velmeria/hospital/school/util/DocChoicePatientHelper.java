/*
 * Builds and immediately shows a full-screen popup that lists screening patients for one project.
 * It pages in more patients from DcDutyRepository when the user scrolls to the end. Tapping a
 * patient hands that patient to the caller's callback and closes the popup. Call setActivity, and
 * optionally setParent, before build. PAGE_INDEX is shared between build and the paging request;
 * it tracks how many pages are already in the adapter.
 */
package cn.velmeria.hospital.school.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCPatientChoiceAdapter;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class DocChoicePatientHelper {

    public static class DocDCDutyPatientBuilder {

        /**
         * Receives the patient the user tapped; the popup only closes when this is set.
         */
        public interface OnDCDutyPatientCallback {
            void onDCDutyPatientCallback(DCDutyScreeningPatientItemInfo mItemInfo);
        }

        SmartRefreshLayout mSmartRefreshLayout;
        RecyclerView mRecyclerView;
        DCPatientChoiceAdapter mDCPatientChoiceAdapter;
        OnDCDutyPatientCallback mCallback;

        private Activity activity;
        private View parent;

        /**
         * Last page already shown; starts at 1 because the list passed to build counts as the
         * first page.
         */
        protected int PAGE_INDEX = 1;
        protected int mProjectId;

        public DocDCDutyPatientBuilder setActivity(Activity activity, OnDCDutyPatientCallback mCallback) {
            this.activity = activity;
            this.mCallback = mCallback;
            return this;
        }

        public DocDCDutyPatientBuilder setParent(View view){
            this.parent = view;
            return this;
        }

        /**
         * Shows the popup before returning it, so the caller gets a window that is already on
         * screen. The given list seeds the adapter, and mProjectId is kept for later page
         * requests.
         */
        public PopupWindow build(List<DCDutyScreeningPatientItemInfo> mDCDutyScreeningPatientItemInfos, int mProjectId) {
            this.mProjectId = mProjectId;
            View view = LayoutInflater.from(activity).inflate(R.layout.choice_patient_pop_wind, null);
            mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.act_patient_list_srl);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.activity_patient_list_rv);
            mDCPatientChoiceAdapter = new DCPatientChoiceAdapter(R.layout.item_bottom_choice_patient_layout, mDCDutyScreeningPatientItemInfos);

            // The focusable flag lets the popup take key and touch focus while it is open.
            PopupWindow choicePatientPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            view.findViewById(R.id.outside_view).setOnClickListener((v) -> {
                choicePatientPopupWindow.dismiss();
            });
            // Without a parent view, the activity's decor view anchors the popup; both paths pin
            // it to the bottom centre.
            if(parent == null){
                choicePatientPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }else {
                choicePatientPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            choicePatientPopupWindow.setOutsideTouchable(true);

            // Pull-to-refresh is off; only load-more is active, and it triggers getPatients.
            mSmartRefreshLayout.setEnableRefresh(false);
            mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    getPatients();
                }
            });
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mRecyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(activity));
            mRecyclerView.setAdapter(mDCPatientChoiceAdapter);
            // The adapter item is cast back to the patient type; a null item or missing callback
            // leaves the popup open.
            mDCPatientChoiceAdapter.setOnItemClickListener((adapter, view1, position) -> {
                DCDutyScreeningPatientItemInfo mItemInfo = (DCDutyScreeningPatientItemInfo) adapter.getItem(position);
                if (mItemInfo != null) {
                    if (mCallback != null) {
                        mCallback.onDCDutyPatientCallback(mItemInfo);
                        choicePatientPopupWindow.dismiss();
                    }
                }
            });
            return choicePatientPopupWindow;
        }

        /**
         * Requests page PAGE_INDEX + 1 with 10 items per page and appends the results to the list
         * already shown.
         */
        private void getPatients() {
            DcDutyRepository.getInstance().getScreeningPatientList(mProjectId, 1, PAGE_INDEX + 1, 10, new DefaultResultCallback<List<DCDutyScreeningPatientItemInfo>>() {
                @Override
                public void onSuccess(List<DCDutyScreeningPatientItemInfo> mDCDutyScreeningPatientItemInfos, BaseResult baseResult) {
                    // The counter moves only on success, so a failed request asks for the same
                    // page again on the next load-more.
                    PAGE_INDEX = PAGE_INDEX + 1;
                    mDCPatientChoiceAdapter.addData(mDCDutyScreeningPatientItemInfos);
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure, stopping the load-more spinner either way.
                    mSmartRefreshLayout.finishLoadMore();
                }
            });
        }
    }

}
