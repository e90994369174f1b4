/*
 * Turns a refund's apply state and pay state into a display label, and sets the matching text
 * colour on the given TextView. Pay states 5, 6 and 7 take precedence over the apply state.
 * Otherwise, apply state 2 falls back to the pay-state mapping and the other apply states map to
 * fixed labels.
 */
package cn.velmeria.hospital.school.ui.tw.refund;

import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;

public class RefundStateUtil {

    /**
     * Examples: applyState 0 with payState 1 gives "待审核" in orange. applyState 2 with payState 8
     * gives "退款失败". applyState 9 with payState 0 gives "", and the colour is left unchanged.
     */
    public static String getRefundState(TextView tvState, int applyState, int payState) {
        //退款状态前台显示：
        //与申请状态相关 ：待审核、后台审核中、后台审核未通过、审核未通过、已退款
        //与支付状态相关 ：退款中、退款失败、已退款
        String refundState;
        if (payState == 5 || payState == 6 || payState == 7) {
            refundState = getPayState(tvState, payState);
        } else {
            switch (applyState) {
                case 2:
                    // Only pay states outside 5–7 can reach here, so this always ends as the
                    // refund-failed label.
                    refundState = getPayState(tvState, payState);
                    break;
                case 6:
                    tvState.setTextColor(getColor(R.color.color_999999));
                    refundState = "已退款";
                    break;

                case 0:
                    tvState.setTextColor(getColor(R.color.c_FF6600));
                    refundState = "待审核";
                    break;

                case 3:
                    tvState.setTextColor(getColor(R.color.color_FF6666));
                    refundState = "后台审核未通过";
                    break;

                case 1:
                case 4:
                    tvState.setTextColor(getColor(R.color.green));
                    refundState = "后台审核中";
                    break;

                case 5:
                    tvState.setTextColor(getColor(R.color.color_FF9524));
                    refundState = "审核未通过";
                    break;

                default:
                    refundState = "";
                    break;
            }
        }

        return refundState;
    }

    /**
     * Pay state 5 is in progress and 6 is refunded; every other value, including 7 and 8, is shown
     * as refund failed.
     */
    private static String getPayState(TextView tvState, int payState) {
        String refundState;
        switch (payState) {
            case 5:
                tvState.setTextColor(getColor(R.color.color_09C7B3));
                refundState = "退款中";
                break;
            case 6:
                tvState.setTextColor(getColor(R.color.color_999999));
                refundState = "已退款";
                break;
            case 7:
            case 8:
                tvState.setTextColor(getColor(R.color.refund_failed));
                refundState = "退款失败";
                break;
            default:
                tvState.setTextColor(getColor(R.color.refund_failed));
                refundState = "退款失败";
                break;
        }
        return refundState;
    }

    /**
     * Resolves a colour resource through the application's resources, without any activity theme.
     */
    private static int getColor(int color) {
        return AppApplication.getInstance().getResources().getColor(color);
    }
}
