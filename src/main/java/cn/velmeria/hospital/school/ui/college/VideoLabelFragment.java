/*
 * Shows a two-column grid of courses for one label and module, taken from the ClassConfigInfo
 * passed to newInstance, and refreshes it by pull-to-refresh or through fetchData. Tapping a
 * course opens the player at once, unless the course has medicalAuth equal to 1. In that case
 * getDoctorInfo first asks the server whether the current user may view it. If the answer is no, a
 * dialog offers to open the qualification page in BrowserActivity. Course loading and the
 * permission check both read mFlassConfigInfo and mUserInfoManager, which initDatas and injection
 * must set before use.
 */
package cn.velmeria.hospital.school.ui.college;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.school.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.CollegeRepository;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.school.ui.college.adapter.VideoListAdapter;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.utils.SPUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VideoLabelFragment extends BaseLazyFragment {
    /**
     * Bundle key under which newInstance stores the config and initDatas reads it back.
     */
    public static final String CLASS_CONFIG_INFO = "class_config_info";

    @FindViewById(R.id.fg_video_label_srl)
    private SmartRefreshLayout fgVideoLabelSrl;
    @FindViewById(R.id.fg_video_label_rv)
    private RecyclerView fgVideoLabelRv;

    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    /**
     * Label and module config for this tab. It is restored from the arguments, so it survives
     * fragment re-creation.
     */
    private ClassConfigInfo mFlassConfigInfo;
    /**
     * Backing list for the adapter. getDoctorInfo indexes it by the clicked position, so it must
     * hold the same items the grid shows.
     */
    private List<CourseListInfo> mCourseListInfos = new ArrayList<>();
    private VideoListAdapter mAdapter;

    public static VideoLabelFragment newInstance(ClassConfigInfo classConfigInfo) {

        Bundle args = new Bundle();
        // The config travels as a Serializable in the arguments rather than a field, so Android
        // can rebuild the fragment from the arguments alone.
        args.putSerializable(CLASS_CONFIG_INFO, classConfigInfo);
        VideoLabelFragment fragment = new VideoLabelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fg_video_label;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        mFlassConfigInfo = (ClassConfigInfo) getArguments().getSerializable(CLASS_CONFIG_INFO);
        // The adapter starts with the empty list; getCourseList later swaps in the server result.
        mAdapter = new VideoListAdapter(R.layout.item_video_list, mCourseListInfos);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseListInfo bean = (CourseListInfo) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            // For example, a course with medicalAuth 1 triggers the server check, while 0 or any
            // other value opens the player directly.
            if (bean.getMedicalAuth() == 1) { //需要认证
                getDoctorInfo(position);
            } else {
                //认证权限无问题
                CollegeVideoPlayerActivity.startCollegeVideoPlayerActivity(getActivity(), bean.getCourseId());
            }
        });
    }

    @Override
    public void initViews(View parentView) {
        initView();
        initListener();
    }

    private void initView() {
        // Load-more is off, so only the first page of up to 20 courses is ever shown.
        fgVideoLabelSrl.setEnableLoadMore(false);
        fgVideoLabelSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // View type 0 is the only value this fragment requests.
                getCourseList(0);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        fgVideoLabelRv.setLayoutManager(gridLayoutManager);
        // mAdapter comes from initDatas, so this relies on initDatas having run before initViews.
        fgVideoLabelRv.setAdapter(mAdapter);
    }

    /**
     * Fetches page PAGE_INDEX with 20 items, filtered by the config's label id and module type,
     * and replaces the whole list on success.
     */
    private void getCourseList(int viewType) {
        CollegeRepository.getInstance().getCourseList(PAGE_INDEX, 20, mFlassConfigInfo.getLabelId(), viewType, mFlassConfigInfo.getModuleType(), new DefaultResultCallback<List<CourseListInfo>>() {
            @Override
            public void onSuccess(List<CourseListInfo> result, BaseResult rawResult) {
                // Keeps mCourseListInfos pointing at the same list the adapter now shows, so click
                // positions stay valid in getDoctorInfo.
                mCourseListInfos = result;
                mAdapter.setNewData(result);
            }

            @Override
            public void onFinish() {
                // Runs on both success and failure, so the refresh spinner always stops.
                fgVideoLabelSrl.finishRefresh();
            }
        });
    }

    /**
     * Shows a progress dialog while the server reports the user's viewing permission. Access is
     * granted only when viewingAuth equals 1.
     */
    private void getDoctorInfo(int position) {
        ProgressDialog dialog = createProgressDialog("权限校验中", false);
        DoctorRepository.getInstance().getDoctorInfo(mUserInfoManager.getCurrentUserInfo().getUserId(), new DefaultResultCallback<DoctorBaseInfo>() {

            @Override
            public void onSuccess(DoctorBaseInfo result, BaseResult rawResult) {
                if (result.getViewingAuth() == 1) {
                    // Looks the course up by position in mCourseListInfos. A refresh that lands
                    // while the check is running could change which course that position points
                    // to.
                    CollegeVideoPlayerActivity.startCollegeVideoPlayerActivity(getActivity(), mCourseListInfos.get(position).getCourseId());
                } else {
                    showNoAuthorityDialog();
                }
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                ToastUtils.showShort("权限校验失败");
            }

            @Override
            public void onFinish() {
                // Called on both outcomes, so the progress dialog is always closed.
                dialog.dismiss();
            }
        });
    }


    /**
     * 没有权限的弹窗
     */
    private void showNoAuthorityDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_course_no_authority, null);
        RelativeLayout dialogNoAuthorityBtn = (RelativeLayout) view.findViewById(R.id.dialog_no_authority_btn);
        TextView dialogNoAuthorityOtherView = (TextView) view.findViewById(R.id.dialog_no_authority_other_view);
        // The dialog is shown before its content and window size are set. The width is then forced
        // to match the parent, with height wrapping the content.
        Dialog dialog = new Dialog(getActivity(), R.style.custom_noActionbar_window_style);
        dialog.show();
        dialog.setContentView(view);
        // Touches outside the dialog are ignored, but the back key still closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        setDialogViewListener(dialogNoAuthorityBtn, dialogNoAuthorityOtherView, dialog);
    }

    /**
     * 设置监听
     *
     * @param dialogNoAuthorityBtn
     * @param dialogNoAuthorityOtherView
     */
    private void setDialogViewListener(RelativeLayout dialogNoAuthorityBtn, TextView dialogNoAuthorityOtherView, Dialog dialog) {
        // The main button closes the dialog and opens the qualification page. The page URL is the
        // configured base plus user_id and c_auth query parameters. c_auth is read from shared
        // preferences and is empty when nothing is stored.
        dialogNoAuthorityBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StringBuilder url = new StringBuilder(AppConfig.getQualificationUrl());
                url.append("?user_id=").append(mUserInfoManager.getCurrentUserInfo().getUserId())
                        .append("&c_auth=").append(SPUtils.getInstance().getString("key_authentication_auth", ""));
                Intent appointmentIntent = new Intent();
                appointmentIntent.setClass(getActivity(), BrowserActivity.class);
                appointmentIntent.putExtra("extra_data_key_loading_url", url.toString());
                // the full url carries the auth token, so only the base address is logged
                Logger.logD("tag_appointment", "UsercenterFragment->url:" + AppConfig.getQualificationUrl());
                startActivity(appointmentIntent);
            }
        });
        // The secondary text only closes the dialog.
        dialogNoAuthorityOtherView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void fetchData() {
        // autoRefresh fires the refresh listener set in initView, so this needs initView to have
        // run first, and the list is loaded through getCourseList.
        fgVideoLabelSrl.autoRefresh();
    }
}
