/*
 * Shows a paged list of outpatient referral records for one item id and order state taken from the
 * fragment arguments, loading 20 records per page through the duty-clinic data source into a
 * RecyclerView inside a pull-to-refresh layout. initViews must run before any loading, because it
 * registers for EventBus, reads the arguments and attaches the refresh listener. Refresh and
 * load-more share the page counter PAGE_INDEX, which decides whether a response replaces or
 * extends mDatas and which animation to finish. Taps on adapter items are routed by a type code to
 * screens or a doctor lookup, and a project-details event received earlier decides which empty
 * footer appears.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.DcDutyDataSource;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.OutpatientReferralAdapter;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishStateDoorReferralFragment extends BaseLazyFragment implements OutpatientReferralAdapter.OnClickTypeListener {

    /**
     * Item id and order state read from the arguments and sent with every list request.
     */
    private int mItemId;
    private int mStatu;
    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;
    private DcDutyDataSource mDCManager;
    /**
     * List bound to the adapter: replaced by the response on page 1 and appended to on later
     * pages.
     */
    private List<OutpatientReferralInfo> mDatas;
    private OutpatientReferralAdapter mOutpatientReferralAdapter;
    /**
     * Last project details received by EventBus; stays null until one is posted.
     */
    private DCProjectDetailsInfo mDCProjectDetailsInfo;
    private UserInfo mCurrentUserInfo;
    private DoctorRepository doctorRepository;
    /**
     * Remembers the latest visibility hint so onResume refreshes only a page that is showing.
     */
    private boolean mIsVisibleToUser;
    /**
     * Footer currently attached to the adapter; it is removed before each successful result is
     * bound.
     */
    private View mEmptyView;
    @FindViewById(R.id.fg_door_refeeal_rv)
    private RecyclerView mRecyclerView;
    @FindViewById(R.id.fg_door_refeeal_srl)
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Starts with an empty list so the adapter built in initViews never gets null.
     */
    public FinishStateDoorReferralFragment() {
        mDCManager = DcDutyRepository.getInstance();
        doctorRepository = DoctorRepository.getInstance();
        mDatas = new ArrayList<>(0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fg_doorreferral_finishstate;
    }

    @Override
    public void initViews(View view) {
        // The check keeps a second initViews call, for example on a recreated view, from
        // registering this fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mStatu = getArguments().getInt("order_state");
        mItemId = getArguments().getInt("item_id");
        mOutpatientReferralAdapter = new OutpatientReferralAdapter(R.layout.item_home_outpatient_referral_layout, mDatas, this);
        mCurrentUserInfo = mUserInfoManager.getCurrentUserInfo();
        mRecyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        mRecyclerView.setAdapter(mOutpatientReferralAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the request; onFinish lowers it again if the
                // request fails.
                PAGE_INDEX++;
                getOutpatientReferralList(refreshLayout);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onSuccess replace the list instead of appending.
                PAGE_INDEX = 1;
                getOutpatientReferralList(refreshLayout);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(String msg) {
        // Only this exact message reloads the list; other strings are ignored.
        if ("完善患者资料成功".equals(msg)) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(DCProjectDetailsInfo dcProjectDetailsInfo) {
        // Only stored here; it takes effect the next time an empty footer is built.
        mDCProjectDetailsInfo = dcProjectDetailsInfo;
    }

    @Override
    public void fetchData() {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getOutpatientReferralList(RefreshLayout refreshLayout) {
        // The page size of 20 must match the short-page check below.
        mDCManager.getDepartmentReferralList(mItemId, mStatu, PAGE_INDEX, 20, new DefaultResultCallback<List<OutpatientReferralInfo>>() {
            private boolean mSucceeded;

            @Override
            public void onSuccess(List<OutpatientReferralInfo> result, BaseResult response) {
                mSucceeded = true;
                // A page shorter than the page size, for example 13 records, means the server has
                // no more, so load-more is switched off.
                if (LibCollections.size(result) < 20) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Dropping the old footer keeps an earlier empty-state view from staying once data
                // arrives.
                if (mEmptyView != null) {
                    mOutpatientReferralAdapter.removeFooterView(mEmptyView);
                }
                if (PAGE_INDEX == 1) {
                    mDatas = result;
                } else {
                    mDatas.addAll(result);
                }
                mOutpatientReferralAdapter.setNewData(mDatas);
                // Only an empty first page shows the footer; an empty later page just ends
                // load-more.
                if (PAGE_INDEX == 1 && LibCollections.isEmpty(mDatas)) {
                    setFootView(mRecyclerView);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The page number shows which gesture started the request. For example, a failed
                // load-more of page 3 finishes the load-more animation and sets the counter back
                // to 2.
                if (PAGE_INDEX == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // A failed load-more gives its page back so the next attempt asks for it again.
                    if (!mSucceeded) {
                        PAGE_INDEX--;
                    }
                }
            }
        });
    }

    private void setFootView(RecyclerView recyclerView) {
        // The plain no-data view is the default. It is swapped for a guide footer when the project
        // has a business count of zero, and tapping that footer opens the project's guide address
        // in the browser screen.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_data_list, recyclerView, false);
        if (mDCProjectDetailsInfo != null && mDCProjectDetailsInfo.getBusinessCount() == 0) {
            mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.footview_project_detaisl_layout, recyclerView, false);
            mEmptyView.setOnClickListener(view -> getDisplay().startBrowserActivity(mDCProjectDetailsInfo.getGuideAddr(), "", false, false, 111));
        }
        mOutpatientReferralAdapter.setFooterView(mEmptyView);
    }

    @Override
    public void onClickTypeListener(int type, OutpatientReferralInfo info) {
        // Codes 1 to 6 each open one destination, and any other code does nothing. Codes 5 and 6
        // build web pages from the configured base URL plus the record's medical id.
        if (type == 1) {//完善患者资料
            getDisplay().startDCReferralEditOrInputPatientInfoActivity(info, true);
        } else if (type == 2) {
            getDisplay().startDiagnosisAndTreatmentOpinionsActivity(info, true);
        } else if (type == 3) {//在线咨询
            getDoctorInfoAndCall(info);
        } else if (type == 4) {//查看患者资料
            getDisplay().startDCReferralSeePatientInfoActivity(info);
        } else if (type == 5) {//查看门诊医嘱
            getDisplay().startBrowserActivity(AppConfig.getAdwsUrl() + "DoctorAdvice/advices/source/1/medical_id/" + info.getMedicalId(),
                    "", false, false, 111);
        } else if (type == 6) {//查看转诊记录
            getDisplay().startBrowserActivity(AppConfig.getAdwsUrl() + "DoctorAdvice/referral/source/1/medical_id/" + info.getMedicalId(),
                    "", false, false, 111);
        }
    }

    private void getDoctorInfoAndCall(final OutpatientReferralInfo outpatientInfo) {
        // Contacts the other party of the referral. If the current user launched it, for example
        // with launch doctor 7 and user 7, the receiving doctor is fetched; otherwise the
        // launching doctor is fetched.
        int doctorId = outpatientInfo.getLaunchDoctorId() == mCurrentUserInfo.getUserId() ? outpatientInfo.getDoctorId() : outpatientInfo.getLaunchDoctorId();
        // Only the success path opens the consultation room, and it passes the referral's order
        // id.
        doctorRepository.getDoctorInfo(doctorId, new DefaultResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo result, BaseResult response) {
                DCDoctorInfo doctorInfo = new DCDoctorInfo().initWithDoctorSessionInfo(result);
                getDisplay().startDCRoomActivity(doctorInfo, outpatientInfo.getOrderId(), 1, 0);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // The hint can arrive before initViews binds the views, so the null check skips the
        // refresh until the layout exists.
        if (mSmartRefreshLayout != null && isVisibleToUser) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen reloads the list only when the last hint marked this page as
        // visible.
        if (mIsVisibleToUser) {
            mSmartRefreshLayout.autoRefresh();
        }
    }
}
