/*
 * Wraps a department result decoded from JSON: a total count plus a list of DepartmentDetailInfo
 * entries, with getters, setters and a toString.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only when the list and each DepartmentDetailInfo in
 * it are serializable.
 */
public class DepartmentInfo implements Serializable {

    /**
     * total is stored as given and is not checked against the list size, so the two can differ.
     */
    @JsonField(value = "total")
    private int total;
    @JsonField(value = "list")
    private List<DepartmentDetailInfo> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DepartmentDetailInfo> getList() {
        return list;
    }

    public void setList(List<DepartmentDetailInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "DepartmentInfo{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
