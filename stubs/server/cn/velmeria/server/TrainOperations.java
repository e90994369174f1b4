package cn.velmeria.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operations of trainings, their details and students, over the tables
 * train_projects (pt_id, pt_name), train_periods (one training: period_id, pt_id, period_num,
 * begin_dt, end_dt, state, insert_dt, ppg_img_url, using_boot_url, update_data_url; net true when
 * it has a net course; place_clock_info, the sign-in place of an offline training, with its
 * place_id), train_teachers (a teacher of a training: period_id, user_id and the teacher's names)
 * and train_students (a student of a training: student_id, user_id, period_id, teacher_uid, the
 * student's own period begin_dt / end_dt, state, the names the lists show).
 * <p>
 * A student's figures come from the other areas' records: the net course learner id from
 * course_students (user_id, period_id), the counts of training logs by learn_type and the average
 * comment score from train_dailies (student_id), the days signed in a row up to today from
 * train_signs (user_id, place_id, calendar_day); the share of the student's period gone by is
 * counted to today.
 */
final class TrainOperations {

    static final int PROJECT_LIST = 302001;
    static final int TRAIN_LIST = 302002;
    static final int TRAIN_DETAILS = 302003;
    static final int TRAIN_STATISTICS = 302004;
    static final int STUDENT_LIST = 302008;
    static final int STUDENT_DETAILS = 302009;
    static final int CHANGE_TRAIN_TIME = 302010;

    /** member_type of the caller in a training. */
    static final int TEACHER = 1;
    static final int STUDENT = 2;
    /** data_type of the student list: the training's students, or only the calling teacher's. */
    static final int ALL_STUDENTS = 1;
    static final int MY_STUDENTS = 2;
    /** The caller takes no part in the training, or not in the role the operation needs. */
    static final int NO_RIGHT = 302900;

    private static final DateTimeFormatter PICKED_DATE = DateTimeFormatter.ofPattern("y-M-d");

    private TrainOperations() {
    }

    static void register(Operations operations) {
        operations.op(PROJECT_LIST, TrainOperations::projectList);
        operations.op(TRAIN_LIST, TrainOperations::trainList);
        operations.op(TRAIN_DETAILS, TrainOperations::trainDetails);
        operations.op(TRAIN_STATISTICS, TrainOperations::trainStatistics);
        operations.op(STUDENT_LIST, TrainOperations::studentList);
        operations.op(STUDENT_DETAILS, TrainOperations::studentDetails);
        operations.op(CHANGE_TRAIN_TIME, TrainOperations::changeTrainTime);
    }

    /**
     * Every project.
     */
    private static JSONObject projectList(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONArray data = new JSONArray();
        for (JSONObject project : call.store.table("train_projects")) {
            data.put(new JSONObject().put("pt_id", project.get("pt_id")).put("pt_name", project.optString("pt_name")));
        }
        return Call.ok().put("data", data);
    }

    /**
     * The caller's trainings, newest first, one page (page_index, page_size): those of project
     * pt_id, or of every project when pt_id is "0" or missing.
     */
    private static JSONObject trainList(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String ptId = text(call.params, "pt_id");
        boolean allProjects = ptId.isEmpty() || "0".equals(ptId);
        List<JSONObject> periods = call.store.find("train_periods", period ->
                (allProjects || ptId.equals(period.optString("pt_id"))) && memberType(call, period) != 0);
        periods.sort(Comparator.comparing((JSONObject period) -> period.optString("begin_dt"))
                .thenComparing(period -> period.optLong("period_id")).reversed());
        JSONArray data = new JSONArray();
        for (JSONObject period : page(call, periods)) {
            data.put(training(call, period));
        }
        return paged(call, data, periods.size());
    }

    /**
     * One training of the caller (pt_id, period_id), with its teachers and sign-in place.
     */
    private static JSONObject trainDetails(Call call) throws JSONException {
        JSONObject period = period(call);
        if (period == null) {
            return Call.fail(Call.NOT_FOUND, "培训不存在");
        }
        if (memberType(call, period) == 0) {
            return Call.fail(NO_RIGHT, "您未参加该培训");
        }
        return Call.ok().put("data", details(call, period));
    }

    /**
     * A teacher's figures of one training (pt_id, period_id): its details, its students by state
     * (1 training, 2 finished) and the comments on their training logs.
     */
    private static JSONObject trainStatistics(Call call) throws JSONException {
        JSONObject period = period(call);
        if (period == null) {
            return Call.fail(Call.NOT_FOUND, "培训不存在");
        }
        if (memberType(call, period) != TEACHER) {
            return Call.fail(NO_RIGHT, "仅带教老师可查看");
        }
        int training = 0;
        int finished = 0;
        List<JSONObject> students = studentsOf(call, period);
        for (JSONObject student : students) {
            if (student.optInt("state") == 1) {
                training++;
            } else if (student.optInt("state") == 2) {
                finished++;
            }
        }
        int logs = 0;
        int waiting = 0;
        for (JSONObject daily : call.store.find("train_dailies", daily -> samePeriod(daily, period))) {
            logs++;
            if (daily.optInt("is_cmt") != 1) {
                waiting++;
            }
        }
        return Call.ok().put("data", new JSONObject()
                .put("info", details(call, period))
                .put("stat", new JSONObject().put("total", students.size()).put("pting", training).put("finish", finished))
                .put("cmt", new JSONObject().put("total_cmt", logs).put("wait_cmt", waiting).put("finish_cmt", logs - waiting)));
    }

    /**
     * The students of one training (pt_id, period_id) for one of its teachers: all of them, or
     * with data_type 2 only the caller's own; one page (page_index, page_size).
     */
    private static JSONObject studentList(Call call) throws JSONException {
        JSONObject period = period(call);
        if (period == null) {
            return Call.fail(Call.NOT_FOUND, "培训不存在");
        }
        if (memberType(call, period) != TEACHER) {
            return Call.fail(NO_RIGHT, "仅带教老师可查看");
        }
        int dataType = call.params.optInt("data_type", ALL_STUDENTS);
        if (dataType != ALL_STUDENTS && dataType != MY_STUDENTS) {
            return Call.fail(Call.BAD_PARAMS, "数据类型错误");
        }
        List<JSONObject> students = studentsOf(call, period);
        if (dataType == MY_STUDENTS) {
            students.removeIf(student -> student.optInt("teacher_uid") != call.userId());
        }
        JSONArray data = new JSONArray();
        for (JSONObject student : page(call, students)) {
            data.put(student(call, period, student));
        }
        return paged(call, data, students.size());
    }

    /**
     * One student (student_id) of a training (pt_id, period_id, when given), for the student or a
     * teacher of the training; date_set_auth 1 tells a teacher, who may change the student's
     * period.
     */
    private static JSONObject studentDetails(Call call) throws JSONException {
        JSONObject student = call.store.first("train_students", "student_id", text(call.params, "student_id"));
        JSONObject period = student == null ? null : call.store.first("train_periods", "period_id", student.opt("period_id"));
        String periodId = text(call.params, "period_id");
        String ptId = text(call.params, "pt_id");
        if (period == null || !periodId.isEmpty() && !periodId.equals(period.optString("period_id"))
                || !ptId.isEmpty() && !ptId.equals(period.optString("pt_id"))) {
            return Call.fail(Call.NOT_FOUND, "学员不存在");
        }
        boolean teacher = memberType(call, period) == TEACHER;
        if (!teacher && student.optInt("user_id") != call.userId()) {
            return Call.fail(NO_RIGHT, "无权查看该学员");
        }
        JSONObject stat = new JSONObject();
        for (int learnType = 1; learnType <= 3; learnType++) {
            int type = learnType;
            stat.put("learn_" + type, String.valueOf(call.store.find("train_dailies", daily ->
                    sameStudent(daily, student) && daily.optInt("learn_type") == type).size()));
        }
        return Call.ok().put("data", student(call, period, student).put("date_set_auth", teacher ? 1 : 0).put("stat", stat));
    }

    /**
     * A teacher of the student's training sets the student's period (student_id, begin_dt,
     * end_dt, as yyyy-M-d); it is kept as yyyy-MM-dd.
     */
    private static JSONObject changeTrainTime(Call call) throws JSONException {
        JSONObject student = call.store.first("train_students", "student_id", text(call.params, "student_id"));
        if (student == null) {
            return Call.fail(Call.NOT_FOUND, "学员不存在");
        }
        JSONObject period = call.store.first("train_periods", "period_id", student.opt("period_id"));
        if (period == null || memberType(call, period) != TEACHER) {
            return Call.fail(NO_RIGHT, "仅带教老师可设置培训时间");
        }
        LocalDate begin;
        LocalDate end;
        try {
            begin = LocalDate.parse(text(call.params, "begin_dt"), PICKED_DATE);
            end = LocalDate.parse(text(call.params, "end_dt"), PICKED_DATE);
        } catch (DateTimeParseException e) {
            return Call.fail(Call.BAD_PARAMS, "日期格式错误");
        }
        if (begin.isAfter(end)) {
            return Call.fail(Call.BAD_PARAMS, "开始时间不能超过结束时间");
        }
        student.put("begin_dt", begin.toString());
        student.put("end_dt", end.toString());
        return Call.ok();
    }

    /**
     * The caller's part in a training: TEACHER, STUDENT or 0.
     */
    private static int memberType(Call call, JSONObject period) {
        if (call.userId() == 0) {
            return 0;
        }
        if (!call.store.find("train_teachers", teacher -> samePeriod(teacher, period)
                && teacher.optInt("user_id") == call.userId()).isEmpty()) {
            return TEACHER;
        }
        return studentOf(call, period) == null ? 0 : STUDENT;
    }

    /**
     * The caller's student record in a training, or null.
     */
    private static JSONObject studentOf(Call call, JSONObject period) {
        List<JSONObject> found = call.store.find("train_students", student -> samePeriod(student, period)
                && student.optInt("user_id") == call.userId());
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JSONObject> studentsOf(Call call, JSONObject period) {
        List<JSONObject> students = call.store.find("train_students", student -> samePeriod(student, period));
        students.sort(Comparator.comparingLong(student -> student.optLong("student_id")));
        return students;
    }

    /**
     * The training pt_id / period_id names, or null.
     */
    private static JSONObject period(Call call) {
        JSONObject period = call.store.first("train_periods", "period_id", text(call.params, "period_id"));
        String ptId = text(call.params, "pt_id");
        if (period == null || !ptId.isEmpty() && !ptId.equals(period.optString("pt_id"))) {
            return null;
        }
        return period;
    }

    /**
     * A training as the caller sees it in a list: member_type, the caller's student_id and the
     * caller's part in the net course (its learner id) and in the place (member_type, 0 when the
     * training has no place).
     */
    private static JSONObject training(Call call, JSONObject period) throws JSONException {
        int memberType = memberType(call, period);
        JSONObject student = memberType == STUDENT ? studentOf(call, period) : null;
        Object studentId = student == null ? "" : student.get("student_id");
        JSONObject project = call.store.first("train_projects", "pt_id", period.opt("pt_id"));
        return new JSONObject()
                .put("pt_id", period.get("pt_id"))
                .put("pt_name", project == null ? "" : project.optString("pt_name"))
                .put("period_id", period.get("period_id"))
                .put("period_num", period.opt("period_num"))
                .put("begin_dt", dateTime(period.optString("begin_dt")))
                .put("end_dt", dateTime(period.optString("end_dt")))
                .put("state", period.optInt("state"))
                .put("insert_dt", period.optString("insert_dt"))
                .put("member_type", memberType)
                .put("student_id", studentId)
                .put("net", new JSONObject().put("student_id", netStudentId(call, period)))
                .put("place", new JSONObject().put("student_id", studentId)
                        .put("member_type", period.has("place_clock_info") ? memberType : 0));
    }

    /**
     * The caller's learner id in the training's net course (made when a course is activated), or
     * 0.
     */
    private static int netStudentId(Call call, JSONObject period) {
        for (JSONObject learner : call.store.find("course_students", learner -> samePeriod(learner, period)
                && learner.optInt("user_id") == call.userId())) {
            return learner.optInt("student_id");
        }
        return 0;
    }

    private static JSONObject details(Call call, JSONObject period) throws JSONException {
        JSONObject details = training(call, period)
                .put("ppg_img_url", period.optString("ppg_img_url"))
                .put("using_boot_url", period.optString("using_boot_url"))
                .put("update_data_url", period.optString("update_data_url"));
        JSONObject place = period.optJSONObject("place_clock_info");
        if (place != null) {
            details.put("place_clock_info", new JSONObject(place.toString()));
        }
        JSONArray teachers = new JSONArray();
        for (JSONObject teacher : call.store.find("train_teachers", teacher -> samePeriod(teacher, period))) {
            teachers.put(new JSONObject(teacher.toString())
                    .put("teacher_uid", teacher.optString("user_id"))
                    .put("pt_id", period.get("pt_id"))
                    .put("place_id", place == null ? "" : place.opt("place_id")));
        }
        return details.put("teacher_list", teachers);
    }

    /**
     * A student record as the lists show it, with the student's figures.
     */
    private static JSONObject student(Call call, JSONObject period, JSONObject student) throws JSONException {
        JSONObject place = period.optJSONObject("place_clock_info");
        String insertDt = student.optString("insert_dt");
        JSONObject item = new JSONObject();
        for (String key : new String[]{"student_id", "student_no", "period_id", "user_id", "state",
                "insert_dt", "student_name", "hospital_name", "avater_url"}) {
            item.put(key, student.opt(key));
        }
        item.put("begin_dt", dateTime(student.optString("begin_dt")));
        item.put("end_dt", dateTime(student.optString("end_dt")));
        double scores = 0;
        int scored = 0;
        for (JSONObject daily : call.store.find("train_dailies", daily -> sameStudent(daily, student) && daily.optInt("is_cmt") == 1)) {
            scores += daily.optDouble("cmt_score", 0);
            scored++;
        }
        return item.put("pt_id", period.get("pt_id"))
                .put("place_id", place == null ? "" : place.opt("place_id"))
                .put("insert_dt_md", insertDt.length() >= 10 ? insertDt.substring(5, 10) : "")
                .put("avg_score", scored == 0 ? "" : String.format(Locale.ROOT, "%.1f", scores / scored))
                .put("finish_ratio", String.format(Locale.ROOT, "%.3f", gone(student)))
                .put("clock_day", String.valueOf(daysSignedInARow(call, student, place)));
    }

    /**
     * The share of the student's period gone by today, from 0 to 1.
     */
    private static double gone(JSONObject student) {
        try {
            LocalDate begin = LocalDate.parse(student.optString("begin_dt"));
            LocalDate end = LocalDate.parse(student.optString("end_dt"));
            long days = ChronoUnit.DAYS.between(begin, end) + 1;
            long past = ChronoUnit.DAYS.between(begin, LocalDate.now()) + 1;
            return days <= 0 ? 0 : Math.max(0, Math.min(days, past)) / (double) days;
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    /**
     * The days in a row the student signed in at the training's place, up to today (or up to
     * yesterday while today is not signed yet).
     */
    private static int daysSignedInARow(Call call, JSONObject student, JSONObject place) {
        if (place == null) {
            return 0;
        }
        Set<String> days = new HashSet<>();
        for (JSONObject sign : call.store.find("train_signs", sign -> sign.optInt("user_id") == student.optInt("user_id")
                && sign.optString("place_id").equals(place.optString("place_id")))) {
            days.add(sign.optString("calendar_day"));
        }
        LocalDate day = LocalDate.now();
        if (!days.contains(day.toString())) {
            day = day.minusDays(1);
        }
        int count = 0;
        while (days.contains(day.toString())) {
            count++;
            day = day.minusDays(1);
        }
        return count;
    }

    private static boolean sameStudent(JSONObject record, JSONObject student) {
        return record.optString("student_id").equals(student.optString("student_id"));
    }

    private static boolean samePeriod(JSONObject record, JSONObject period) {
        return record.optString("period_id").equals(period.optString("period_id"));
    }

    /**
     * A parameter as text; a missing or null one is "".
     */
    private static String text(JSONObject params, String key) {
        return params.isNull(key) ? "" : params.optString(key).trim();
    }

    private static <T> List<T> page(Call call, List<T> list) {
        return Store.page(list, call.params.optInt("page_index"), call.params.optInt("page_size"));
    }

    /**
     * A page answer: the rows, the count of all rows and whether this page is the last.
     */
    private static JSONObject paged(Call call, JSONArray data, int count) throws JSONException {
        int pageSize = call.params.optInt("page_size");
        int end = Math.max(call.params.optInt("page_index"), 1) * pageSize;
        return Call.ok().put("data", data).put("count", count).put("finish", pageSize <= 0 || end >= count);
    }

    /**
     * A day kept as yyyy-MM-dd, sent as the yyyy-MM-dd HH:mm:ss the app reads.
     */
    private static String dateTime(String day) {
        return day.length() == 10 ? day + " 00:00:00" : day;
    }
}
