/*
 * Shows the visit list of one schedule, read from the fragment arguments, under a header with the
 * schedule id, attending doctor names, service time, chief expert and a payment-confirmation icon.
 * initViews fills the header from several independent repository calls and wires pull-to-refresh,
 * whose refresh and load-more callbacks all funnel into getVisitList with the page counter
 * mPageindex. Filter values are pulled from the hosting SchedulingActivity on every onStart, so
 * the list is reloaded each time the fragment becomes visible. Tapping an assistant in a row opens
 * a dialog with dial and chat actions, and the confirmation icon opens PaymentConfirmActivity.
 */
package cn.velmeria.hospital.school.ui.consult.consultant;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.school.core.entity.consultant.ScheduingListInfo;
import cn.velmeria.hospital.school.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.school.core.entity.consultant.SearchScheduingInfo;
import cn.velmeria.hospital.school.core.entity.consultant.VisitDetailsInfo;
import cn.velmeria.hospital.school.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.school.core.entity.consultant.VisitScreenInfo;
import cn.velmeria.hospital.school.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.im.MemberListInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.im.GetChatMemberListRequester;
import cn.velmeria.hospital.school.data.repositories.ConsultRepository;
import cn.velmeria.hospital.school.data.repositories.ConsultantRepository;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseFragment;
import cn.velmeria.hospital.school.ui.im.ChatActivity;
import cn.velmeria.hospital.school.util.AvatarUtils;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VisitFinishFragment extends NewBaseFragment {

    @FindViewById(R.id.fg_visit_all_rv)
    private RecyclerView fgVisitAllRv;
    @FindViewById(R.id.fragment_visit_empty_layout)
    private LinearLayout mEmptyLayout;
    @FindViewById(R.id.fg_visit_all_srl)
    private SmartRefreshLayout fgVisitAllSrl;

    /**
     * 时间
     */
    @FindViewById(R.id.fragment_visit_all_time)
    private TextView mTimeTv;
    /**
     * 预约号
     */
    @FindViewById(R.id.fragment_visit_all_appointment_id)
    private TextView mAppointmentIdTv;
    /**
     * 首席专家
     */
    @FindViewById(R.id.fragment_visit_all_superior_expert)
    private TextView mSuperiorExpert;
    /**
     * 协诊医生
     */
    @FindViewById(R.id.fragment_visit_all_attending_doctor)
    private TextView mAttendingDoctor;
    /**
     * 选中与否
     */
    @FindViewById(R.id.fragment_visit_all_check)
    private ImageView mCheckIv;
    /**
     * 预约预算单
     */
    @FindViewById(R.id.fragment_visit_all_advance_tv)
    private TextView mAdvanceTv;
    /**
     * 代缴
     */
    @FindViewById(R.id.fragment_visit_advance_view)
    private LinearLayout mAdvanceView;

    /**
     * 确认单
     */
    @FindViewById(R.id.fragment_visit_all_confirmation_sheet)
    private ImageView mConfirmationSheet;

    private VisitListAdapter mAdapter;
    private SearchScheduingInfo mSearchScheduingInfo;
    private VisitScreenInfo mVisitScreenInfo;

    private ScheduingListInfo mScheduingListInfo;
    /**
     * One-based page counter shared by refresh and load-more; a value of 1 makes getVisitList
     * replace the adapter data, larger values append.
     */
    private int mPageindex = 1;
    /**
     * Rows requested per page.
     */
    private int mPageSize = 10;
    /**
     * 列表
     */
    private List<VisitDetailsInfo> mVisitDetailsInfos;


    @Override
    public void initViews(View view) {
        // initData must run first because initView and getScheduleService dereference
        // mScheduingListInfo; a missing argument makes them throw.
        initData();
        initView();
        // Installing the listener and then calling autoRefresh triggers onRefresh, so the first
        // page is requested here.
        initPullRefreshView();
        getScheduleService();
    }

    @Override
    public void onStart() {
        super.onStart();
        displaySearchData();

    }

    private void displaySearchData() {
        // Casts the host, so this fragment only works inside SchedulingActivity; any other host
        // throws ClassCastException.
        mSearchScheduingInfo = ((SchedulingActivity) getActivity()).getSearchScheduingInfo();
        mVisitScreenInfo = ((SchedulingActivity) getActivity()).getmVisitScreenInfo();
        Logger.logI("tag_common", "VisitFinishFragment->onStart()-->searchScheduingInfo:" + mSearchScheduingInfo + "," +
                "visitScreenInfo:" + mVisitScreenInfo);
        displayData();
    }

    private void displayData() {
        // With no search and no screen filter every filter argument is sent empty, with doctor id
        // 0; otherwise each missing object falls back to those same defaults field by field.
        if (mSearchScheduingInfo == null && mVisitScreenInfo == null) {
            getVisitList("", "", 0, "", "");
        } else {
            fgVisitAllSrl.autoRefresh();
            // Resets to page 1 so the filtered result replaces the list instead of being appended.
            mPageindex = 1;
            getVisitList(mVisitScreenInfo == null ? "" : mVisitScreenInfo.getBeginDt(), mVisitScreenInfo == null ? "" : mVisitScreenInfo.getEndDt(), mVisitScreenInfo == null ? 0 : mVisitScreenInfo.getDoctorId(), mSearchScheduingInfo == null ? "" : mSearchScheduingInfo.getKeyWord(),
                    mSearchScheduingInfo == null ? "" : mSearchScheduingInfo.getSearchType());
        }
    }

    private void initData() {
        mScheduingListInfo = (ScheduingListInfo) getArguments().getSerializable("extra_data_key_schedule_list");

    }

    private void initView() {
        getSchedulePayment(mScheduingListInfo);
        mAppointmentIdTv.setText(getString(R.string.consult_payment_confirm_schedule_id, mScheduingListInfo.getScheduingId() + ""));
        String doctorName = getString(R.string.advance_d);
        // Joins attending doctor names after the prefix string, comma separated, stopping at the
        // last entry or at index 3, so at most four names appear; e.g. six doctors A to F give
        // prefix plus "A,B,C,D", two give "A,B", and an empty list leaves only the prefix.
        for (int i = 0; i < mScheduingListInfo.getAttDoctorList().size(); i++) {
            if (i != mScheduingListInfo.getAttDoctorList().size() - 1 && i != 3) {
                doctorName = doctorName + mScheduingListInfo.getAttDoctorList().get(i).getAttDoctorName() + ",";
            } else {
                doctorName = doctorName + mScheduingListInfo.getAttDoctorList().get(i).getAttDoctorName();
                break;
            }
        }
        mAttendingDoctor.setText(doctorName);
        // The header in this fragment hides the selection check and the budget label.
        mCheckIv.setVisibility(View.GONE);
        mAdvanceTv.setVisibility(View.GONE);
    }

    /**
     * 确认单是否显示
     *
     * @param scheduingInfo 排班信息
     */
    private void getSchedulePayment(ScheduingListInfo scheduingInfo) {
        ConsultantRepository.getInstance().getSchedulePayment(scheduingInfo.getScheduingId(), new DefaultResultCallback<SchedulePaymentInfo>() {
            @Override
            public void onSuccess(SchedulePaymentInfo schedulePaymentInfo, BaseResult baseResult) {
                // A null response leaves the icon unchanged; otherwise the dark calendar icon
                // marks a schedule with no payment info and the normal one marks a schedule that
                // has it.
                if (schedulePaymentInfo != null) {
                    if (schedulePaymentInfo.getPaymentInfo() == null) {
                        mConfirmationSheet.setImageResource(R.drawable.ic_calendar_dark);
                    } else {
                        mConfirmationSheet.setImageResource(R.drawable.ic_calendar);
                    }
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        // Starts with an empty list; getVisitList later fills it, so the adapter must exist before
        // any list response arrives.
        mAdapter = new VisitListAdapter(R.layout.item_visit_layout, new ArrayList<>(0), false, true);
        fgVisitAllRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        fgVisitAllRv.setAdapter(mAdapter);
        // The listener's third argument is handed on to the dialog and used there as the
        // appointment id for the chat lookup.
        mAdapter.setOnDoctorAssistantClickListener((view, info, pos) -> {
            displayHeadPortraitDialog(info, pos);
        });
        mAdapter.setOnCheckClickListener((view, pos) -> {
            // Flips the row's selected flag and redraws every row rather than only the tapped one.
            if (mAdapter.getData().get(pos).getSelected()) {
                mAdapter.getData().get(pos).setSelected(false);
            } else {
                mAdapter.getData().get(pos).setSelected(true);
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 获取就诊人列表
     */
    private void getVisitList(String beginDt, String endDt, int doctorId, String keyWord, String searchType) {
        // Captured at call time so onFinish closes the right spinner even if mPageindex changes
        // while the request is in flight.
        boolean isRefresh = (mPageindex == 1);
        final int requestedPage = mPageindex;
        // Array wrapper lets the anonymous callback set a flag that onFinish can read; it becomes
        // true only when a page list was actually received.
        final boolean[] loaded = {false};
        // The literal 3 and the schedule id are passed alongside the filters; note keyWord and
        // searchType are passed in the repository's order, searchType first.
        ConsultantRepository.getInstance().getVisitList(beginDt
                , endDt
                , doctorId
                , searchType
                , keyWord
                , 3
                , mScheduingListInfo.getScheduingId()
                , mPageindex
                , mPageSize
                , new DefaultResultCallback<VisitInfo>() {
                    @Override
                    public void onSuccess(VisitInfo visitInfo, BaseResult baseResult) {
                        if (visitInfo.getVisitDetailsInfos() != null) {
                            loaded[0] = true;
                            mVisitDetailsInfos = visitInfo.getVisitDetailsInfos();
                            // The empty view and the replace-or-append choice read mPageindex at
                            // response time, not the captured requestedPage.
                            if (mPageindex == 1 && mVisitDetailsInfos.size() == 0) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyLayout.setVisibility(View.GONE);
                            }
                            if (mPageindex == 1) {
                                mAdapter.setNewData(mVisitDetailsInfos);
                            } else {
                                mAdapter.addData(mVisitDetailsInfos);
                            }
                            // Load-more stays enabled only while the response's finish flag equals
                            // 1; any other value stops further page requests.
                            fgVisitAllSrl.setEnableLoadMore(visitInfo.getIsFinish() == 1);

                        } else {
                            // A response without a page list is reported as a network problem and
                            // leaves loaded false.
                            ToastUtils.showShort(R.string.no_network_connection);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (isRefresh) {
                            fgVisitAllSrl.finishRefresh();
                        } else {
                            // For a failed load-more, rolls the counter back so the next pull asks
                            // for the same page again; e.g. requesting page 3 with no data resets
                            // mPageindex to 2. The equality check skips the rollback if a refresh
                            // or another load already moved the counter.
                            if (!loaded[0] && mPageindex == requestedPage) {
                                mPageindex = requestedPage - 1;
                            }
                            fgVisitAllSrl.finishLoadMore();
                        }
                    }
                });

    }

    /**
     * 获取专科服务
     */
    private void getScheduleService() {
        ConsultRepository.getInstance().getScheduleService(mScheduingListInfo.getScheduingId(), new DefaultResultCallback<ScheduleOrImageInfo>() {
            @Override
            public void onSuccess(ScheduleOrImageInfo scheduleOrImageInfo, BaseResult baseResult) {
                if (scheduleOrImageInfo != null) {
                    // An empty begin date or one containing "2099" is shown as time to be
                    // determined; otherwise the text becomes month-day hour:minute of the start
                    // followed by hour:minute of the end.
                    if (StringUtils.isEmpty(scheduleOrImageInfo.getBeginDt()) || scheduleOrImageInfo.getBeginDt().contains("2099")) {
                        mTimeTv.setText(R.string.time_to_be_determined);
                    } else {
                        mTimeTv.setText(DateUtil.getTime(scheduleOrImageInfo.getBeginDt(), "MM月dd日 HH:mm") + "-" + DateUtil.getTime(scheduleOrImageInfo.getEndDt(), "HH:mm"));
                    }
                    // The chief expert lookup is chained here because its doctor id only comes
                    // from this response.
                    getDoctorInfo(scheduleOrImageInfo.getDoctorId());
                }
            }
        });

    }


    public void initPullRefreshView() {
        fgVisitAllSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before the request; getVisitList's onFinish undoes this when
                // no data arrives.
                mPageindex = mPageindex + 1;
                if (mSearchScheduingInfo == null && mVisitScreenInfo == null) {
                    getVisitList("", "", 0, "", "");
                } else {
                    // Same filter defaults as displayData, but without resetting the page, so
                    // results are appended.
                    getVisitList(mVisitScreenInfo == null ? "" : mVisitScreenInfo.getBeginDt(), mVisitScreenInfo == null ? "" : mVisitScreenInfo.getEndDt(), mVisitScreenInfo == null ? 0 : mVisitScreenInfo.getDoctorId(), mSearchScheduingInfo == null ? "" : mSearchScheduingInfo.getKeyWord(),
                            mSearchScheduingInfo == null ? "" : mSearchScheduingInfo.getSearchType());
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // displayData also resets to page 1 when filters exist; setting it here covers the
                // unfiltered branch.
                mPageindex = 1;
                displayData();
            }
        });
        fgVisitAllSrl.autoRefresh();
    }


    /**
     * 获取首席专家
     *
     * @param doctorId 医生ID
     */
    private void getDoctorInfo(int doctorId) {
        DoctorRepository.getInstance().getDoctorInfo(doctorId, new DefaultResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo doctorBaseInfo, BaseResult baseResult) {
                // The activity check avoids calling getString after the fragment has been detached
                // while the request was pending.
                if (doctorBaseInfo != null && getActivity() != null) {
                    mSuperiorExpert.setText(getActivity().getString(R.string.consult_payment_confirm_doctor, doctorBaseInfo.getRealName()));
                }

            }
        });
    }

    /**
     * 点击医生助手弹框显示内容
     *
     * @param info
     */
    private void displayHeadPortraitDialog(AssistantDoctorInfo info, int appointmentInfoId) {
        // 定义Dialog布局和参数
        LayoutInflater flater = LayoutInflater.from(getActivity());
        View v = flater.inflate(R.layout.layout_visit_doctor_assistant_info_dialog, null);
        // The dialog is shown before its content view and window attributes are set; the width
        // then stretches to the full screen while the height wraps the content.
        Dialog dialog = new Dialog(getActivity(), R.style.custom_noActionbar_window_style);
        dialog.show();
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        // 设置宽度为屏宽
        dialog.setCancelable(true);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;//窗口高度自适应
        window.setAttributes(wl);
        displayHeadPortraitView(v, info, appointmentInfoId);
    }

    private void displayHeadPortraitView(View dialog, AssistantDoctorInfo info, int appointmentInfoId) {
        //头像
        CircleImageView doctorAssistantPortraitImg = (CircleImageView) dialog.findViewById
                (R.id.layout_dialog_doctor_name_img);
        //姓名
        TextView doctorAssistantNameTv = (TextView) dialog.findViewById(R.id.layout_dialog_doctor_name_tv);
        //手机号
        TextView doctorAssistantPhoneTv = (TextView) dialog.findViewById(R.id.layout_dialog_patient_phone);
        //发送消息
        TextView doctorAssistantSendMassageTv = (TextView) dialog.findViewById
                (R.id.layout_dialog_doctor_send_massage_tv);

        displayAdminInfo(doctorAssistantPortraitImg, doctorAssistantNameTv, doctorAssistantPhoneTv, info);
        // The chat action is wired asynchronously, so the send button does nothing until the
        // member list request succeeds.
        getGroupId(appointmentInfoId, doctorAssistantSendMassageTv);

    }

    private void getGroupId(int appointmentInfoId, TextView sendMassageTv) {
        GetChatMemberListRequester getChatMemberListRequester = new GetChatMemberListRequester(new
                DefaultResultCallback<List<MemberListInfo>>() {
                    @Override
                    public void onSuccess(List<MemberListInfo> memberListInfos, BaseResult baseResult) {
                        Logger.logD("tag_common", "->getMemberList()->baseResult:" + baseResult);
                        // Only a non-empty member list enables chatting, and the group id of the
                        // first member is always used.
                        if (memberListInfos != null && !memberListInfos.isEmpty()) {
                            sendMassageTv.setOnClickListener(v -> {
                                ChatActivity.startChatActivity(getActivity(), appointmentInfoId, memberListInfos.get(0)
                                        .getGroupId());
                            });
                        }
                    }
                });
        // The requester reads its appointment id field when posting, so it must be set before
        // doPost.
        getChatMemberListRequester.appointmentId = appointmentInfoId;
        getChatMemberListRequester.doPost();
    }

    private void displayAdminInfo(CircleImageView portraitImg, TextView nameTv, TextView phoneTv, AssistantDoctorInfo info) {
        GlideUtils.showDoctorOnLineAvatar(portraitImg, getBaseActivity(), AvatarUtils.getAvatar(false, info
                .getUserId(), "0"));
        nameTv.setText(info.getUserName());
        // Concatenating with an empty string turns the phone value into text, and the click
        // handler dials exactly that displayed text.
        phoneTv.setText(info.getPhoneNum() + "");
        phoneTv.setOnClickListener(view -> call(phoneTv.getText().toString()));
    }

    private void call(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phone);
    }

    @OnClick({R.id.fragment_visit_all_confirmation_sheet})
    public void onClick(View view) {
        // Only the confirmation icon is bound here; it passes the schedule id to
        // PaymentConfirmActivity under a fixed extra key.
        if (view.getId() == R.id.fragment_visit_all_confirmation_sheet) {
            Intent intent = new Intent(getActivity(), PaymentConfirmActivity.class);
            intent.putExtra("extra_data_key_schedule_id", mScheduingListInfo.getScheduingId());
            startActivity(intent);
        }
    }

    @Override
    protected int getContentViewId() {
        // Layout whose views are bound to the annotated fields above.
        return R.layout.fragment_visit_all_layout;
    }
}
