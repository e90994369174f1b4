/*
 * Adds the message text to the shared group-message content by overriding both content hooks. Each
 * override calls super first so the common aid, IMid and role keys stay in place.
 */
package cn.velmeria.hospital.school.core.entity.im;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字群消息（类型 201）：内容里的 "ct" 是文字。
 */
public class TextGroupMessageInfo extends BaseGroupMessageInfo {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected void readContent(JSONObject content) {
        super.readContent(content);
        // Reads an empty string, not null, when "ct" is missing.
        setContent(content.optString("ct"));
    }

    @Override
    protected JSONObject contentToJson() throws JSONException {
        JSONObject content = super.contentToJson();
        // org.json's put with a null value removes the key, so a null text is sent without "ct"
        // and reads back as an empty string.
        content.put("ct", getContent());
        return content;
    }
}
