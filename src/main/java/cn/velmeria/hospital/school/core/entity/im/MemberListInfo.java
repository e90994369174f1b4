/*
 * Maps only the group ID of a member-list entry from JSON; no other field is mapped here.
 */
package cn.velmeria.hospital.school.core.entity.im;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 群成员列表的一项：所在群 ID。
 */
public class MemberListInfo {
    @JsonField("group_id")
    private int groupId;

    public int getGroupId() {
        return groupId;
    }
}
