/*
 * Read-only view of one consultation group parsed from JSON. The status is kept as the raw int
 * code the server sends, with no constants defined here.
 */
package cn.velmeria.hospital.school.core.entity.im;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 一个会诊群：群 ID、状态和所属预约。
 */
public class ChatGroupInfo {
    @JsonField("group_id")
    private int groupId;
    @JsonField("status")
    private int status;
    @JsonField("appointment_id")
    private int appointmentId;

    public int getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
    }

    public int getAppointmentId() {
        return appointmentId;
    }
}
