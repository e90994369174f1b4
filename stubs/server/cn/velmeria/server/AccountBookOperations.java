package cn.velmeria.server;

import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The doctor's accounts, over these tables:
 * <ul>
 * <li>account_flows (the consultation account's flow, AccountFlowInfo: account, the account's user
 * id; serial_id, order_value (negative when paid out), insert_dt, is_merge, reason, reason_desc,
 * remark, cure_dt, cure_name, launch_hospital_name, doctor_name, role, appointment_id); the
 * account's available value is the sum of its flow.</li>
 * <li>account_orders (the consultation account's orders, AccountListInfo: account, appointment_id,
 * cure_name, launch_hospital_name, cure_dt, order_value, state: 101 not settled, 102 waiting for
 * withdrawal, 103 being withdrawn, 104 paid).</li>
 * <li>account_incomes (the inquiry account's visits, InquiryListInfo: doc_uid, inquiry_id, user_id,
 * user_name, inquiry_type, financial_state (1 not settled, 2 waiting for withdrawal, 3 being
 * withdrawn, 4 withdrawn, 5 refunded), original_price, doctor_gainsharing, insert_dt); the inquiry
 * account's balance is the doctor's share of the visits waiting for withdrawal.</li>
 * <li>account_withdrawals (the inquiry account's withdrawals, WithdrawalRecordItemInfo: doc_uid,
 * withdraw_id, doc_name, bank_no, bank_branch, person_bank_name, holder_id_number, withdraw_state
 * (1 being withdrawn, 2 done), withdraw_sum, tax_sum, aftertax_sum, apply_dt, withdraw_dt, detail: the
 * income of each payer, IncomeFromDetailInfo).</li>
 * <li>account_bank_cards (the doctor's bank card the withdrawals go to: user_id, person_bank_name,
 * bank_branch, bank_no).</li>
 * </ul>
 */
final class AccountBookOperations {

    static final int FINANCE_STATISTIC = 100133;
    static final int FLOWS = 100290;
    static final int ORDERS = 100291;
    static final String WITHDRAWALS = "doctor/app/withdraw";
    static final String INCOMES = "doctor/app/financial";

    /** financial_state of a visit whose share waits for withdrawal. */
    static final int WAITING_FOR_WITHDRAWAL = 2;

    private AccountBookOperations() {
    }

    static void register(Operations operations) {
        operations.op(FINANCE_STATISTIC, AccountBookOperations::financeStatistic);
        operations.op(FLOWS, AccountBookOperations::flows);
        operations.op(ORDERS, AccountBookOperations::orders);
        operations.path(WITHDRAWALS, AccountBookOperations::withdrawals);
        operations.path(INCOMES, AccountBookOperations::incomes);
    }

    /**
     * The available value of an account (account): the sum of its flow.
     */
    private static JSONObject financeStatistic(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        double value = 0;
        for (JSONObject flow : call.store.find("account_flows", flow -> flow.optInt("account") == call.params.optInt("account"))) {
            value += flow.optDouble("order_value");
        }
        return Call.ok().put("data", new JSONObject().put("availa_value", Math.round(value * 100) / 100.0));
    }

    /**
     * A page (pageindex from 1, pagesize) of an account's flow, newest first.
     */
    private static JSONObject flows(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        List<JSONObject> found = call.store.find("account_flows", flow -> flow.optInt("account") == call.params.optInt("account"));
        return page(call, found, "insert_dt");
    }

    /**
     * A page (pageindex, pagesize) of an account's orders, newest first: state 0 all of them, else
     * those in that state.
     */
    private static JSONObject orders(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int state = call.params.optInt("state");
        List<JSONObject> found = call.store.find("account_orders", order -> order.optInt("account") == call.params.optInt("account")
                && (state == 0 || order.optInt("state") == state));
        return page(call, found, "cure_dt");
    }

    private static JSONObject page(Call call, List<JSONObject> found, String newestBy) throws JSONException {
        found.sort(Comparator.comparing((JSONObject record) -> record.optString(newestBy)).reversed());
        int pageIndex = Math.max(call.params.optInt("pageindex"), 1);
        int pageSize = call.params.optInt("pagesize");
        boolean finish = pageSize <= 0 || pageIndex * pageSize >= found.size();
        return Call.ok().put("data", copies(Store.page(found, pageIndex, pageSize))).put("count", found.size()).put("finish", finish);
    }

    /**
     * A page (page from 1, page_size) of the doctor's (doc_uid, the caller) withdrawals, newest
     * first: withdraw_state 0 all of them, else those in that state; with total, the number of
     * all, total_gainsharing, the inquiry account's balance, and bank_info, the doctor's bank card
     * ("" each when there is none).
     */
    private static JSONObject withdrawals(Call call) throws JSONException {
        int doctorId = call.params.optInt("doc_uid");
        if (call.user() == null || doctorId != call.userId()) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int state = call.params.optInt("withdraw_state");
        List<JSONObject> found = call.store.find("account_withdrawals", withdrawal -> withdrawal.optInt("doc_uid") == doctorId
                && (state == 0 || withdrawal.optInt("withdraw_state") == state));
        found.sort(Comparator.comparing((JSONObject withdrawal) -> withdrawal.optString("apply_dt")).reversed());
        double balance = 0;
        for (JSONObject income : call.store.find("account_incomes", income -> income.optInt("doc_uid") == doctorId
                && income.optInt("financial_state") == WAITING_FOR_WITHDRAWAL)) {
            balance += income.optDouble("doctor_gainsharing");
        }
        JSONObject card = call.store.first("account_bank_cards", "user_id", doctorId);
        JSONObject bankInfo = new JSONObject();
        for (String key : new String[]{"person_bank_name", "bank_branch", "bank_no"}) {
            bankInfo.put(key, card == null ? "" : card.optString(key));
        }
        return Call.ok().put("total", found.size()).put("total_gainsharing", String.format("%.2f", balance))
                .put("list", copies(Store.page(found, call.params.optInt("page"), call.params.optInt("page_size"))))
                .put("bank_info", bankInfo);
    }

    /**
     * A page (page from 1, page_size) of the doctor's (doc_uid, the caller) visits, newest first:
     * financial_state 0 all of them, else those in that state; with total, the number of all.
     */
    private static JSONObject incomes(Call call) throws JSONException {
        int doctorId = call.params.optInt("doc_uid");
        if (call.user() == null || doctorId != call.userId()) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int state = call.params.optInt("financial_state");
        List<JSONObject> found = call.store.find("account_incomes", income -> income.optInt("doc_uid") == doctorId
                && (state == 0 || income.optInt("financial_state") == state));
        found.sort(Comparator.comparing((JSONObject income) -> income.optString("insert_dt")).reversed());
        return Call.ok().put("total", found.size())
                .put("list", copies(Store.page(found, call.params.optInt("page"), call.params.optInt("page_size"))));
    }

    private static JSONArray copies(List<JSONObject> records) throws JSONException {
        JSONArray copies = new JSONArray();
        for (JSONObject record : records) {
            copies.put(new JSONObject(record.toString()));
        }
        return copies;
    }
}
