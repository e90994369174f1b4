/*
 * Immutable option built in code rather than parsed. The constructor fixes the int icon and the
 * label text, and there are no setters.
 */
package cn.velmeria.hospital.school.core.entity.train;

/**
 * 新增培训记录时可选的记录类型：图标和文字。
 */
public class TrainingRecordTypeEntity {
    private int icon;
    private String text;

    public TrainingRecordTypeEntity(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
