package cn.velmeria.server;

import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP operations of the video rooms, the video call and the finished visits; the
 * rooms' PPCP calls are {@link PpcpRooms}'.
 * <p>
 * Table consult_appointments: appointment_id, base_info, extends_info (room_id: the room of
 * {@link PpcpRooms}), apply_doctor_list and, for a consultation, patient_base_info. A teaching
 * appointment has its schedules in teach_schedules (appointment_id, scheduing_id, doctor_id,
 * enterprise_icon, ...; an appointment with none is not a teaching one) and its class in
 * teach_classes (appointment_id, item_name, course_num, course_name, enterprise_logo, course_dt,
 * duration, doctor_ids: the users of doctor_list, scheduing_id), its links in teach_links (id,
 * appointment_id, name, rolling_text, logo_url). Table consult_schedules: scheduing_id, begin_dt,
 * end_dt, doctor_id (the chief expert), payment_info (absent while there is no confirmation
 * sheet). Table visits: appointment_id, scheduing_id, stat_num (3 finished), patient_name, gender,
 * age, disease_name, cure_dt, doctor_id, doctor_name, assistant_id (doctor_assistants: user_id,
 * user_name, phone_num), and chat_members (appointment_id, group_id, user_id). Table rounds_orders:
 * order_id (500000 and above), doctor_id (the rounds doctor), launch_doctor_id. The reports of a
 * room's client go to domain_reports and room_locations.
 */
final class RoomOperations {

    static final int APPOINTMENT = 100105;
    static final int PATIENT_BASE = 100014;
    static final int TEACH_SCHEDULES = 100277;
    static final int TEACH_CLASS = 100299;
    static final int ONLINE_MEMBERS = 100610;
    static final int DOMAIN_NAME = 100150;
    static final int LOCATION_NETWORK = 100128;
    static final int VISITS = 100144;
    static final int SCHEDULE_PAYMENT = 100142;
    static final int SCHEDULE_SERVICE = 100116;
    static final int ASSISTANT = 100017;
    static final int CHAT_MEMBERS = 100622;
    static final int LIVE_CHECK = 100124;
    /** The live check's answer for a number that no appointment has. */
    static final int NO_APPOINTMENT = -103;
    static final int ROUNDS_ORDER = 100503;
    /** The rounds order details' answer for a number that no order has. */
    static final int NO_ROUNDS_ORDER = -102;
    /** The link list carries op_type 0 and goes to the client API's root. */
    static final String LINKS_PATH = "clientapi/";

    private RoomOperations() {
    }

    static void register(Operations operations) {
        operations.op(APPOINTMENT, call -> data(appointment(call), null, "预约不存在"));
        operations.op(PATIENT_BASE, call -> {
            JSONObject appointment = appointment(call);
            return data(appointment == null || !appointment.has("patient_base_info") ? null
                    : new JSONObject().put("patient_base_info", appointment.get("patient_base_info")), null, "患者不存在");
        });
        operations.op(TEACH_SCHEDULES, call -> list(call.store.find("teach_schedules",
                record -> record.optInt("appointment_id") == call.params.optInt("appointment_id")), "不是教学预约"));
        operations.op(TEACH_CLASS, RoomOperations::teachClass);
        operations.op(ONLINE_MEMBERS, RoomOperations::onlineMembers);
        operations.op(DOMAIN_NAME, call -> report(call, "domain_reports"));
        operations.op(LOCATION_NETWORK, call -> report(call, "room_locations"));
        operations.path(LINKS_PATH, call -> {
            JSONArray links = new JSONArray();
            for (JSONObject link : call.store.find("teach_links",
                    record -> record.optInt("appointment_id") == call.params.optInt("appointment_id"))) {
                links.put(new JSONObject().put("id", link.optInt("id")).put("name", link.optString("name")));
            }
            return Call.ok().put("data", links);
        });
        operations.op(VISITS, RoomOperations::visits);
        operations.op(SCHEDULE_PAYMENT, call -> {
            JSONObject schedule = schedule(call);
            return data(schedule, "payment_info", "排班不存在");
        });
        operations.op(SCHEDULE_SERVICE, call -> data(schedule(call), null, "排班不存在"));
        operations.op(ASSISTANT, call -> data(call.store.first("doctor_assistants", "user_id",
                call.params.optInt("assistant_id")), null, "医生助理不存在"));
        operations.op(LIVE_CHECK, RoomOperations::liveCheck);
        operations.op(ROUNDS_ORDER, call -> {
            JSONObject order = call.store.first("rounds_orders", "order_id", call.params.optInt("order_id"));
            return order == null ? Call.fail(NO_ROUNDS_ORDER, "查房订单不存在") : data(order, null, null);
        });
        operations.op(CHAT_MEMBERS, call -> list(call.store.find("chat_members",
                record -> record.optInt("appointment_id") == call.params.optInt("appointment_id")), null));
    }

    private static JSONObject appointment(Call call) {
        return call.store.first("consult_appointments", "appointment_id", call.params.optInt("appointment_id"));
    }

    private static JSONObject schedule(Call call) {
        return call.store.first("consult_schedules", "scheduing_id", call.params.optInt("scheduing_id"));
    }

    /**
     * A record as data (with only the field only when named), or NOT_FOUND with missing.
     */
    private static JSONObject data(JSONObject record, String only, String missing) throws JSONException {
        if (record == null) {
            return Call.fail(Call.NOT_FOUND, missing);
        }
        JSONObject data = new JSONObject(record.toString());
        if (only != null) {
            data = new JSONObject();
            if (record.has(only)) {
                data.put(only, record.get(only));
            }
        }
        return Call.ok().put("data", data);
    }

