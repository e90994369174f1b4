package cn.velmeria.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operations of teaching plans. Table teach_plans: one record per plan and student:
 * learn_id, pt_id, period_id, place_id (the training's sign-in place), student_id (the student's
 * record in train_students), teacher_uid (the teacher who wrote it, a teacher of the training in
 * train_teachers), learn_type (1 theory, 2 clinical case, 3 practice), teacher_content, file_plan
 * (the stored names of the teacher's pictures, uploaded through /upload: table uploads), begin_dt
 * and end_dt (yyyy-MM-dd HH:mm), insert_dt; the student's report on it: content, file_recode
 * (picture names), student_cmt_dt; the teacher's comment: is_cmt, cmt_desc, cmt_score, cmt_dt.
 * <p>
 * A plan's state: 3 once commented; 2 (waiting for the comment) once the student reported or its
 * end is past; 0 before its begin; 1 in between. A plan lies on each day from its begin to its end:
 * the list finds it by any of them, and the type distribution gives for each day the learn_type of
 * every plan on it.
 * <p>
 * The app deletes a plan, and a student reports on one, through the training log update (302013),
 * and the teacher comments through the log comment (302007): register wraps those two operations
 * of {@link TrainDailyOperations} so that a learn_id of a plan is served here. Plans take learn_ids
 * above {@link #FIRST_ID}, apart from the logs' ones.
 */
final class TeachPlanOperations {

    static final int UPDATE = 302021;
    static final int LIST = 302022;
    static final int TYPE_DISTRIBUTION = 302025;
    static final int STUDENTS = 302026;

    /** operation of an update: add, edit, and (through the log update) delete. */
    static final int ADD = 0;
    static final int EDIT = 1;
    static final int DELETE = 2;
    /** data_type of the list: the plans the calling teacher wrote, or those of the calling student. */
    static final int TEACHER_PLANS = 1;
    static final int STUDENT_PLANS = 2;
    /** The caller takes no part in the plan or training in the role the operation needs. */
    static final int NO_RIGHT = 302900;

    static final long FIRST_ID = 8000;

    private static final String TABLE = "teach_plans";
    private static final String[] STATES = {"未开始", "进行中", "待评语", "已结束"};
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter PICKED_TIME = DateTimeFormatter.ofPattern("y-M-d H:m");
    private static final DateTimeFormatter PICKED_DATE = DateTimeFormatter.ofPattern("y-M-d");

    private TeachPlanOperations() {
    }

    static void register(Operations operations) {
        operations.op(UPDATE, TeachPlanOperations::update);
        operations.op(LIST, TeachPlanOperations::list);
        operations.op(TYPE_DISTRIBUTION, TeachPlanOperations::typeDistribution);
        operations.op(STUDENTS, TeachPlanOperations::students);
        operations.wrap(TrainDailyOperations.UPDATE, logUpdate -> call -> isPlan(call) ? report(call) : logUpdate.run(call));
        operations.wrap(TrainDailyOperations.COMMENT, logComment -> call -> isPlan(call) ? comment(call) : logComment.run(call));
    }

    /**
     * A teacher of the training adds a plan for each of the students student_ids (comma-separated
     * student_id of the training) (operation 0), or edits one of theirs not yet commented,
     * learn_id (1): pt_id, period_id, place_id, learn_type (1 to 3), teacher_content, learn_files
     * (stored picture names, comma-separated), begin_dt and end_dt (yyyy-MM-dd HH:mm, the end
     * after the begin). A plan needs its text or a picture.
     */
    private static JSONObject update(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int operation = call.params.optInt("operation", -1);
        if (operation != ADD && operation != EDIT) {
            return Call.fail(Call.BAD_PARAMS, "操作类型错误");
        }
        JSONObject period = call.store.first("train_periods", "period_id", text(call.params, "period_id"));
        if (period == null || !text(call.params, "pt_id").equals(period.optString("pt_id"))) {
            return Call.fail(Call.NOT_FOUND, "培训不存在");
        }
        JSONObject place = period.optJSONObject("place_clock_info");
        if (place == null || !text(call.params, "place_id").equals(place.optString("place_id"))) {
            return Call.fail(Call.NOT_FOUND, "培训地点不存在");
        }
        if (!isTeacher(call, period)) {
            return Call.fail(NO_RIGHT, "仅带教老师可布置教学计划");
        }
        JSONObject plan = null;
        if (operation == EDIT) {
            plan = call.store.first(TABLE, "learn_id", text(call.params, "learn_id"));
            if (plan == null || !samePeriod(plan, period)) {
                return Call.fail(Call.NOT_FOUND, "教学计划不存在");
            }
            if (plan.optInt("teacher_uid") != call.userId()) {
                return Call.fail(NO_RIGHT, "只能修改自己的教学计划");
            }
            if (plan.optInt("is_cmt") == 1) {
                return Call.fail(Call.BAD_PARAMS, "已点评，不能再修改");
            }
        }
        int learnType = call.params.optInt("learn_type");
        if (learnType < 1 || learnType > TrainDailyOperations.LEARN_TYPES.length) {
            return Call.fail(Call.BAD_PARAMS, "请选择记录类型");
        }
        List<JSONObject> students = new ArrayList<>();
        if (operation == ADD) {
            for (String studentId : TrainDailyOperations.names(call.params.optString("student_ids"))) {
                JSONObject student = call.store.first("train_students", "student_id", studentId);
                if (student == null || !samePeriod(student, period)) {
                    return Call.fail(Call.NOT_FOUND, "学员不存在");
                }
                students.add(student);
            }
            if (students.isEmpty()) {
                return Call.fail(Call.BAD_PARAMS, "请选择带教学员");
            }
        }
        String content = call.params.optString("teacher_content").trim();
        List<String> files = TrainDailyOperations.names(call.params.optString("learn_files"));
        if (content.isEmpty() && files.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请填写本次给予学员布置教学计划");
        }
        JSONObject fileError = TrainDailyOperations.checkFiles(call, plan == null ? null : plan.optJSONArray("file_plan"), files);
        if (fileError != null) {
            return fileError;
        }
        LocalDateTime begin = time(text(call.params, "begin_dt"));
        LocalDateTime end = time(text(call.params, "end_dt"));
        if (begin == null || end == null) {
            return Call.fail(Call.BAD_PARAMS, "请选择任务时间");
        }
        if (!end.isAfter(begin)) {
            return Call.fail(Call.BAD_PARAMS, "结束时间不能小于开始时间");
        }
        List<JSONObject> plans = new ArrayList<>();
        if (plan != null) {
            plans.add(plan);
        }
        for (JSONObject student : students) {
            plans.add(insert(call, new JSONObject()
                    .put("pt_id", period.get("pt_id")).put("period_id", period.get("period_id"))
                    .put("place_id", place.get("place_id")).put("student_id", student.get("student_id"))
                    .put("teacher_uid", call.userId()).put("content", "").put("file_recode", new JSONArray())
                    .put("student_cmt_dt", "").put("is_cmt", 0).put("cmt_desc", "").put("cmt_score", 0)
                    .put("cmt_dt", "").put("insert_dt", LocalDateTime.now().format(SECOND))));
        }
        for (JSONObject held : plans) {
            held.put("learn_type", learnType).put("teacher_content", content).put("file_plan", new JSONArray(files))
                    .put("begin_dt", begin.format(MINUTE)).put("end_dt", end.format(MINUTE));
        }
        return Call.ok();
    }

    /**
     * A page of plans of a training (pt_id, period_id), newest begin first: data_type 1 those the
     * caller wrote, 2 those of the caller as a student; of the students student_id (comma-separated,
     * when given); lying on a day from begin_dt to end_dt (y-M-d, when given); page_index (from 1),
     * page_size.
     */
    private static JSONObject list(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int dataType = call.params.optInt("data_type");
        if (dataType != TEACHER_PLANS && dataType != STUDENT_PLANS) {
            return Call.fail(Call.BAD_PARAMS, "数据类型错误");
        }
        LocalDate from = date(text(call.params, "begin_dt"));
        LocalDate to = date(text(call.params, "end_dt"));
        List<JSONObject> found = plansOf(call, dataType == TEACHER_PLANS);
        found.removeIf(plan -> !onDays(plan, from, to));
        found.sort((a, b) -> {
            int byBegin = b.optString("begin_dt").compareTo(a.optString("begin_dt"));
            return byBegin != 0 ? byBegin : Long.compare(b.optLong("learn_id"), a.optLong("learn_id"));
        });
        int pageIndex = call.params.optInt("page_index", 1);
        int pageSize = call.params.optInt("page_size");
        JSONArray data = new JSONArray();
        for (JSONObject plan : Store.page(found, pageIndex, pageSize)) {
            data.put(answer(call, plan));
        }
        boolean finish = pageSize <= 0 || Math.max(pageIndex, 1) * pageSize >= found.size();
        return Call.ok().put("data", data).put("count", found.size()).put("finish", finish);
    }

    /**
     * For each day from begin_dt to end_dt (y-M-d) that plans lie on: date (yyyy-MM-dd) and the
     * learn_type of each of them. The plans of a training (pt_id, period_id) that the caller wrote,
     * as a teacher of it, or else the caller's own; of the students student_id (comma-separated,
     * when given).
     */
    private static JSONObject typeDistribution(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        LocalDate from = date(text(call.params, "begin_dt"));
        LocalDate to = date(text(call.params, "end_dt"));
        if (from == null || to == null || to.isBefore(from)) {
            return Call.fail(Call.BAD_PARAMS, "日期格式错误");
        }
        JSONObject period = call.store.first("train_periods", "period_id", text(call.params, "period_id"));
        List<JSONObject> plans = plansOf(call, period != null && isTeacher(call, period));
        Map<LocalDate, JSONArray> days = new TreeMap<>();
        for (JSONObject plan : plans) {
            LocalDate day = LocalDateTime.parse(plan.getString("begin_dt"), MINUTE).toLocalDate();
            LocalDate last = LocalDateTime.parse(plan.getString("end_dt"), MINUTE).toLocalDate();
            for (day = day.isBefore(from) ? from : day; !day.isAfter(last) && !day.isAfter(to); day = day.plusDays(1)) {
                days.computeIfAbsent(day, key -> new JSONArray()).put(plan.optString("learn_type"));
            }
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<LocalDate, JSONArray> day : days.entrySet()) {
            data.put(new JSONObject().put("date", day.getKey().toString()).put("learn_type", day.getValue()));
        }
        return Call.ok().put("data", data);
    }

    /**
     * The calling teacher's students in a training (pt_id, period_id): student_id, real_name.
     */
    private static JSONObject students(Call call) throws JSONException {
        JSONObject period = call.store.first("train_periods", "period_id", text(call.params, "period_id"));
        if (period == null || !text(call.params, "pt_id").equals(period.optString("pt_id"))) {
            return Call.fail(Call.NOT_FOUND, "培训不存在");
        }
        if (!isTeacher(call, period)) {
            return Call.fail(NO_RIGHT, "仅带教老师可查看");
        }
        JSONArray data = new JSONArray();
        for (JSONObject student : call.store.find("train_students", student -> samePeriod(student, period)
                && student.optInt("teacher_uid") == call.userId())) {
            data.put(new JSONObject().put("student_id", student.optString("student_id"))
                    .put("real_name", student.optString("student_name")));
        }
        return Call.ok().put("data", data);
    }

    /**
     * The log update on a plan (learn_id): its teacher deletes it (operation 2) while it is not
     * commented; its student reports on it (1): content, learn_files (stored picture names), one
     * of them at least, until it is commented.
     */
    private static JSONObject report(Call call) throws JSONException {
        JSONObject plan = plan(call);
        if (plan == null) {
            return Call.fail(Call.NOT_FOUND, "教学计划不存在");
        }
        int operation = call.params.optInt("operation", -1);
        if (operation == DELETE) {
            if (plan.optInt("teacher_uid") != call.userId()) {
                return Call.fail(NO_RIGHT, "只能删除自己的教学计划");
            }
            if (plan.optInt("is_cmt") == 1) {
                return Call.fail(Call.BAD_PARAMS, "已点评，不能删除");
            }
            String learnId = plan.optString("learn_id");
            call.store.delete(TABLE, held -> learnId.equals(held.optString("learn_id")));
            return Call.ok().put("data", new JSONObject().put("learn_id", learnId));
        }
        if (operation != EDIT) {
            return Call.fail(Call.BAD_PARAMS, "操作类型错误");
        }
        JSONObject student = call.store.first("train_students", "student_id", plan.opt("student_id"));
        if (student == null || student.optInt("user_id") != call.userId()) {
            return Call.fail(NO_RIGHT, "只能填写自己的教学计划");
        }
        if (plan.optInt("is_cmt") == 1) {
            return Call.fail(Call.BAD_PARAMS, "老师已点评，不能再修改");
        }
        String content = call.params.optString("content").trim();
        List<String> files = TrainDailyOperations.names(call.params.optString("learn_files"));
        if (content.isEmpty() && files.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请填写本次培训任务的执行情况与总结");
        }
        JSONObject fileError = TrainDailyOperations.checkFiles(call, plan.optJSONArray("file_recode"), files);
        if (fileError != null) {
            return fileError;
        }
        plan.put("content", content).put("file_recode", new JSONArray(files))
                .put("student_cmt_dt", LocalDateTime.now().format(SECOND));
        return Call.ok().put("data", new JSONObject().put("learn_id", plan.optString("learn_id")));
    }

    /**
     * The teacher's comment on a plan of theirs waiting for it (state 2, or 3 to replace it):
     * learn_id, cmt_desc (not empty), cmt_score (above 0, at most 100).
     */
    private static JSONObject comment(Call call) throws JSONException {
        JSONObject plan = plan(call);
        if (plan == null) {
            return Call.fail(Call.NOT_FOUND, "教学计划不存在");
        }
        if (plan.optInt("teacher_uid") != call.userId()) {
            return Call.fail(NO_RIGHT, "只有布置计划的老师能点评");
        }
        if (state(plan) < 2) {
            return Call.fail(Call.BAD_PARAMS, "计划尚未完成，不能点评");
        }
        return TrainDailyOperations.putComment(call, plan);
    }

    private static boolean isPlan(Call call) {
        return call.store.first(TABLE, "learn_id", text(call.params, "learn_id")) != null;
    }

    /**
     * The plan learn_id names, when the caller is logged in and pt_id and period_id (when given)
     * are its own; or null.
     */
    private static JSONObject plan(Call call) {
        JSONObject plan = call.store.first(TABLE, "learn_id", text(call.params, "learn_id"));
        String ptId = text(call.params, "pt_id");
        String periodId = text(call.params, "period_id");
        if (call.user() == null || plan == null || !ptId.isEmpty() && !ptId.equals(plan.optString("pt_id"))
                || !periodId.isEmpty() && !periodId.equals(plan.optString("period_id"))) {
            return null;
        }
        return plan;
    }

    /**
     * The plans of a training (pt_id, period_id) that the caller wrote (ofTeacher) or that are for
     * the caller as a student, of the students student_id when given.
     */
    private static List<JSONObject> plansOf(Call call, boolean ofTeacher) {
        String ptId = text(call.params, "pt_id");
        String periodId = text(call.params, "period_id");
        List<String> studentIds = TrainDailyOperations.names(call.params.optString("student_id"));
        return call.store.find(TABLE, plan -> ptId.equals(plan.optString("pt_id"))
                && periodId.equals(plan.optString("period_id"))
                && (studentIds.isEmpty() || studentIds.contains(plan.optString("student_id")))
                && (ofTeacher ? plan.optInt("teacher_uid") == call.userId() : isStudentOf(call, plan)));
    }

    private static boolean isStudentOf(Call call, JSONObject plan) {
        JSONObject student = call.store.first("train_students", "student_id", plan.opt("student_id"));
        return student != null && student.optInt("user_id") == call.userId();
    }

    private static boolean isTeacher(Call call, JSONObject period) {
        return !call.store.find("train_teachers", teacher -> samePeriod(teacher, period)
                && teacher.optInt("user_id") == call.userId()).isEmpty();
    }

    /**
     * Whether the plan lies on a day from from to to (either open when null).
     */
    private static boolean onDays(JSONObject plan, LocalDate from, LocalDate to) {
        LocalDate begin = LocalDateTime.parse(plan.optString("begin_dt"), MINUTE).toLocalDate();
        LocalDate end = LocalDateTime.parse(plan.optString("end_dt"), MINUTE).toLocalDate();
        return (from == null || !end.isBefore(from)) && (to == null || !begin.isAfter(to));
    }

    private static int state(JSONObject plan) {
        LocalDateTime now = LocalDateTime.now();
        if (plan.optInt("is_cmt") == 1) {
            return 3;
        }
        if (!plan.optString("student_cmt_dt").isEmpty() || now.isAfter(LocalDateTime.parse(plan.optString("end_dt"), MINUTE))) {
            return 2;
        }
        return now.isBefore(LocalDateTime.parse(plan.optString("begin_dt"), MINUTE)) ? 0 : 1;
    }

    /**
     * A plan as the app reads it (TeacherPlanItem): the record with its state, its student's and
     * teacher's names and its pictures' addresses.
     */
    private static JSONObject answer(Call call, JSONObject plan) throws JSONException {
        JSONObject data = new JSONObject(plan.toString());
        JSONObject student = call.store.first("train_students", "student_id", plan.opt("student_id"));
        JSONObject teacher = call.store.first("users", "user_id", plan.optInt("teacher_uid"));
        int learnType = plan.optInt("learn_type");
        int state = state(plan);
        return data.put("is_cmt", plan.optString("is_cmt"))
                .put("learn_type_str", TrainDailyOperations.learnTypeStr(learnType))
                .put("state", state).put("state_str", STATES[state])
                .put("insert_dt_ymdhi", plan.optString("insert_dt").substring(0, 16))
                .put("begin_dt_ymdhi", plan.optString("begin_dt")).put("end_dt_ymdhi", plan.optString("end_dt"))
                .put("student_name", student == null ? "" : student.optString("student_name"))
                .put("hospital_name", student == null ? "" : student.optString("hospital_name"))
                .put("avater_url", student == null ? "" : student.optString("avater_url"))
                .put("teacher_name", teacher == null ? "" : teacher.optString("real_name"))
                .put("teacher_hospital", teacher == null ? "" : teacher.optString("hospital_name"))
                .put("teacher_avater_url", teacher == null ? "" : teacher.optString("avater_url"))
                .put("file_plan", TrainDailyOperations.files(plan.optJSONArray("file_plan")))
                .put("file_recode", TrainDailyOperations.files(plan.optJSONArray("file_recode")));
    }

    /**
     * Adds a plan under the next learn_id above FIRST_ID.
     */
    private static JSONObject insert(Call call, JSONObject plan) throws JSONException {
        long max = FIRST_ID;
        for (JSONObject held : call.store.table(TABLE)) {
            max = Math.max(max, held.optLong("learn_id"));
        }
        call.store.table(TABLE).add(plan.put("learn_id", max + 1));
        return plan;
    }

    private static boolean samePeriod(JSONObject record, JSONObject period) {
        return record.optString("period_id").equals(period.optString("period_id"));
    }

    private static LocalDateTime time(String text) {
        try {
            return LocalDateTime.parse(text, PICKED_TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static LocalDate date(String text) {
        try {
            return text.isEmpty() ? null : LocalDate.parse(text.split(" ")[0], PICKED_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * A parameter as text; a missing or null one is "".
     */
    private static String text(JSONObject params, String key) {
        return params.isNull(key) ? "" : params.optString(key).trim();
    }
}
