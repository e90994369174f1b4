package cn.velmeria.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The refunds of the doctor's inquiries, table refunds, one a refunded inquiry: inquiry_id,
 * busi_type (9 a text and picture inquiry's, 11 a phone inquiry's), user_id and
 * patient_phone_num (the patient who asks), reason, apply_state (0 waiting for the doctor's
 * review, 1 the doctor's own refund under the platform's review, 2 passed by the platform, 3
 * refused by the platform, 4 passed by the doctor and under the platform's review, 5 refused by the
 * doctor, 6 passed on its own when the doctor let it time out), pay_state (5 refunding, 6
 * refunded, 7 and 8 failed), insert_dt, time_out (when a waiting refund passes on its own),
 * doc_approve_dt and doc_approve_reason (the doctor's review), busi_approve_dt,
 * busi_approve_reason and busi_approve_user (the platform's). The inquiry's doctor, patient and
 * price (the refund's amount) are read from HomeOperations' table inquiries, whose refund_state
 * (-1 none) follows its refund's apply_state.
 */
final class RefundOperations {

    static final String DETAIL = "order/refund/detail";
    static final String VERIFY_IM = "im/record/refund_verify";
    static final String VERIFY_PHONE = "order/refund/verify";
    static final String REFUND = "im/record/refund";

    static final int TEXT = 9;
    static final int PHONE = 11;
    static final int WAITING = 0;
    static final int DOCTORS_OWN = 1;
    static final int DOCTOR_PASSED = 4;
    static final int DOCTOR_REFUSED = 5;

    private RefundOperations() {
    }

    static void register(Operations operations) {
        operations.path(DETAIL, RefundOperations::detail);
        operations.path(VERIFY_IM, call -> verify(call, TEXT));
        operations.path(VERIFY_PHONE, call -> verify(call, PHONE));
        operations.path(REFUND, RefundOperations::refund);
    }

    /**
     * The refund of one of the caller's inquiries (inquiry_id) of a business (bus_type), as
     * content, with its time_out.
     */
    private static JSONObject detail(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject refund = refund(call, call.params.optInt("bus_type"));
        if (refund == null) {
            return Call.fail(Call.NOT_FOUND, "退款申请不存在");
        }
        JSONObject inquiry = call.store.first("inquiries", "inquiry_id", refund.optString("inquiry_id"));
        JSONObject content = new JSONObject(refund.toString())
                .put("doc_uid", String.valueOf(inquiry.optInt("doc_user_id")))
                .put("doc_name", inquiry.optString("doc_name"))
                .put("patient_id", String.valueOf(inquiry.optInt("patient_id")))
                .put("patient_name", inquiry.optString("patient_name"))
                .put("patient_sex", inquiry.optInt("patient_sex") == 1 ? "女" : "男")
                .put("age", String.valueOf(inquiry.optInt("patient_age")))
                .put("refund_amount", inquiry.optString("inquiry_price"));
        for (String key : new String[]{"apply_state", "pay_state", "user_id"}) {
            content.put(key, String.valueOf(refund.optInt(key)));
        }
        return Call.ok().put("content", content).put("time_out", refund.optString("time_out"));
    }

    /**
     * The caller's review of a waiting refund (inquiry_id) of a business: status 4 passes it, 5
     * refuses it for a reason.
     */
    private static JSONObject verify(Call call, int busType) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject refund = refund(call, busType);
        int status = call.params.optInt("status");
        String reason = call.params.optString("reason").trim();
        if (refund == null) {
            return Call.fail(Call.NOT_FOUND, "退款申请不存在");
        }
        if (status != DOCTOR_PASSED && status != DOCTOR_REFUSED) {
            return Call.fail(Call.BAD_PARAMS, "审核状态错误");
        }
        if (status == DOCTOR_REFUSED && reason.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请输入拒绝原因");
        }
        if (refund.optInt("apply_state") != WAITING) {
            return Call.fail(Call.BAD_PARAMS, "该退款申请已审核");
        }
        refund.put("apply_state", status).put("doc_approve_dt", now())
                .put("doc_approve_reason", status == DOCTOR_REFUSED ? reason : "");
        call.store.first("inquiries", "inquiry_id", refund.optString("inquiry_id")).put("refund_state", status);
        return Call.ok();
    }

    /**
     * The caller refunds one of its inquiries (inquiry_id) for a reason: the refund goes to the
     * platform's review.
     */
    private static JSONObject refund(Call call) throws JSONException {
        if (call.user() == null || call.params.optInt("doc_id") != call.userId()) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String inquiryId = call.params.optString("inquiry_id");
        JSONObject inquiry = call.store.first("inquiries", "inquiry_id", inquiryId);
        String reason = call.params.optString("reason").trim();
        if (inquiry == null || inquiry.optInt("doc_user_id") != call.userId()) {
            return Call.fail(Call.NOT_FOUND, "问诊不存在");
        }
        if (reason.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "退款原因不能为空");
        }
        if (call.store.first("refunds", "inquiry_id", inquiryId) != null) {
            return Call.fail(Call.BAD_PARAMS, "该问诊已申请退款");
        }
        String now = now();
        call.store.table("refunds").add(new JSONObject().put("inquiry_id", inquiryId).put("busi_type", inquiry.optInt("bus_type") == 1 ? PHONE : TEXT)
                .put("user_id", inquiry.optInt("ask_user_id")).put("reason", reason)
                .put("apply_state", DOCTORS_OWN).put("pay_state", 0).put("insert_dt", now)
                .put("doc_approve_dt", now).put("doc_approve_reason", ""));
        inquiry.put("refund_state", DOCTORS_OWN);
        return Call.ok();
    }

    /**
     * The refund of a business of one of the caller's inquiries (inquiry_id), or null.
     */
    private static JSONObject refund(Call call, int busType) {
        JSONObject refund = call.store.first("refunds", "inquiry_id", call.params.optString("inquiry_id"));
        if (refund == null || refund.optInt("busi_type") != busType) {
            return null;
        }
        JSONObject inquiry = call.store.first("inquiries", "inquiry_id", refund.optString("inquiry_id"));
        return inquiry != null && inquiry.optInt("doc_user_id") == call.userId() ? refund : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