    /**
     * Records as the data array; none is NOT_FOUND with missing, when missing is named.
     */
    private static JSONObject list(List<JSONObject> records, String missing) throws JSONException {
        if (records.isEmpty() && missing != null) {
            return Call.fail(Call.NOT_FOUND, missing);
        }
        JSONArray data = new JSONArray();
        for (JSONObject record : records) {
            data.put(new JSONObject(record.toString()));
        }
        return Call.ok().put("data", data);
    }

    /**
     * The order behind an appointment, checked before its room is watched live: its patient, its
     * attending doctor, the first doctor applied for and its service type.
     */
    private static JSONObject liveCheck(Call call) throws JSONException {
        JSONObject appointment = appointment(call);
        if (appointment == null) {
            return Call.fail(NO_APPOINTMENT, "预约不存在");
        }
        JSONObject patient = appointment.optJSONObject("patient_base_info");
        JSONArray applied = appointment.optJSONArray("apply_doctor_list");
        JSONObject doctor = applied == null ? null : applied.optJSONObject(0);
        return Call.ok().put("data", new JSONObject()
                .put("patient_id", patient == null ? 0 : patient.optInt("patient_id"))
                .put("attending_doctor_user_id", appointment.getJSONObject("base_info").optInt("attending_doctor_user_id"))
                .put("doctor_user_id", doctor == null ? 0 : doctor.optInt("doctor_user_id"))
                .put("service_type_info", new JSONObject()
                        .put("service_type", appointment.getJSONObject("extends_info").optInt("service_type"))));
    }

    /**
     * A teaching appointment's class, its doctors from the users.
     */
    private static JSONObject teachClass(Call call) throws JSONException {
        JSONObject found = call.store.first("teach_classes", "appointment_id", call.params.optInt("appointment_id"));
        if (found == null) {
            return Call.fail(Call.NOT_FOUND, "课程不存在");
        }
        JSONObject data = new JSONObject(found.toString());
        JSONArray doctors = new JSONArray();
        JSONArray ids = found.optJSONArray("doctor_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject user = call.store.first("users", "user_id", ids.getInt(i));
            if (user != null) {
                doctors.put(new JSONObject().put("user_id", user.optInt("user_id"))
                        .put("real_name", user.optString("real_name")).put("hospital_name", user.optString("hospital_name")));
            }
        }
        data.remove("doctor_ids");
        return Call.ok().put("data", data.put("doctor_list", doctors));
    }

    /**
     * Who is in the room of the appointment now.
     */
    private static JSONObject onlineMembers(Call call) throws JSONException {
        JSONObject appointment = appointment(call);
        if (appointment == null) {
            return Call.fail(Call.NOT_FOUND, "预约不存在");
        }
        int roomId = appointment.optJSONObject("extends_info").optInt("room_id");
        JSONArray data = new JSONArray();
        for (JSONObject member : call.store.find("room_members", record -> record.optInt("room_id") == roomId)) {
            data.put(new JSONObject().put("user_id", member.optInt("user_id")).put("user_name", member.optString("user_name")));
        }
        return Call.ok().put("data", data);
    }

    /**
     * Keeps what the caller reports.
     */
    private static JSONObject report(Call call, String table) throws JSONException {
        JSONObject record = new JSONObject(call.params.toString());
        record.remove("rsp");
        call.store.table(table).add(record);
        return Call.ok();
    }

    /**
     * A page (pageindex from 1, pagesize) of a schedule's visits, for a logged-in user in a state (scheduing_id,
     * stat_num), newest first, filtered by the visit date (begin_dt, end_dt), the doctor
     * (doctor_id, 0 any) and a search_word in the patient's name or the appointment number;
     * is_finish is 1 while more pages follow, as the list reads it to offer the next page.
     */
    private static JSONObject visits(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject params = call.params;
        String begin = params.optString("begin_dt");
        String end = params.optString("end_dt");
        String word = params.optString("search_word");
        List<JSONObject> found = call.store.find("visits", visit ->
                visit.optInt("scheduing_id") == params.optInt("scheduing_id")
                        && visit.optInt("stat_num") == params.optInt("stat_num")
                        && (params.optInt("doctor_id") == 0 || visit.optInt("doctor_id") == params.optInt("doctor_id"))
                        && (begin.isEmpty() || visit.optString("cure_dt").compareTo(begin) >= 0)
                        && (end.isEmpty() || visit.optString("cure_dt").compareTo(end) <= 0)
                        && (word.isEmpty() || visit.optString("patient_name").contains(word)
                        || String.valueOf(visit.optInt("appointment_id")).equals(word)));
        found.sort(Comparator.comparing((JSONObject visit) -> visit.optString("cure_dt")).reversed());
        int pageIndex = Math.max(params.optInt("pageindex"), 1);
        int pageSize = params.optInt("pagesize");
        JSONArray list = new JSONArray();
        for (JSONObject visit : Store.page(found, pageIndex, pageSize)) {
            list.put(new JSONObject(visit.toString()));
        }
        boolean more = pageSize > 0 && pageIndex * pageSize < found.size();
        return Call.ok().put("data", new JSONObject().put("list", list).put("is_finish", more ? 1 : 0));
    }
}
