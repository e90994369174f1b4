/*
 * Mutable type entry with plain setters and no JSON annotations, so instances are built and filled
 * in code. The type ID is kept as a String.
 */
package cn.velmeria.hospital.school.core.entity.tw;

/**
 * 一个可勾选的字典项：类型 ID 和名称，供 CheckGroupView 显示。
 */
public class DictionaryInfo {
    private String typeId;
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
