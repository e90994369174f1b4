/*
 * Shows a paged list of prescription items of the audit type for one channel number. From each row
 * the user can open the item's details, view the original prescription image, open its visit plan,
 * or move its order state forward. Pull-to-refresh reloads from page 1, and load-more adds the
 * next page of 20 rows. PAGE_INDEX is shared by the listener and the request so that the reply
 * knows whether to replace or append rows. Moving an order state forward starts with a confirm
 * dialog and then runs three requests in order: the app id, the open id, and then the state
 * update. The update's returned state and reason are written back into the item, and its row is
 * redrawn.
 */
package cn.velmeria.hospital.school.ui.tw.record.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionOrderState;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.school.ui.tw.record.adapter.InquiryRecordPreListAdapter;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.DisplayUtil;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class InquiryPreQuickFragment extends BaseLazyFragment {

    @FindViewById(R.id.fg_inquiry_record_pre_rv)
    private RecyclerView fgInquiryRecordPreRv;
    @FindViewById(R.id.fg_inquiry_record_pre_srl)
    private SmartRefreshLayout fgInquiryRecordPreSrl;

    private InquiryRecordPreListAdapter inquiryRecordPreListAdapter;

    /**
     * The same value is the list query type and the rpType passed to every state update, so the
     * rows shown and the updates sent always use the same prescription type.
     */
    private final int PRESCRIPTION_TYPE_AUDIT = 1;

    /**
     * Request code passed when a row click opens the prescription details screen.
     */
    private final int REQUESTCODE_FOR_RP_PRESCRIPTION_DETAILS = 100;

    /**
     * Argument key: getInstance stores the channel number under it, and getChannelNo reads the
     * number back.
     */
    private static final String KEY_TO_QUERY_CHANNEL_NO = "_KEY_TO_QUERY_CHANNEL_NO_";

    /**
     * Kept between calls so that showOriginalPreDialog can skip opening a second image dialog
     * while one is still showing.
     */
    private Dialog mOriginalPreDialog;

    /**
     * The channel number goes into the arguments bundle rather than a field, so getChannelNo can
     * still read it after Android recreates the fragment from its arguments.
     */
    public static InquiryPreQuickFragment getInstance(String channelNo) {

        InquiryPreQuickFragment fragment = new InquiryPreQuickFragment();

        Bundle args = new Bundle();

        args.putString(KEY_TO_QUERY_CHANNEL_NO, channelNo);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        // The adapter starts with an empty list, and getQuickPreRecordList fills it later.
        inquiryRecordPreListAdapter = new InquiryRecordPreListAdapter(R.layout.item_perscrition_quick_record_list, new ArrayList<>(0));

        inquiryRecordPreListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AuditPreProjectItem item = (AuditPreProjectItem) adapter.getItem(position);
                if (item != null) {
                    // The details screen is keyed by the item's rp id, item id and channel number.
                    getDisplay().startPrescriptionDetailsActivity(item.getRpId(), item.getItemId(), item.getChannelNo(), false, REQUESTCODE_FOR_RP_PRESCRIPTION_DETAILS);
                }
            }
        });

        inquiryRecordPreListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final AuditPreProjectItem item = (AuditPreProjectItem) adapter.getItem(position);
                if (item != null) {
                    switch (view.getId()) {
                        case R.id.item_pre_quick_record_service_complete_tv:
                            // Only states 2 and 3 lead to a dialog, and a tap in any other state
                            // does nothing. For example, an item in state 2 asks for confirmation
                            // of receipt and then requests state 3. State 3 asks for confirmation
                            // of the service and requests state 4. The reason is 0 in both cases.
                            if (item.getOrderState() == 2) {
                                showOrderStateDialog(item, position, PRESCRIPTION_TYPE_AUDIT, 3, 0);

                            } else if (item.getOrderState() == 3) {
                                showCompleteServiceDialog(item, position, PRESCRIPTION_TYPE_AUDIT, 4, 0);
                            }
                            break;

                        case R.id.item_pre_quick_record_original_prescription_tv:

                            // If the item has no image URL, no dialog opens and a short toast is
                            // shown instead.
                            if (!StringUtils.isEmpty(item.getMedicalImgUrl())) {
                                showOriginalPreDialog(item.getMedicalImgUrl());
                            } else {
                                ToastUtils.showShort("暂时无法查看原件");
                            }

                            break;

                        case R.id.item_pre_quick_record_visit_manager_tv:
                            // The visit plan screen needs only the item's rp id.
                            getDisplay().startPreVisitPlanRecordActivity(item.getRpId());
                            break;
                    }
                }
            }
        });

    }

    @Override
    public void initViews(View view) {

        fgInquiryRecordPreRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        fgInquiryRecordPreRv.setAdapter(inquiryRecordPreListAdapter);

        fgInquiryRecordPreSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // The page is advanced before the request, because the request reads PAGE_INDEX to
                // choose the page and which indicator to stop.
                PAGE_INDEX++;
                getQuickPreRecordList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Clearing the rows before the page 1 request keeps stale rows from staying on
                // screen while the reload is in flight.
                inquiryRecordPreListAdapter.setNewData(null);
                // Resetting to 1 makes the success callback replace the list instead of appending
                // to it.
                PAGE_INDEX = 1;
                getQuickPreRecordList();
            }
        });

    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void fetchData() {

        // autoRefresh shows the refresh indicator and fires onRefresh, so the first load takes the
        // same path as a manual pull.
        fgInquiryRecordPreSrl.autoRefresh();
    }

    private void getQuickPreRecordList() {

        // The page is captured when the request is sent, because PAGE_INDEX can change before the
        // reply arrives. onFail and onFinish decide by this captured value.
        final int requestPage = PAGE_INDEX;
        PrescriptionRepository.getInstance().getAuditPrescriptionList(PAGE_INDEX, 20, PRESCRIPTION_TYPE_AUDIT, getChannelNo(),
                new OnResultCallback<List<AuditPreProjectItem>>() {
                    @Override
                    public void onSuccess(List<AuditPreProjectItem> result, BaseResult baseResult) {

                        // isFinish marks the last page. The footer then switches to its
                        // no-more-data state, and further load-more stops.
                        if (baseResult.isFinish()) {

                            fgInquiryRecordPreSrl.finishLoadMoreWithNoMoreData();
                        }

                        // Page 1 replaces the rows, and an empty page 1 also sets the empty view.
                        // Any later page is appended below the rows already shown.
                        if (PAGE_INDEX != 1) {

                            inquiryRecordPreListAdapter.addData(result);
                        } else {

                            inquiryRecordPreListAdapter.setNewData(result);

                            if (LibCollections.isEmpty(result)) {
                                inquiryRecordPreListAdapter.setEmptyView(createEmptyListView());
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {

                        ToastUtils.showShort(R.string.load_data_faild);

                        // For example, load-more moves PAGE_INDEX from 2 to 3, and the request for
                        // page 3 fails. PAGE_INDEX goes back to 2, so the next load-more asks for
                        // page 3 again. Page 1 failures are left alone, and so is a page that has
                        // already moved on.
                        if (requestPage > 1 && PAGE_INDEX == requestPage) {
                            PAGE_INDEX--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This stops the indicator that started this request, chosen by the
                        // captured page. It runs after either success or failure, so neither
                        // indicator keeps spinning.
                        if (requestPage == 1) {
                            fgInquiryRecordPreSrl.finishRefresh();
                        } else {
                            fgInquiryRecordPreSrl.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Sends the new state with the open id and the item's order id. On success, the server's state
     * and reason are copied into the item and the row at position is redrawn. A null result leaves
     * the row unchanged.
     */
    private void updatePrescriptionOrderState(final AuditPreProjectItem item, String prescripOpenId, final int position, int rpType, int state, int reason) {
        PrescriptionRepository.getInstance().updatePrescriptionOrderState(prescripOpenId, item.getOrderId(), rpType, state, reason, new DefaultResultCallback<PrescriptionOrderState>() {
            @Override
            public void onSuccess(PrescriptionOrderState result, BaseResult baseResult) {

                if (result != null) {
                    item.setOrderState(result.getState());
                    item.setStateReason(result.getReason());

                    inquiryRecordPreListAdapter.notifyItemChanged(position);
                }

            }

        });

    }

    /**
     * Three requests run in sequence, and each starts only from the success callback of the one
     * before it. The first gets the app id for the item id and channel, the second gets the open
     * id for that app id, and the third is updatePrescriptionOrderState.
     */
    private void getItemOpenId(AuditPreProjectItem item, final int position, int rpType, int state, int reason) {

        PrescriptionRepository.getInstance().getPrescriptionAppid(item.getItemId(), getChannelNo(), new DefaultResultCallback<PreProjectAppIdInfo>() {
            @Override
            public void onSuccess(PreProjectAppIdInfo result, BaseResult baseResult) {

                PrescriptionRepository.getInstance().getPrescripOpenId(result.getAppId(), new DefaultResultCallback<String>() {
                    @Override
                    public void onSuccess(String result, BaseResult baseResult) {

                        updatePrescriptionOrderState(item, result, position, rpType, state, reason);
                    }
                });
            }
        });

    }

    /**
     * Dialog to confirm receipt, used for items in state 2. The positive button only closes it,
     * and the negative button starts the request chain. Back and outside taps are disabled, so one
     * of the two buttons must be pressed.
     */
    private void showOrderStateDialog(final AuditPreProjectItem item, final int position, final int rpType, final int state, final int reason) {

        new CommonDialog.Builder(getContext())
                .setTitle("服务完成提示")
                .setMessage("请确认患者已收货，再点击确认完成。\n 如果已经确认，请点击确认收货。")
                .setPositiveButton("返回", new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onPositiveBtnClicked() {

                    }
                })
                .setNegativeButton("确认收货", new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {

                        getItemOpenId(item, position, rpType, state, reason);
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }


    /**
     * Same structure as the receipt dialog, but with a different message, for items in state 3.
     * Its negative button sends the caller's state, which is 4.
     */
    private void showCompleteServiceDialog(final AuditPreProjectItem item, final int position, final int rpType, final int state, final int reason) {

        new CommonDialog.Builder(getContext())
                .setTitle("服务完成提示")
                .setMessage(" 请确认已经为患者提供项目所要求的相关服务，如果已经确认，请点击确认完成。")
                .setPositiveButton("返回", new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onPositiveBtnClicked() {

                    }
                })
                .setNegativeButton("确认完成", new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {

                        getItemOpenId(item, position, rpType, state, reason);
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }

    private void showOriginalPreDialog(String medicalImgUrl) {

        // A second tap on the original-image button while the dialog is open does nothing.
        if (mOriginalPreDialog != null && mOriginalPreDialog.isShowing()) return;

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_original_prescription_dialog, null);

        mOriginalPreDialog = new AlertDialog.Builder(getContext(), R.style.custom_noActionbar_window_style).create();
        mOriginalPreDialog.show();
        // The layout and window attributes are set after show(), once the dialog window has been
        // created.
        mOriginalPreDialog.setContentView(contentView);
        mOriginalPreDialog.setCanceledOnTouchOutside(true);
        Window window = mOriginalPreDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is 80% of the display width and 60% of its height, centred. On a 1080x1920
        // display that gives 864x1152 pixels.
        layoutParams.width = (int) (DisplayUtil.getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = (int) (DisplayUtil.getDisplayMetrics().heightPixels * 0.6);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        PhotoView photoView = contentView.findViewById(R.id.original_pre_img_pv);
        // The image loads into a PhotoView, so the user can zoom the prescription image.
        GlideUtils.showImage(photoView, getContext(), medicalImgUrl);

    }

    /**
     * Returns the channel number from the arguments. It falls back to the fixed default when there
     * are no arguments or the key is missing.
     */
    private String getChannelNo() {

        String mChannelNo = "100110";

        if (getArguments() != null) {
            mChannelNo = getArguments().getString(KEY_TO_QUERY_CHANNEL_NO, "100110");
        }

        return mChannelNo;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fg_inquiry_record_pre;
    }
}
