/*
 * Registers two operation codes, one that records a user's daily sign-in at a training place and
 * one that lists sign-ins over a range of days, both working on the records in the call's store. A
 * sign-in needs a logged-in user who is a student of the training that owns the place, a state of
 * 1 or 2, and both coordinates. It also needs no earlier record for that place today, and it
 * stores the server's date and time with the address the device gave. The list walks from the
 * first day to the last, both included, giving one item a day with blanks for days without a
 * record. It fails as soon as a 63rd day would be added.
 */
package cn.velmeria.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operations of signing in to a training and its history. Table train_signs: one
 * record per user, training place (place_id) and day: sign_id, user_id, place_id, calendar_day
 * (yyyy-MM-dd), clock_dt (yyyy-MM-dd HH:mm:ss, the server's time of the sign-in), clock_state (1 in
 * range, 2 out of range, as the app judged it against the place's range), and the place the device
 * reported: province, city, county, address, latitude, longitude. A place is the place_clock_info
 * of a training in train_periods; its students are in train_students (user_id, period_id).
 */
final class SignOperations {

    static final int SIGN_IN = 302011;
    static final int SIGN_LIST = 302012;

    /** clock_state of a sign-in within the place's range. */
    static final int IN_RANGE = 1;
    /** clock_state of a sign-in outside the place's range, which the user confirmed. */
    static final int OUT_OF_RANGE = 2;

    /** The longest span of days one history call answers. */
    private static final int MAX_DAYS = 62;

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private SignOperations() {
    }

    static void register(Operations operations) {
        operations.op(SIGN_IN, SignOperations::signIn);
        operations.op(SIGN_LIST, SignOperations::signList);
    }

    /**
     * Signs the caller in at a training place today: place_id, clock_state, and the device's
     * province, city, county, address, latitude, longitude. One sign-in a day per place. Answers
     * the record's clock_dt, clock_state and address.
     */
    private static JSONObject signIn(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String placeId = call.params.optString("place_id");
        JSONObject period = trainingOfPlace(call, placeId);
        if (period == null) {
            return Call.fail(Call.NOT_FOUND, "签到地点不存在");
        }
        if (call.store.find("train_students", student -> student.optInt("user_id") == call.userId()
                && student.optString("period_id").equals(period.optString("period_id"))).isEmpty()) {
            return Call.fail(TrainOperations.NO_RIGHT, "您不是该培训的学员");
        }
        int state = call.params.optInt("clock_state");
        if (state != IN_RANGE && state != OUT_OF_RANGE) {
            return Call.fail(Call.BAD_PARAMS, "签到状态错误");
        }
        if (!call.params.has("latitude") || !call.params.has("longitude")) {
            return Call.fail(Call.BAD_PARAMS, "缺少签到位置");
        }
        Date now = new Date();
        String today = format(now, DAY);
        if (signOf(call, placeId, today) != null) {
            return Call.fail(Call.BAD_PARAMS, "今天已签到");
        }
        JSONObject record = call.store.insert("train_signs", "sign_id", new JSONObject()
                .put("user_id", call.userId())
                .put("place_id", placeId)
                .put("calendar_day", today)
                .put("clock_dt", format(now, TIME))
                .put("clock_state", state)
                .put("province", call.params.optString("province"))
                .put("city", call.params.optString("city"))
                .put("county", call.params.optString("county"))
                .put("address", call.params.optString("address"))
                .put("latitude", call.params.getDouble("latitude"))
                .put("longitude", call.params.getDouble("longitude")));
        return Call.ok().put("data", item(record, today));
    }

    /**
     * The caller's sign-ins at a place, one item a day from begin_dt to end_dt (yyyy-M-d, the time
     * of day is optional and not counted): the day's calendar_day, and its clock_dt, clock_state
     * and address, or an empty clock_dt and state 0 for a day without a sign-in.
     */
    private static JSONObject signList(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String placeId = call.params.optString("place_id");
        Date begin = parseDay(call.params.optString("begin_dt"));
        Date end = parseDay(call.params.optString("end_dt"));
        if (begin == null || end == null) {
            return Call.fail(Call.BAD_PARAMS, "日期错误");
        }
        if (trainingOfPlace(call, placeId) == null) {
            return Call.fail(Call.NOT_FOUND, "签到地点不存在");
        }
        Calendar day = Calendar.getInstance();
        day.setTime(begin);
        JSONArray items = new JSONArray();
        while (!day.getTime().after(end)) {
            if (items.length() == MAX_DAYS) {
                return Call.fail(Call.BAD_PARAMS, "日期范围过大");
            }
            String calendarDay = format(day.getTime(), DAY);
            items.put(item(signOf(call, placeId, calendarDay), calendarDay));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Call.ok().put("data", items);
    }

    /**
     * The training whose sign-in place is placeId, or null.
     */
    private static JSONObject trainingOfPlace(Call call, String placeId) {
        List<JSONObject> found = call.store.find("train_periods", period -> {
            JSONObject place = period.optJSONObject("place_clock_info");
            return !placeId.isEmpty() && place != null && placeId.equals(place.optString("place_id"));
        });
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The caller's sign-in at the place on the day, or null.
     */
    private static JSONObject signOf(Call call, String placeId, String calendarDay) {
        List<JSONObject> found = call.store.find("train_signs", record ->
                record.optInt("user_id") == call.userId()
                        && placeId.equals(record.optString("place_id"))
                        && calendarDay.equals(record.optString("calendar_day")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JSONObject item(JSONObject record, String calendarDay) throws JSONException {
        return new JSONObject()
                .put("calendar_day", calendarDay)
                .put("clock_dt", record == null ? "" : record.optString("clock_dt"))
                .put("clock_state", record == null ? 0 : record.optInt("clock_state"))
                .put("address", record == null ? "" : record.optString("address"));
    }

    /**
     * The day of a date as the app sends it ("2020-1-5", "2020-01-05 12:00:00"), or null.
     */
    private static Date parseDay(String text) {
        String date = text.trim().split(" ")[0];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
