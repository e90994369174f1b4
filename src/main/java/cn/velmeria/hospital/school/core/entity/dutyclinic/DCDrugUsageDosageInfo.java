/*
 * Plain option for a picker with no JSON mapping; setSelected is the only way its state changes,
 * and the title has a getter but no setter.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

/**
 * 用法用量选择里的一个选项：文字和是否选中。
 */
public class DCDrugUsageDosageInfo {
    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
