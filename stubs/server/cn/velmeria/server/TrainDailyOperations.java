package cn.velmeria.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operations of training logs and their comments. Table train_dailies: learn_id,
 * student_id (the writer's record in train_students, which names the student's user and training),
 * pt_id, period_id, place_id, learn_type (1 theory, 2 clinical case, 3 practice), content,
 * teacher_uid (a teacher of the training: train_teachers), learn_files (the stored names of the
 * log's pictures, uploaded through /upload: table uploads), is_cmt, cmt_desc, cmt_score, cmt_dt,
 * insert_dt. A log is seen by its student and the training's teachers; it is the student's to
 * edit or delete until it is commented; only the teacher it was written for may comment, with a
 * score above 0 and at most 100.
 */
final class TrainDailyOperations {

    static final int LIST = 302005;
    static final int DETAILS = 302006;
    static final int COMMENT = 302007;
    static final int UPDATE = 302013;

    /** data_type of the list: the logs written for the calling teacher. */
    static final int LOGS_FOR_TEACHER = 1;
    /** operation of an update: add, edit, delete. */
    static final int ADD = 0;
    static final int EDIT = 1;
    static final int DELETE = 2;

    private static final String TABLE = "train_dailies";
    /** learn_type 1 to 3, of logs and of teaching plans. */
    static final String[] LEARN_TYPES = {"理论学习", "临床病例", "技术实操"};
    private static final int MAX_SCORE = 100;

    private TrainDailyOperations() {
    }

    static void register(Operations operations) {
        operations.op(LIST, TrainDailyOperations::list);
        operations.op(DETAILS, TrainDailyOperations::details);
        operations.op(UPDATE, TrainDailyOperations::update);
        operations.op(COMMENT, TrainDailyOperations::comment);
    }

    /**
     * A page of the logs the caller may see, newest first: pt_id, period_id and student_id (each
     * when given), data_type (1: only those written for the caller), is_cmt (-1 all, 0 not yet
     * commented, 1 commented), page_index (from 1), page_size.
     */
    private static JSONObject list(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String ptId = given(call.params, "pt_id");
        String periodId = given(call.params, "period_id");
        String studentId = given(call.params, "student_id");
        boolean forTeacher = call.params.optInt("data_type") == LOGS_FOR_TEACHER;
        int isCmt = call.params.optInt("is_cmt", -1);
        List<JSONObject> found = call.store.find(TABLE, log -> (ptId == null || ptId.equals(log.optString("pt_id")))
                && (periodId == null || periodId.equals(log.optString("period_id")))
                && (studentId == null || studentId.equals(log.optString("student_id")))
                && (!forTeacher || log.optInt("teacher_uid") == call.userId())
                && (isCmt < 0 || log.optInt("is_cmt") == isCmt)
                && visible(call, log));
        found.sort((a, b) -> {
            int byTime = b.optString("insert_dt").compareTo(a.optString("insert_dt"));
            return byTime != 0 ? byTime : Long.compare(b.optLong("learn_id"), a.optLong("learn_id"));
        });
        int pageIndex = call.params.optInt("page_index", 1);
        int pageSize = call.params.optInt("page_size");
        JSONArray data = new JSONArray();
        for (JSONObject log : Store.page(found, pageIndex, pageSize)) {
            data.put(answer(call, log));
        }
        boolean finish = pageSize <= 0 || Math.max(pageIndex, 1) * pageSize >= found.size();
        return Call.ok().put("data", data).put("count", found.size()).put("finish", finish);
    }

    /**
     * One log the caller may see: learn_id (pt_id and period_id, when given, must be its own).
     */
    private static JSONObject details(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject log = find(call);
        if (log == null || !visible(call, log)) {
            return Call.fail(Call.NOT_FOUND, "培训记录不存在");
        }
        return Call.ok().put("data", answer(call, log));
    }

    /**
     * Adds (operation 0), edits (1) or deletes (2) a log of the caller: learn_id (edit, delete),
     * student_id (the caller's record in the training), pt_id, period_id, place_id, learn_type
     * (1 to 3), content, teacher_uid (a teacher of the training) and learn_files (stored picture
     * names, comma-separated). A log needs its text or a picture. The answer's data holds the
     * log's learn_id.
     */
    private static JSONObject update(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int operation = call.params.optInt("operation", -1);
        JSONObject log = null;
        JSONObject student;
        if (operation == EDIT || operation == DELETE) {
            log = find(call);
            if (log == null) {
                return Call.fail(Call.NOT_FOUND, "培训记录不存在");
            }
            student = call.store.first("train_students", "student_id", log.optString("student_id"));
            if (student == null || student.optInt("user_id") != call.userId()) {
                return Call.fail(TrainOperations.NO_RIGHT, "只能修改自己的培训记录");
            }
            if (log.optInt("is_cmt") == 1) {
                return Call.fail(Call.BAD_PARAMS, "老师已点评，不能再修改");
            }
        } else if (operation == ADD) {
            student = call.store.first("train_students", "student_id", call.params.optString("student_id"));
            JSONObject period = student == null ? null : call.store.first("train_periods", "period_id", student.optString("period_id"));
            if (student == null || period == null || student.optInt("user_id") != call.userId()
                    || !student.optString("period_id").equals(call.params.optString("period_id"))
                    || !period.optString("pt_id").equals(call.params.optString("pt_id"))) {
                return Call.fail(TrainOperations.NO_RIGHT, "您未参加该培训");
            }
        } else {
            return Call.fail(Call.BAD_PARAMS, "操作类型错误");
        }
        if (operation == DELETE) {
            String learnId = log.optString("learn_id");
            call.store.delete(TABLE, held -> learnId.equals(held.optString("learn_id")));
            return Call.ok().put("data", new JSONObject().put("learn_id", learnId));
        }

        int learnType = call.params.optInt("learn_type");
        String content = call.params.optString("content").trim();
        List<String> files = names(call.params.optString("learn_files"));
        if (learnType < 1 || learnType > LEARN_TYPES.length) {
            return Call.fail(Call.BAD_PARAMS, "请选择记录类型");
        }
        if (content.isEmpty() && files.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请输入内容");
        }
        JSONObject fileError = checkFiles(call, log == null ? null : log.optJSONArray("learn_files"), files);
        if (fileError != null) {
            return fileError;
        }
        String teacherUid = call.params.optString("teacher_uid");
        if (teacherOf(call, student.optString("period_id"), teacherUid) == null) {
            return Call.fail(Call.BAD_PARAMS, "请选择带教老师");
        }
        if (operation == ADD) {
            log = call.store.insert(TABLE, "learn_id", new JSONObject()
                    .put("student_id", student.optString("student_id")).put("pt_id", call.params.optString("pt_id"))
                    .put("period_id", student.optString("period_id")).put("place_id", call.params.optString("place_id"))
                    .put("is_cmt", 0).put("cmt_desc", "").put("cmt_score", 0).put("cmt_dt", "")
                    .put("insert_dt", now()));
        }
        log.put("learn_type", learnType).put("content", content).put("teacher_uid", teacherUid)
                .put("learn_files", new JSONArray(files));
        return Call.ok().put("data", new JSONObject().put("learn_id", log.optString("learn_id")));
    }

    /**
     * The teacher's comment on a log written for them: learn_id, cmt_desc (not empty), cmt_score
     * (above 0, at most 100). A later comment replaces the earlier one.
     */
    private static JSONObject comment(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject log = find(call);
        if (log == null) {
            return Call.fail(Call.NOT_FOUND, "培训记录不存在");
        }
        if (log.optInt("teacher_uid") != call.userId()) {
            return Call.fail(TrainOperations.NO_RIGHT, "只有带教老师能点评");
        }
        return putComment(call, log);
    }

    /**
     * Puts a teacher's comment on a log or a teaching plan: cmt_desc (not empty), cmt_score (above
     * 0, at most 100). The answer: ok, or the failure with the record left as it was.
     */
    static JSONObject putComment(Call call, JSONObject record) throws JSONException {
        String desc = call.params.optString("cmt_desc").trim();
        if (desc.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请填写本次该学员学习评语");
        }
        double score;
        try {
            score = Double.parseDouble(call.params.optString("cmt_score").trim());
        } catch (NumberFormatException e) {
            score = -1;
        }
        if (!(score > 0 && score <= MAX_SCORE)) {
            return Call.fail(Call.BAD_PARAMS, "请填写100分及以下的评分");
        }
        record.put("is_cmt", 1).put("cmt_desc", desc).put("cmt_score", score).put("cmt_dt", now());
        return Call.ok();
    }

    /**
     * The log named by learn_id, or null; pt_id and period_id, when given, must match it.
     */
    private static JSONObject find(Call call) {
        String learnId = given(call.params, "learn_id");
        JSONObject log = learnId == null ? null : call.store.first(TABLE, "learn_id", learnId);
        if (log == null) {
            return null;
        }
        String ptId = given(call.params, "pt_id");
        String periodId = given(call.params, "period_id");
        if (ptId != null && !ptId.equals(log.optString("pt_id"))
                || periodId != null && !periodId.equals(log.optString("period_id"))) {
            return null;
        }
        return log;
    }

    /**
     * Whether the caller may see the log: its student, or a teacher of its training.
     */
    private static boolean visible(Call call, JSONObject log) {
        JSONObject student = call.store.first("train_students", "student_id", log.optString("student_id"));
        return student != null && student.optInt("user_id") == call.userId()
                || teacherOf(call, log.optString("period_id"), String.valueOf(call.userId())) != null;
    }

    /**
     * The teacher's record in the training, or null.
     */
    private static JSONObject teacherOf(Call call, String periodId, String userId) {
        List<JSONObject> found = call.store.find("train_teachers", teacher ->
                teacher.optString("period_id").equals(periodId) && teacher.optString("user_id").equals(userId));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * An error when a picture is neither already held nor uploaded by the caller; else null.
     */
    static JSONObject checkFiles(Call call, JSONArray held, List<String> files) {
        for (String name : files) {
            boolean own = false;
            for (int i = 0; held != null && i < held.length(); i++) {
                own |= name.equals(held.optString(i));
            }
            JSONObject upload = call.store.first("uploads", "file_name", name);
            if (!own && (upload == null || upload.optInt("user_id") != call.userId())) {
                return Call.fail(Call.NOT_FOUND, "图片不存在");
            }
        }
        return null;
    }

    /**
     * The pictures of stored names as the app reads them: file_name, file_url.
     */
    static JSONArray files(JSONArray names) throws JSONException {
        JSONArray files = new JSONArray();
        for (int i = 0; names != null && i < names.length(); i++) {
            files.put(new JSONObject().put("file_name", names.getString(i)).put("file_url", Uploads.url(names.getString(i))));
        }
        return files;
    }

    /**
     * The non-empty items of a comma-separated list.
     */
    static List<String> names(String list) {
        List<String> names = new ArrayList<>();
        for (String name : list.split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names;
    }

    static String learnTypeStr(int learnType) {
        return learnType >= 1 && learnType <= LEARN_TYPES.length ? LEARN_TYPES[learnType - 1] : "";
    }

    /**
     * A log as the app reads it (TrainDaily, TrainDailyItem): the record with its student's and
     * teacher's names, its pictures' addresses and whether the caller may comment.
     */
    private static JSONObject answer(Call call, JSONObject log) throws JSONException {
        JSONObject data = new JSONObject(log.toString());
        data.remove("learn_files");
        JSONObject student = call.store.first("train_students", "student_id", log.optString("student_id"));
        JSONObject teacher = teacherOf(call, log.optString("period_id"), log.optString("teacher_uid"));
        int learnType = log.optInt("learn_type");
        String insertDt = log.optString("insert_dt");
        data.put("learn_type_str", learnTypeStr(learnType))
                .put("insert_dt_ymdhi", insertDt.length() >= 16 ? insertDt.substring(0, 16) : insertDt)
                .put("student_name", student == null ? "" : student.optString("student_name"))
                .put("hospital_name", student == null ? "" : student.optString("hospital_name"))
                .put("avater_url", student == null ? "" : student.optString("avater_url"))
                .put("teacher_name", teacher == null ? "" : teacher.optString("real_name"))
                .put("teacher_hospital", teacher == null ? "" : teacher.optString("hospital_name"))
                .put("cmt_auth", log.optInt("teacher_uid") == call.userId() ? 1 : 0);
        return data.put("file", files(log.optJSONArray("learn_files")));
    }

    /**
     * The parameter's text, or null when it is missing, empty or "0".
     */
    private static String given(JSONObject params, String key) {
        String value = params.isNull(key) ? "" : params.optString(key).trim();
        return value.isEmpty() || value.equals("0") ? null : value;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
