/*
 * Wraps the list found under the underscore-prefixed _msgList key. The list is null when the
 * reader does not set it, so check before iterating.
 */
package cn.velmeria.hospital.school.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 获取房间互动消息的结果：消息列表。
 */
public class InteractiveMsgResult {
    @JsonField("_msgList")
    private List<RoomInteractiveMsgItem> msgList;

    public List<RoomInteractiveMsgItem> getMsgList() {
        return msgList;
    }
}
