package cn.velmeria.server;

import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A doctor's quick reply templates, over these tables: reply_template_groups (the kinds of
 * template every doctor files under: group_id, group_name) and reply_templates (template_id,
 * doc_id, group_id, template_content, weights: the higher the nearer the top of its group).
 */
final class TemplateOperations {

    static final String TEMPLATES = "get/msg/template";
    static final String EDIT = "sub/msg/template";

    /** group_id of get/msg/template: every group. */
    static final String ALL_GROUPS = "0";

    private TemplateOperations() {
    }

    static void register(Operations operations) {
        operations.path(TEMPLATES, TemplateOperations::templates);
        operations.path(EDIT, TemplateOperations::edit);
    }

    /**
     * The caller's (doc_id) templates in a group (group_id) or in every group ("0"), as list of
     * groups, each with its templates (sub_list), the top one first.
     */
    private static JSONObject templates(Call call) throws JSONException {
        if (call.user() == null || call.params.optInt("doc_id") != call.userId()) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String groupId = call.params.optString("group_id");
        JSONArray list = new JSONArray();
        for (JSONObject group : call.store.find("reply_template_groups",
                group -> ALL_GROUPS.equals(groupId) || group.optString("group_id").equals(groupId))) {
            List<JSONObject> templates = call.store.find("reply_templates", template -> template.optInt("doc_id") == call.userId()
                    && template.optString("group_id").equals(group.optString("group_id")));
            templates.sort(Comparator.comparingInt((JSONObject template) -> template.optInt("weights")).reversed()
                    .thenComparingLong(template -> template.optLong("template_id")));
            JSONArray subList = new JSONArray();
            for (JSONObject template : templates) {
                subList.put(new JSONObject().put("template_id", template.optString("template_id"))
                        .put("template_content", template.optString("template_content")).put("weights", template.optInt("weights")));
            }
            list.put(new JSONObject().put("group_id", group.optString("group_id")).put("group_name", group.optString("group_name"))
                    .put("sub_list", subList));
        }
        if (list.length() == 0) {
            return Call.fail(Call.NOT_FOUND, "模板分组不存在");
        }
        return Call.ok().put("list", list);
    }

    /**
     * Adds (template_id empty), changes or, with is_delete 1, deletes one of the caller's
     * (doc_id) templates: its content (template_content) and group (group_id); is_top 1 puts it
     * at the top of its group. Answers its template_id.
     */
    private static JSONObject edit(Call call) throws JSONException {
        if (call.user() == null || call.params.optInt("doc_id") != call.userId()) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String templateId = call.params.optString("template_id");
        JSONObject template = null;
        if (!templateId.isEmpty()) {
            template = call.store.first("reply_templates", "template_id", templateId);
            if (template == null || template.optInt("doc_id") != call.userId()) {
                return Call.fail(Call.NOT_FOUND, "模板不存在");
            }
        }
        if (call.params.optInt("is_delete") == 1) {
            if (template == null) {
                return Call.fail(Call.BAD_PARAMS, "缺少模板");
            }
            call.store.delete("reply_templates", held -> held.optString("template_id").equals(templateId));
            return Call.ok().put("template_id", templateId);
        }
        String groupId = call.params.optString("group_id");
        String content = call.params.optString("template_content").trim();
        if (call.store.first("reply_template_groups", "group_id", groupId) == null) {
            return Call.fail(Call.BAD_PARAMS, "请选择模板类型");
        }
        if (content.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请输入模板内容");
        }
        if (template == null) {
            template = call.store.insert("reply_templates", "template_id", new JSONObject().put("doc_id", call.userId())
                    .put("weights", 0));
        }
        template.put("group_id", groupId).put("template_content", content);
        if (call.params.optInt("is_top") == 1) {
            int top = 0;
            for (JSONObject held : call.store.find("reply_templates", held -> held.optInt("doc_id") == call.userId()
                    && held.optString("group_id").equals(groupId))) {
                top = Math.max(top, held.optInt("weights"));
            }
            template.put("weights", top + 1);
        }
        return Call.ok().put("template_id", template.optString("template_id"));
    }
}
