package cn.velmeria.server;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The doctor's inquiry settings, over these tables:
 * <ul>
 * <li>doctor_services (user_id, service_type: a service the doctor may offer, which the settings
 * screen shows: 4 text and picture inquiry, 5 video, 6 prescriptions, 9 phone inquiry).</li>
 * <li>inquiry_items (user_id, item: im the text and picture inquiry, phone the phone inquiry;
 * auth 1 switched on, 0 off; price; scale, the split "doctor,platform" in percent; a phone item's
 * phone_status: 0 resting, 1 patients may call in at any time, 2 a call needs the doctor's
 * confirmation). An item without a record is off, at price 0.</li>
 * <li>inquiry_settings (user_id, not_disturb_bt and not_disturb_et, the no-disturbing period as
 * HH:mm, 00:00 to 00:00 when none; call_in_phone, the number patients dial for a phone inquiry,
 * and pi_time, a call's length in minutes).</li>
 * </ul>
 */
final class InquirySettingOperations {

    static final int SERVICE_AUTHORITY = 100104;
    static final String CONFIGURE_INFO = "doctor/inquiry/set";
    static final String SET_IM = "doctor/inquiry/set_inquiry_info";
    static final String SET_PHONE = "doctor/inquiry/phone/set_pi_info";
    static final String SET_NO_DISTURBING = "doctor/set_disturb";
    static final String PHONE_CONF = "inquiry/conf/info";

    private InquirySettingOperations() {
    }

    static void register(Operations operations) {
        operations.op(SERVICE_AUTHORITY, InquirySettingOperations::services);
        operations.path(CONFIGURE_INFO, InquirySettingOperations::configureInfo);
        operations.path(SET_IM, InquirySettingOperations::setIm);
        operations.path(SET_PHONE, InquirySettingOperations::setPhone);
        operations.path(SET_NO_DISTURBING, InquirySettingOperations::setNoDisturbing);
        operations.path(PHONE_CONF, InquirySettingOperations::phoneConf);
    }

    /**
     * The services of a doctor (doctor_id) as data, a list of {service_type}.
     */
    private static JSONObject services(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONArray data = new JSONArray();
        for (JSONObject service : call.store.find("doctor_services",
                record -> record.optInt("user_id") == call.params.optInt("doctor_id"))) {
            data.put(new JSONObject().put("service_type", service.optInt("service_type")));
        }
        return Call.ok().put("data", data);
    }

    /**
     * The caller's (doc_id) items im and phone and no-disturbing period, as info.
     */
    private static JSONObject configureInfo(Call call) throws JSONException {
        if (!isCaller(call, "doc_id")) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject settings = settings(call);
        JSONObject phone = item(call, "phone");
        return Call.ok().put("info", new JSONObject()
                .put("im", itemInfo(item(call, "im")))
                .put("phone", itemInfo(phone).put("phone_status", phone.optInt("phone_status")))
                .put("not_disturb_bt", settings.optString("not_disturb_bt", "00:00"))
                .put("not_disturb_et", settings.optString("not_disturb_et", "00:00")));
    }

    /**
     * Switches the caller's text inquiry on (status 1, at price) or off (status 0, keeping its
     * price).
     */
    private static JSONObject setIm(Call call) throws JSONException {
        if (!isCaller(call, "doc_id")) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        return setItem(call, item(call, "im"));
    }

    /**
     * Sets the caller's phone inquiry: status 1 on at price, 0 off; pi_status its phone_status.
     */
    private static JSONObject setPhone(Call call) throws JSONException {
        if (!isCaller(call, "doc_id")) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int phoneStatus = call.params.optInt("pi_status", -1);
        if (phoneStatus < 0 || phoneStatus > 2) {
            return Call.fail(Call.BAD_PARAMS, "呼入状态错误");
        }
        JSONObject phone = item(call, "phone");
        JSONObject answer = setItem(call, phone);
        if (answer.optInt("code") == Call.OK) {
            phone.put("phone_status", phoneStatus);
        }
        return answer;
    }

    private static JSONObject setItem(Call call, JSONObject item) throws JSONException {
        int status = call.params.optInt("status", -1);
        double price = call.params.optDouble("price");
        if (status != 0 && status != 1) {
            return Call.fail(Call.BAD_PARAMS, "开通状态错误");
        }
        if (status == 1 && (Double.isNaN(price) || price < 0 || price > 9999.99)) {
            return Call.fail(Call.BAD_PARAMS, "价格错误");
        }
        item.put("auth", status);
        if (status == 1) {
            item.put("price", price);
        }
        if (!call.store.table("inquiry_items").contains(item)) {
            call.store.table("inquiry_items").add(item);
        }
        return Call.ok();
    }

    /**
     * Sets the caller's (doc_uid) no-disturbing period, begin_time to end_time, each HH:mm.
     */
    private static JSONObject setNoDisturbing(Call call) throws JSONException {
        if (!isCaller(call, "doc_uid")) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String begin = call.params.optString("begin_time");
        String end = call.params.optString("end_time");
        if (!isTime(begin) || !isTime(end)) {
            return Call.fail(Call.BAD_PARAMS, "时间格式错误");
        }
        JSONObject settings = settings(call);
        settings.put("not_disturb_bt", begin).put("not_disturb_et", end);
        if (!call.store.table("inquiry_settings").contains(settings)) {
            call.store.table("inquiry_settings").add(settings);
        }
        return Call.ok();
    }

    /**
     * The phone inquiry's call-in number and call length for the caller (doc_id), as info.phone.
     */
    private static JSONObject phoneConf(Call call) throws JSONException {
        if (!isCaller(call, "doc_id")) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject settings = settings(call);
        return Call.ok().put("info", new JSONObject().put("phone", new JSONObject()
                .put("phone_number", settings.optString("call_in_phone"))
                .put("pi_time", settings.optString("pi_time"))));
    }

    private static boolean isCaller(Call call, String key) {
        return call.user() != null && call.params.optInt(key) == call.userId();
    }

    private static boolean isTime(String time) {
        return time.matches("([01][0-9]|2[0-3]):[0-5][0-9]");
    }

    private static JSONObject itemInfo(JSONObject item) throws JSONException {
        return new JSONObject().put("auth", item.optInt("auth")).put("price", item.optDouble("price", 0))
                .put("scale", item.optString("scale"));
    }

    /**
     * The caller's record of an item, or a new one (off, at price 0) that is not held yet.
     */
    private static JSONObject item(Call call, String name) throws JSONException {
        List<JSONObject> found = call.store.find("inquiry_items",
                record -> record.optInt("user_id") == call.userId() && record.optString("item").equals(name));
        return found.isEmpty() ? new JSONObject().put("user_id", call.userId()).put("item", name)
                .put("auth", 0).put("price", 0).put("scale", "") : found.get(0);
    }

    /**
     * The caller's settings record, or a new one that is not held yet.
     */
    private static JSONObject settings(Call call) throws JSONException {
        JSONObject settings = call.store.first("inquiry_settings", "user_id", call.userId());
        return settings == null ? new JSONObject().put("user_id", call.userId()) : settings;
    }
}
