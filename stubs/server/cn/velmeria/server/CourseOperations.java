package cn.velmeria.server;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operations of net courses, their questions and certificates.
 * <p>
 * Tables: courses (course_id, the training's pt_id and period_id, name, pictures, abstract,
 * play_mode, teacher list, cert_name and cert_img_url), course_chapters (chapter_id, course_id,
 * chapter_name), course_sections (list_id, course_id, chapter_id, list_name, course_model,
 * video_play_url, video_duration in seconds, list_desc, is_shelf), course_questions (question_vid,
 * list_id, answer_dt: the second of the video it comes up at, question: type, question_name,
 * options, answer as option ids joined by commas, interprets, interpret_type). Kept per user:
 * course_codes (activate_code, course_id, used_by: the activation codes; none is seeded, a code is
 * valid only when the server holds it), course_students (student_id, user_id, course_id, pt_id,
 * period_id: a user's place in a course, made by activation), course_progress (student_id,
 * list_id, time_node: the furthest second played, duration: seconds studied, state 0 not started,
 * 1 studying, 2 finished), course_answers (student_id, question_vid, user_answer, answer_state 1
 * right, 2 wrong) and course_certificates (cert_id, student_id, user_id, the training's pt_id,
 * pt_name, period_id, period_num, cert_name, cert_img_url: issued once every section on shelf is
 * finished; the personal centre lists them).
 * <p>
 * The PPCP call reportCourseProgress comes through {@link PpcpHub} to {@link #reportProgress}.
 */
final class CourseOperations {

    static final int ACTIVE = 302014;
    static final int DETAILS = 302015;
    static final int SECTION = 302016;
    static final int QUESTIONS = 302017;
    static final int ANSWER = 302018;
    static final int CERTIFICATE = 302019;
    static final int STUDY_FINISH = 302020;

    /** Seconds of play between two progress reports, sent back with each report. */
    static final int REPORT_INTERVAL = 2;

    static final int NOT_STARTED = 0;
    static final int STUDYING = 1;
    static final int FINISHED = 2;

    static final int RIGHT = 1;
    static final int WRONG = 2;

    /** course_model of an assessment (an exam page, no video). */
    static final int MODEL_EXAM = 3;

    private CourseOperations() {
    }

    static void register(Operations operations) {
        operations.op(ACTIVE, CourseOperations::activate);
        operations.op(DETAILS, CourseOperations::details);
        operations.op(SECTION, CourseOperations::section);
        operations.op(QUESTIONS, CourseOperations::questions);
        operations.op(ANSWER, CourseOperations::answer);
        operations.op(STUDY_FINISH, CourseOperations::studyFinish);
        operations.op(CERTIFICATE, CourseOperations::certificate);
    }

    /**
     * Activation: activate_code. A code the server holds opens its course to the caller (a new
     * student, or the caller's own when the code was used by the caller already); the answer's
     * data holds the student_id.
     */
    private static JSONObject activate(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String code = call.params.optString("activate_code").trim();
        if (code.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "激活码不能为空");
        }
        JSONObject record = call.store.first("course_codes", "activate_code", code);
        if (record == null) {
            return Call.fail(Call.WRONG_CODE, "激活码无效");
        }
        int usedBy = record.optInt("used_by");
        if (usedBy != 0 && usedBy != call.userId()) {
            return Call.fail(Call.WRONG_CODE, "激活码已被使用");
        }
        JSONObject course = call.store.first("courses", "course_id", record.optInt("course_id"));
        if (course == null) {
            return Call.fail(Call.NOT_FOUND, "课程不存在");
        }
        JSONObject student = studentOf(call.store, call.userId(), course.getInt("course_id"));
        if (student == null) {
            student = call.store.insert("course_students", "student_id", new JSONObject()
                    .put("user_id", call.userId())
                    .put("course_id", course.getInt("course_id"))
                    .put("pt_id", course.opt("pt_id"))
                    .put("period_id", course.opt("period_id"))
                    .put("insert_dt", now()));
        }
        record.put("used_by", call.userId());
        return Call.ok().put("data", new JSONObject().put("student_id", String.valueOf(student.getInt("student_id"))));
    }

    /**
     * A course as its student sees it: student_id, course_id (0: the student's course). The
     * sections carry the student's progress; the course's state is 0 before any study, 2 once
     * every section on shelf is finished, 1 between.
     */
    private static JSONObject details(Call call) throws JSONException {
        JSONObject student = callersStudent(call);
        if (student == null) {
            return Call.fail(Call.NOT_FOUND, "未激活该课程");
        }
        int courseId = call.params.optInt("course_id");
        if (courseId != 0 && courseId != student.getInt("course_id")) {
            return Call.fail(Call.NOT_FOUND, "未激活该课程");
        }
        JSONObject course = call.store.first("courses", "course_id", student.getInt("course_id"));
        if (course == null) {
            return Call.fail(Call.NOT_FOUND, "课程不存在");
        }
        JSONObject data = new JSONObject(course.toString());
        data.remove("cert_name");
        data.remove("cert_img_url");
        data.put("period_id", student.opt("period_id"));
        JSONArray sections = new JSONArray();
        int total = 0;
        for (JSONObject section : sectionsOf(call.store, course.getInt("course_id"))) {
            sections.put(withProgress(call.store, student, section));
            total += section.optInt("video_duration");
        }
        data.put("course_list", sections);
        JSONArray chapters = new JSONArray();
        for (JSONObject chapter : call.store.find("course_chapters", c -> c.optInt("course_id") == course.optInt("course_id"))) {
            chapters.put(new JSONObject(chapter.toString()));
        }
        data.put("course_chapter", chapters);
        data.put("course_total", String.valueOf(sections.length()));
        data.put("duration_total", String.valueOf(total));
        data.put("duration_total_str", minutes(total));
        data.put("state", courseState(call.store, student));
        return Call.ok().put("data", data);
    }

    /**
     * One section with the student's progress and its question nodes: student_id, course_id,
     * list_id. A node is a second of the video with questions; its answer_state is 1 once the
     * student has answered them all.
     */
    private static JSONObject section(Call call) throws JSONException {
        JSONObject student = callersStudent(call);
        if (student == null) {
            return Call.fail(Call.NOT_FOUND, "未激活该课程");
        }
        JSONObject section = sectionOf(call.store, student, call.params.optInt("list_id"));
        if (section == null) {
            return Call.fail(Call.NOT_FOUND, "课时不存在");
        }
        JSONObject data = withProgress(call.store, student, section);
        TreeSet<Integer> seconds = new TreeSet<>();
        for (JSONObject question : questionsOf(call.store, section.getInt("list_id"), -1)) {
            seconds.add(question.optInt("answer_dt"));
        }
        JSONArray nodes = new JSONArray();
        for (int second : seconds) {
            boolean answered = true;
            for (JSONObject question : questionsOf(call.store, section.getInt("list_id"), second)) {
                answered &= answerOf(call.store, student, question) != null;
            }
            nodes.put(new JSONObject()
                    .put("list_id", String.valueOf(section.getInt("list_id")))
                    .put("course_id", String.valueOf(section.getInt("course_id")))
                    .put("answer_dt", String.valueOf(second))
                    .put("answer_state", answered ? 1 : 0));
        }
        data.put("question_node", nodes);
        return Call.ok().put("data", data);
    }

    /**
     * The questions of a section at one second of its video: student_id, answer_dt, list_id; each
     * with the student's answer and its state (0 not answered, 1 right, 2 wrong).
     */
    private static JSONObject questions(Call call) throws JSONException {
        JSONObject student = callersStudent(call);
        if (student == null) {
            return Call.fail(Call.NOT_FOUND, "未激活该课程");
        }
        JSONObject section = sectionOf(call.store, student, call.params.optInt("list_id"));
        if (section == null) {
            return Call.fail(Call.NOT_FOUND, "课时不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject question : questionsOf(call.store, section.getInt("list_id"), call.params.optInt("answer_dt", -1))) {
            JSONObject answer = answerOf(call.store, student, question);
            list.put(new JSONObject()
                    .put("list_id", String.valueOf(question.getInt("list_id")))
                    .put("question_vid", String.valueOf(question.getInt("question_vid")))
                    .put("course_id", String.valueOf(section.getInt("course_id")))
                    .put("answer_dt", String.valueOf(question.optInt("answer_dt")))
                    .put("answer_state", answer == null ? 0 : answer.getInt("answer_state"))
                    .put("user_answer", answer == null ? "" : answer.getString("user_answer"))
                    .put("question", new JSONObject(question.getJSONObject("question").toString())));
        }
        return Call.ok().put("data", list);
    }

    /**
     * An answer: student_id, answer_dt, list_id, question_vid, answer (option ids joined by
     * commas). It is judged against the question's record (the same ids, in any order) and kept
     * as the student's answer; the data holds its state and the right answer.
     */
    private static JSONObject answer(Call call) throws JSONException {
        JSONObject student = callersStudent(call);
        if (student == null) {
            return Call.fail(Call.NOT_FOUND, "未激活该课程");
        }
        JSONObject section = sectionOf(call.store, student, call.params.optInt("list_id"));
        JSONObject question = call.store.first("course_questions", "question_vid", call.params.optInt("question_vid"));
        if (section == null || question == null || question.optInt("list_id") != section.getInt("list_id")
                || question.optInt("answer_dt") != call.params.optInt("answer_dt", -1)) {
            return Call.fail(Call.NOT_FOUND, "题目不存在");
        }
        TreeSet<String> given = optionIds(call.params.optString("answer"));
        if (given.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请选择答案");
        }
        String rightAnswer = question.getJSONObject("question").optString("answer");
        int state = given.equals(optionIds(rightAnswer)) ? RIGHT : WRONG;
        JSONObject answer = answerOf(call.store, student, question);
        if (answer == null) {
            answer = call.store.insert("course_answers", "answer_id", new JSONObject()
                    .put("student_id", student.getInt("student_id"))
                    .put("question_vid", question.getInt("question_vid")));
        }
        answer.put("user_answer", String.join(",", given)).put("answer_state", state).put("answer_time", now());
        return Call.ok().put("data", new JSONObject().put("answer_state", state).put("answer", rightAnswer));
    }

    /**
     * A section studied to its end: student_id, list_id. When every section on shelf is finished
     * the course is, and its certificate is issued.
     */
    private static JSONObject studyFinish(Call call) throws JSONException {
        JSONObject student = callersStudent(call);
        if (student == null) {
            return Call.fail(Call.NOT_FOUND, "未激活该课程");
        }
        JSONObject section = sectionOf(call.store, student, call.params.optInt("list_id"));
        if (section == null) {
            return Call.fail(Call.NOT_FOUND, "课时不存在");
        }
        JSONObject progress = progressOf(call.store, student, section, true);
        progress.put("state", FINISHED).put("time_node", section.optInt("video_duration"));
        if (courseState(call.store, student) == FINISHED
                && call.store.first("course_certificates", "student_id", student.getInt("student_id")) == null) {
            JSONObject course = call.store.first("courses", "course_id", student.getInt("course_id"));
            JSONObject project = call.store.first("train_projects", "pt_id", student.opt("pt_id"));
            JSONObject period = call.store.first("train_periods", "period_id", student.opt("period_id"));
            call.store.insert("course_certificates", "cert_id", new JSONObject()
                    .put("student_id", student.getInt("student_id"))
                    .put("user_id", student.getInt("user_id"))
                    .put("course_id", student.getInt("course_id"))
                    .put("pt_id", student.opt("pt_id"))
                    .put("period_id", student.opt("period_id"))
                    .put("pt_name", project == null ? "" : project.optString("pt_name"))
                    .put("period_num", period == null ? "" : period.optString("period_num"))
                    .put("student_type", 1)
                    .put("cert_name", course.optString("cert_name"))
                    .put("cert_img_url", course.optString("cert_img_url"))
                    .put("insert_dt", now()));
        }
        return Call.ok();
    }

    /**
     * The certificate of a finished course: student_id, student_type. Its data: certif (the
     * certificate), stat (the time studied) and, when the course has assessments, exam.
     */
    private static JSONObject certificate(Call call) throws JSONException {
        JSONObject student = callersStudent(call);
        if (student == null) {
            return Call.fail(Call.NOT_FOUND, "未激活该课程");
        }
        JSONObject certificate = call.store.first("course_certificates", "student_id", student.getInt("student_id"));
        if (certificate == null) {
            return Call.fail(Call.NOT_FOUND, "课程尚未学完，暂无证书");
        }
        int studied = 0;
        for (JSONObject progress : call.store.find("course_progress", p -> p.optInt("student_id") == student.optInt("student_id"))) {
            studied += progress.optInt("duration");
        }
        JSONObject certif = new JSONObject(certificate.toString());
        certif.put("cert_id", String.valueOf(certificate.getInt("cert_id")));
        certif.put("student_id", String.valueOf(certificate.getInt("student_id")));
        return Call.ok().put("data", new JSONObject()
                .put("certif", new JSONArray().put(certif))
                .put("stat", new JSONObject().put("duration", String.valueOf(studied)).put("duration_str", minutes(studied))));
    }

    /**
     * The PPCP call reportCourseProgress (_userID, _studentID, _courseID: the section's list_id,
     * _playType, _curPlayTime: the second reached, _totalPlayTime: seconds studied) of a session
     * logged in as sessionUser. Answers the result code; push gets the onReportCourseProgress
     * callback's JSON, which always tells the report interval.
     */
    static int reportProgress(Store store, int sessionUser, JSONObject params, JSONObject push) throws JSONException {
        int userId = params.optInt("_userID");
        push.put("_userID", userId).put("_reportTimeIntelval", REPORT_INTERVAL);
        if (userId == 0 || userId != sessionUser) {
            return Call.NOT_LOGGED_IN;
        }
        JSONObject student = store.first("course_students", "student_id", params.optInt("_studentID"));
        if (student == null || student.optInt("user_id") != userId) {
            return Call.NOT_FOUND;
        }
        JSONObject section = sectionOf(store, student, params.optInt("_courseID"));
        if (section == null) {
            return Call.NOT_FOUND;
        }
        JSONObject progress = progressOf(store, student, section, true);
        int reached = Math.min(params.optInt("_curPlayTime"), section.optInt("video_duration"));
        progress.put("time_node", Math.max(progress.optInt("time_node"), reached));
        progress.put("duration", Math.max(progress.optInt("duration"), params.optInt("_totalPlayTime")));
        if (progress.optInt("state") == NOT_STARTED) {
            progress.put("state", STUDYING);
        }
        return Call.OK;
    }

    /**
     * The student of student_id when it is the caller's, else null.
     */
    private static JSONObject callersStudent(Call call) {
        JSONObject student = call.store.first("course_students", "student_id", call.params.optInt("student_id"));
        return student == null || call.userId() == 0 || student.optInt("user_id") != call.userId() ? null : student;
    }

    private static JSONObject studentOf(Store store, int userId, int courseId) {
        for (JSONObject student : store.find("course_students", s -> s.optInt("user_id") == userId && s.optInt("course_id") == courseId)) {
            return student;
        }
        return null;
    }

    private static List<JSONObject> sectionsOf(Store store, int courseId) {
        return store.find("course_sections", s -> s.optInt("course_id") == courseId);
    }

    /**
     * A section of the student's course, or null.
     */
    private static JSONObject sectionOf(Store store, JSONObject student, int listId) {
        JSONObject section = store.first("course_sections", "list_id", listId);
        return section == null || section.optInt("course_id") != student.optInt("course_id") ? null : section;
    }

    /**
     * The questions of a section at one second, or at every second when second is -1.
     */
    private static List<JSONObject> questionsOf(Store store, int listId, int second) {
        return store.find("course_questions", q -> q.optInt("list_id") == listId
                && (second == -1 || q.optInt("answer_dt") == second));
    }

    private static JSONObject answerOf(Store store, JSONObject student, JSONObject question) {
        for (JSONObject answer : store.find("course_answers", a -> a.optInt("student_id") == student.optInt("student_id")
                && a.optInt("question_vid") == question.optInt("question_vid"))) {
            return answer;
        }
        return null;
    }

    /**
     * The student's progress in a section; when create is set a missing one is added, not started.
     */
    private static JSONObject progressOf(Store store, JSONObject student, JSONObject section, boolean create) throws JSONException {
        for (JSONObject progress : store.find("course_progress", p -> p.optInt("student_id") == student.optInt("student_id")
                && p.optInt("list_id") == section.optInt("list_id"))) {
            return progress;
        }
        if (!create) {
            return null;
        }
        return store.insert("course_progress", "progress_id", new JSONObject()
                .put("student_id", student.getInt("student_id"))
                .put("list_id", section.getInt("list_id"))
                .put("time_node", 0).put("duration", 0).put("state", NOT_STARTED));
    }

    /**
     * A section as the app reads it, with the student's progress.
     */
    private static JSONObject withProgress(Store store, JSONObject student, JSONObject section) throws JSONException {
        JSONObject data = new JSONObject(section.toString());
        JSONObject progress = progressOf(store, student, section, false);
        int timeNode = progress == null ? 0 : progress.optInt("time_node");
        int duration = progress == null ? 0 : progress.optInt("duration");
        data.put("list_id", String.valueOf(section.getInt("list_id")));
        data.put("chapter_id", String.valueOf(section.opt("chapter_id")));
        data.put("video_duration_str", clock(section.optInt("video_duration")));
        data.put("state", progress == null ? NOT_STARTED : progress.optInt("state"));
        data.put("time_node", timeNode);
        data.put("time_node_str", clock(timeNode));
        data.put("duration", String.valueOf(duration));
        data.put("duration_str", minutes(duration));
        return data;
    }

    /**
     * 0 before any section is studied, 2 when every section on shelf is finished, else 1.
     */
    private static int courseState(Store store, JSONObject student) throws JSONException {
        boolean started = false;
        boolean finished = true;
        for (JSONObject section : sectionsOf(store, student.getInt("course_id"))) {
            JSONObject progress = progressOf(store, student, section, false);
            int state = progress == null ? NOT_STARTED : progress.optInt("state");
            started |= state != NOT_STARTED;
            if (section.optInt("is_shelf") == 1) {
                finished &= state == FINISHED;
            }
        }
        return finished ? FINISHED : started ? STUDYING : NOT_STARTED;
    }

    private static TreeSet<String> optionIds(String answer) {
        TreeSet<String> ids = new TreeSet<>();
        for (String id : Arrays.asList(answer.split(","))) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /**
     * 125 -> "02:05"
     */
    private static String clock(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 125 -> "2分5秒"
     */
    private static String minutes(int seconds) {
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
