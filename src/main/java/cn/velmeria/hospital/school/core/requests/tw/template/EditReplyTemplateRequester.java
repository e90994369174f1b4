/*
 * Builds one request to "sub/msg/template" that creates, deletes, re-edits or pins a quick-reply
 * template, depending on the EditType given to the constructor. onPutParams always sends the
 * doctor uid from MsgManager, the template content, the group ID and the pin flag. The edit type
 * only decides the is_delete flag and the template_id value. onDumpData then combines the
 * template_id from the response with the content this requester already holds.
 */
package cn.velmeria.hospital.school.core.requests.tw.template;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.manager.tw.MsgTemplateManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :  编辑模板
 *
 */

public class EditReplyTemplateRequester extends BaseInquiryRequester<FastReplayTemplateInfo.TemplateInfo> {

    private MsgTemplateManager.EditType editType;
    private String groupId; //分组ID
    private String templateId; //模板ID
    private String templateContent; //模板内容
    private boolean isBeenTop = false; //是否置顶

    public EditReplyTemplateRequester(MsgTemplateManager.EditType editType,
                                      String groupId, String templateId, String templateContent,
                                      boolean isBeenTop, OnResultCallback<FastReplayTemplateInfo.TemplateInfo> callback) {
        super(callback);
        this.editType = editType;
        this.groupId = groupId;
        this.templateId = templateId;
        this.templateContent = templateContent;
        this.isBeenTop = isBeenTop;
    }

    /**
     * The returned TemplateInfo carries only an ID and content; optString gives an empty string
     * when the response has no template_id.
     */
    @Override
    public FastReplayTemplateInfo.TemplateInfo onDumpData(JSONObject json) throws JSONException {
        FastReplayTemplateInfo.TemplateInfo info = new FastReplayTemplateInfo.TemplateInfo();
        info.setTemplateId(json.optString("template_id"));
        // The content is the one that was sent, not a value read from the response.
        info.setTemplateContent(templateContent);
        return info;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // String concatenation sends the uid as text, whatever type getUid returns.
        params.put("doc_id", "" + AppApplication.getInstance().getManager(MsgManager.class).getUid());
        // A null editType makes this switch throw NullPointerException before any template field
        // is added.
        switch (editType) {
            case CREATE:
                //创建新模板
                params.put("is_delete", "0");
                // CREATE sends an empty template_id, so the only ID the caller gets comes back
                // through onDumpData.
                params.put("template_id", "");
                break;
            case DELETE:
                // DELETE is the only case that sends is_delete "1"; every other listed case sends
                // "0" with the stored templateId.
                params.put("is_delete", "1");
                params.put("template_id", templateId);
                break;
            case RESET:
                //重新编辑
                params.put("is_delete", "0");
                params.put("template_id", templateId);
                break;
            case TOP:
                //置顶
                params.put("is_delete", "0");
                params.put("template_id", templateId);
                break;
            // Any other EditType value puts neither is_delete nor template_id, but the fields
            // after the switch are still sent.
            default:
                break;
        }
        params.put("template_content", templateContent);
        params.put("group_id", groupId);
        // The boolean goes out as a string flag, for example true becomes "1" and false becomes
        // "0".
        params.put("is_top", isBeenTop ? "1" : "0");
    }

    @Override
    public String requestMethod() {
        return "sub/msg/template";
    }
}
