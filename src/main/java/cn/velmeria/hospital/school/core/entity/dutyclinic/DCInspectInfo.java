/*
 * One inspection option parsed from JSON and also editable through setters; is_checked gives the
 * starting selection, which setChecked then changes locally.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 一项检查：名称和在页面上是否选中。
 */
public class DCInspectInfo {
    @JsonField("inspect")
    private String inspect;
    @JsonField("is_checked")
    private boolean checked;

    public String getInspect() {
        return inspect;
    }

    public void setInspect(String inspect) {
        this.inspect = inspect;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
