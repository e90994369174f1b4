/*
 * Groups the material items of one data type within a course part; dataType tells readers which
 * DCDutyPrognoteDataInfo fields to use.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 病程里一种资料类型（1 文字, 2 语音, 3 图片）下的资料。
 */
public class DCDutyPrognoteTypeInfo {
    @JsonField("data_type")
    private int dataType;
    @JsonField("data_list")
    private List<DCDutyPrognoteDataInfo> dataList;

    public int getDataType() {
        return dataType;
    }

    public List<DCDutyPrognoteDataInfo> getDataList() {
        return dataList;
    }
}
