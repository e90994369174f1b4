/*
 * Maps one page of the patient list: the list key becomes VisitDetailsInfo rows and is_finish the
 * paging flag.
 */
package cn.velmeria.hospital.school.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 就诊人列表的一页：就诊人和是否还有下一页（isFinish 为 1 时可继续加载）。
 */
public class VisitInfo {
    @JsonField("list")
    private List<VisitDetailsInfo> visitDetailsInfos;
    /**
     * Kept as int rather than boolean, so callers compare it with 1; a missing key leaves 0.
     */
    @JsonField("is_finish")
    private int isFinish;

    public List<VisitDetailsInfo> getVisitDetailsInfos() {
        return visitDetailsInfos;
    }

    public int getIsFinish() {
        return isFinish;
    }
}
