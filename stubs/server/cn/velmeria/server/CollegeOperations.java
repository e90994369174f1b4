package cn.velmeria.server;

import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The college tab of the doctor's main screen, over these tables:
 * <ul>
 * <li>college_labels (a course label, ClassConfigInfo: label_id, label_name, module_type).</li>
 * <li>college_courses (CourseListInfo: course_id, label_id, module_type, course_name, cover_img,
 * medical_auth (1 when the doctor's viewing right, viewing_auth of table users, is checked first),
 * insert_dt).</li>
 * </ul>
 */
final class CollegeOperations {

    static final int LABELS = 100258;
    static final int COURSES = 100260;

    private CollegeOperations() {
    }

    static void register(Operations operations) {
        operations.op(LABELS, CollegeOperations::labels);
        operations.op(COURSES, CollegeOperations::courses);
    }

    /**
     * Every label, in the order held.
     */
    private static JSONObject labels(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        return Call.ok().put("data", HomeOperations.copies(call.store.table("college_labels")));
    }

    /**
     * A page of the courses of a label (label_id) and module (module_type), newest first;
     * page_index from 1, page_size.
     */
    private static JSONObject courses(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int labelId = call.params.optInt("label_id");
        int moduleType = call.params.optInt("module_type");
        List<JSONObject> found = call.store.find("college_courses", course -> course.optInt("label_id") == labelId
                && course.optInt("module_type") == moduleType);
        found.sort(Comparator.comparing((JSONObject course) -> course.optString("insert_dt")).reversed());
        int pageIndex = Math.max(call.params.optInt("page_index"), 1);
        int pageSize = call.params.optInt("page_size");
        boolean finish = pageSize <= 0 || pageIndex * pageSize >= found.size();
        return Call.ok().put("data", HomeOperations.copies(Store.page(found, pageIndex, pageSize)))
                .put("count", found.size()).put("finish", finish);
    }
}
