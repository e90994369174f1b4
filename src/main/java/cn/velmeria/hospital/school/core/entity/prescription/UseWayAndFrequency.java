/*
 * Holds two string lists tagged "use_method_list" and "use_times_list", whose getters and setters
 * return and store the same list references without copying. Both stay null until set, and nothing
 * here ties their lengths or positions together.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class UseWayAndFrequency {
    @JsonField("use_method_list")
    private List<String> useMethodList;
    @JsonField("use_times_list")
    private List<String> useTimesList;

    public List<String> getUseMethodList() {
        return useMethodList;
    }

    public void setUseMethodList(List<String> useMethodList) {
        this.useMethodList = useMethodList;
    }

    public List<String> getUseTimesList() {
        return useTimesList;
    }

    public void setUseTimesList(List<String> useTimesList) {
        this.useTimesList = useTimesList;
    }
}
