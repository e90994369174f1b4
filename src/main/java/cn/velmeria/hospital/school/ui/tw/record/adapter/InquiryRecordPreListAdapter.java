/*
 * Binds each prescription-order record to a list row. A colored header shows the order state,
 * delivery type and payment type, and the body shows payment status, patient details and payment
 * date. Three action buttons at the bottom are enabled, greyed or hidden according to the pair of
 * order state and state reason. convert fills the header through getTopRlOrderState before
 * displayOrderState restyles the buttons, so the later call's fallback branch can overwrite the
 * header state label written by the earlier one. Clicks on the three buttons are registered as
 * child clicks, so the hosting screen handles them through the adapter's child-click listener.
 */
package cn.velmeria.hospital.school.ui.tw.record.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InquiryRecordPreListAdapter extends BaseQuickAdapter<AuditPreProjectItem, BaseViewHolder> {
    public InquiryRecordPreListAdapter(int layoutResId, List<AuditPreProjectItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuditPreProjectItem item) {
        TextView tvState = helper.getView(R.id.item_pre_quick_record_state_content_tv);
        TextView onLinePd = helper.getView(R.id.item_pre_quick_record_online_pd_tv);
        TextView payTv = helper.getView(R.id.item_pre_quick_record_online_pay_tv);
        RelativeLayout topRl = helper.getView(R.id.item_pre_quick_record_top_rl);
        // The helper sets the three header texts as a side effect and returns only the background
        // drawable, which is applied just below to the same header layout.
        int drawableId = getTopRlOrderState(item, topRl, tvState, onLinePd, payTv);
        helper.setBackgroundRes(R.id.item_pre_quick_record_top_rl, drawableId);
        // Only an isPay value of exactly 1 counts as paid; 0 or any other value shows as unpaid.
        helper.setText(R.id.item_pre_quick_record_is_pay_tv, item.getIsPay() == 1 ? "已支付" : "未支付");
        // Gender 1 renders as male and every other value, including 0, as female.
        helper.setText(R.id.item_pre_quick_record_patient_info_tv, "患者：" + item.getPatientName() + "  " + (item.getGender() == 1 ? "男" : "女")
                + "  " + item.getAge() + "岁");
        // When StringUtils reports the pay date as empty the label ends with nothing; otherwise
        // the full timestamp is reparsed and only its date part is kept, dropping hours, minutes
        // and seconds.
        String payTime = StringUtils.isEmpty(item.getPayDt()) ? "" : TimeUtils.string2String(item.getPayDt(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        helper.setText(R.id.item_pre_quick_record_pay_time_tv, "患者确认/支付时间：" + payTime);
        // Must run after getTopRlOrderState: for state pairs that reach the fallback branch,
        // displayOrderState replaces the header state label written there with the timeout text.
        displayOrderState(helper, item);
        // A disabled or hidden view delivers no clicks, so the host receives a click from these
        // buttons only in the states where displayOrderState enables them.
        helper.addOnClickListener(R.id.item_pre_quick_record_original_prescription_tv,
                R.id.item_pre_quick_record_service_complete_tv, R.id.item_pre_quick_record_visit_manager_tv);
    }

    /**
     * Maps the numeric order state to a header label and background, and the string delivery and
     * payment codes to their labels. The background starts grey; states 0 to 3 and any unknown
     * state switch it to blue, so only 4 (completed) and 5 (exception) keep grey. An unknown order
     * state yields an empty label.
     */
    private int getTopRlOrderState(AuditPreProjectItem item, RelativeLayout topRl,
                                   TextView orderState, TextView deliveryType, TextView payType) {
        int orderStateButton = item.getOrderState();
        String orderButton;
        int drawableId = R.drawable.bg_solid_666666_radius_tl_tr_4;
        switch (orderStateButton) {
            case 0:
                drawableId = R.drawable.bg_solid_049eff_radius_tl_tr_4;
                orderButton = "订单生成";
                break;
            case 1:
                drawableId = R.drawable.bg_solid_049eff_radius_tl_tr_4;
                orderButton = "待发货";
                break;
            case 2:
                drawableId = R.drawable.bg_solid_049eff_radius_tl_tr_4;
                orderButton = "已发货";
                break;
            case 3:
                drawableId = R.drawable.bg_solid_049eff_radius_tl_tr_4;
                orderButton = "已收货";
                break;
            case 4:
                orderButton = "已完成";
                break;
            case 5:
                orderButton = "订单异常";
                break;
            default:
                drawableId = R.drawable.bg_solid_049eff_radius_tl_tr_4;
                orderButton = "";
                break;
        }
        // Delivery and payment codes are compared as strings, so they must be non-null because a
        // switch on a null String throws NullPointerException; unrecognised codes leave the label
        // empty.
        String deliveryTypeBtn = "";
        switch (item.getDeliveryType()) {
            case "1":
                deliveryTypeBtn = "线上配送";
                break;
            case "2":
                deliveryTypeBtn = "线下自提";
                break;
            case "3":
                deliveryTypeBtn = "线下配送";
                break;
            default:
                break;
        }

        String payTypeBtn = "";
        switch (item.getPayType()) {
            case "1":
                payTypeBtn = "线上支付";
                break;
            case "2":
                payTypeBtn = "线下支付";
                break;
            case "3":
                payTypeBtn = "第三方支付";
                break;
            default:
                break;
        }

        // All three labels are written on every call, empty ones included, which clears text left
        // over from a recycled row.
        deliveryType.setText(deliveryTypeBtn);
        orderState.setText(orderButton);
        payType.setText(payTypeBtn);
        return drawableId;
    }

    /**
     * Styles the three action buttons. Every property is first reset to a default and then
     * overridden per case, because rows are recycled and a button enabled for one record would
     * otherwise stay enabled for the next. Only exact pairs of order state and state reason get
     * their own branch; anything else, such as order state 5 with reason 0 or order state 0 with
     * reason 1, falls to the timeout branch.
     */
    private void displayOrderState(BaseViewHolder helper, AuditPreProjectItem item) {
        //处方原件始终可点击
        helper.setEnabled(R.id.item_pre_quick_record_original_prescription_tv, true);
        // The original-prescription button starts enabled with a blue background and white text;
        // only rpType 4 overrides that below.
        helper.setBackgroundRes(R.id.item_pre_quick_record_original_prescription_tv, R.drawable.bg_solid_2f5fc1_radius_4);
        helper.setTextColor(R.id.item_pre_quick_record_original_prescription_tv, ContextCompat.getColor(mContext, R.color.color_white));

        // rpType 3 relabels the button as the order original, and 4 as medication advice, which is
        // also greyed and disabled; every other rpType keeps the prescription-original label.
        if (item.getRpType() == 3) {
            helper.setText(R.id.item_pre_quick_record_original_prescription_tv, "医嘱原件");
        } else if (item.getRpType() == 4) {
            helper.setText(R.id.item_pre_quick_record_original_prescription_tv, "用药建议");
            helper.setEnabled(R.id.item_pre_quick_record_original_prescription_tv, false);
            helper.setBackgroundRes(R.id.item_pre_quick_record_original_prescription_tv, R.drawable.bg_solid_ededed_radius_4);
            helper.setTextColor(R.id.item_pre_quick_record_original_prescription_tv, ContextCompat.getColor(mContext, R.color.color_999999));
        } else {
            helper.setText(R.id.item_pre_quick_record_original_prescription_tv, "处方原件");

        }

        //默认置灰患者已收货
        helper.setVisible(R.id.item_pre_quick_record_service_complete_tv, true);
        // Both lower buttons start visible, disabled and grey. The service button's text is reset
        // to "patient received" here because the state-3 and state-4 branches change it to
        // "service complete"; the visit button's text is never set, so it keeps whatever the
        // layout gives it.
        helper.setEnabled(R.id.item_pre_quick_record_service_complete_tv, false);
        helper.setBackgroundRes(R.id.item_pre_quick_record_service_complete_tv, R.drawable.bg_solid_ededed_radius_4);
        helper.setTextColor(R.id.item_pre_quick_record_service_complete_tv, ContextCompat.getColor(mContext, R.color.color_999999));
        helper.setText(R.id.item_pre_quick_record_service_complete_tv, "患者已收货");
        //默认置灰就诊按钮
        helper.setVisible(R.id.item_pre_quick_record_visit_manager_tv, true);
        helper.setEnabled(R.id.item_pre_quick_record_visit_manager_tv, false);
        helper.setBackgroundRes(R.id.item_pre_quick_record_visit_manager_tv, R.drawable.bg_solid_ededed_radius_4);
        helper.setTextColor(R.id.item_pre_quick_record_visit_manager_tv, ContextCompat.getColor(mContext, R.color.color_999999));
        // For the pairs (0,0), (1,0) and (1,1) only the hint line changes, and both lower buttons
        // stay disabled from the defaults above.
        if (item.getOrderState() == 0 && item.getStateReason() == 0) {
            //处方原件可点击 其余置灰
            helper.setText(R.id.item_pre_quick_record_order_state_tv, "*患者已获取订单。");
        } else if (item.getOrderState() == 1 && item.getStateReason() == 0) {
            helper.setText(R.id.item_pre_quick_record_order_state_tv, "*患者已支付订单。");
        } else if (item.getOrderState() == 1 && item.getStateReason() == 1) {
            helper.setText(R.id.item_pre_quick_record_order_state_tv, "*等待发货。");
        } else if (item.getOrderState() == 2 && item.getStateReason() == 0) {
            //经销商已发货，处方原件，患者已收货
            helper.setText(R.id.item_pre_quick_record_order_state_tv, "*经销商已发货，请等待患者取货。");
            // Shipped (2,0): the service button becomes active while still labelled as patient
            // received.
            helper.setEnabled(R.id.item_pre_quick_record_service_complete_tv, true);
            helper.setBackgroundRes(R.id.item_pre_quick_record_service_complete_tv, R.drawable.bg_solid_2f5fc1_radius_4);
            helper.setTextColor(R.id.item_pre_quick_record_service_complete_tv, ContextCompat.getColor(mContext, R.color.color_white));
        } else if (item.getOrderState() == 3 && item.getStateReason() == 0) {
            //已收货，可点击服务完成，处方原件
            helper.setText(R.id.item_pre_quick_record_order_state_tv, "*患者已收货，请等待患者就诊。");
            helper.setEnabled(R.id.item_pre_quick_record_service_complete_tv, true);
            helper.setBackgroundRes(R.id.item_pre_quick_record_service_complete_tv, R.drawable.bg_solid_2f5fc1_radius_4);
            helper.setTextColor(R.id.item_pre_quick_record_service_complete_tv, ContextCompat.getColor(mContext, R.color.color_white));
            // Received (3,0): the same button stays active and is relabelled service complete.
            helper.setText(R.id.item_pre_quick_record_service_complete_tv, "服务完成");
        } else if (item.getOrderState() == 4 && item.getStateReason() == 0) {
            //服务完成不可点击，就诊按钮可点击
            helper.setText(R.id.item_pre_quick_record_order_state_tv, "*请协助患者使用相关产品后，再点击服务完成。");
            // Completed (4,0): service complete stays greyed but keeps its new label, and only the
            // visit button is enabled.
            helper.setEnabled(R.id.item_pre_quick_record_service_complete_tv, false);
            helper.setBackgroundRes(R.id.item_pre_quick_record_service_complete_tv, R.drawable.bg_solid_ededed_radius_4);
            helper.setTextColor(R.id.item_pre_quick_record_service_complete_tv, ContextCompat.getColor(mContext, R.color.color_999999));
            helper.setText(R.id.item_pre_quick_record_service_complete_tv, "服务完成");

            helper.setEnabled(R.id.item_pre_quick_record_visit_manager_tv, true);
            helper.setBackgroundRes(R.id.item_pre_quick_record_visit_manager_tv, R.drawable.bg_solid_2f5fc1_radius_4);
            helper.setTextColor(R.id.item_pre_quick_record_visit_manager_tv, ContextCompat.getColor(mContext, R.color.color_white));
        } else if (item.getOrderState() == 5 && item.getStateReason() == 1) {
            //订单异常
            helper.setText(R.id.item_pre_quick_record_order_state_tv, "*患者订单异常，请等待处理。");
            //订单异常时，隐藏其余按钮
            helper.setVisible(R.id.item_pre_quick_record_service_complete_tv, false);
            // Exception (5,1) hides and disables both lower buttons; since every bind sets them
            // visible again above, a recycled row shows them for other states.
            helper.setVisible(R.id.item_pre_quick_record_visit_manager_tv, false);
            helper.setEnabled(R.id.item_pre_quick_record_service_complete_tv, false);
            helper.setEnabled(R.id.item_pre_quick_record_visit_manager_tv, false);
        } else {
            helper.setText(R.id.item_pre_quick_record_order_state_tv, "*患者订单已超时，请联系患者再次到院开方。");
            // The fallback also overwrites the header state label set in getTopRlOrderState, e.g.
            // order state 4 with reason 1 shows timed out instead of completed, while the header
            // keeps the grey background chosen for state 4.
            helper.setText(R.id.item_pre_quick_record_state_content_tv, "订单超时");
            //订单超时，隐藏其余按钮
            helper.setVisible(R.id.item_pre_quick_record_service_complete_tv, false);
            helper.setVisible(R.id.item_pre_quick_record_visit_manager_tv, false);
            helper.setEnabled(R.id.item_pre_quick_record_service_complete_tv, false);
            helper.setEnabled(R.id.item_pre_quick_record_visit_manager_tv, false);
        }

    }
}
