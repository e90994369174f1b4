package cn.velmeria.hospital.school.core.entity.consultant;

/**
 * 就诊人列表的一项，可勾选。
 */
public class VisitDetailsInfo {
    private boolean selected;

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
