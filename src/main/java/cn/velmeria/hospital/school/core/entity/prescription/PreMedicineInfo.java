/*
 * Maps only the name from each goods_list entry of a prescription; no other drug detail is read
 * here.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 处方列表里的一种药：药品名称。
 */
public class PreMedicineInfo {
    @JsonField("goods_name")
    private String goodsName;

    public String getGoodsName() {
        return goodsName;
    }
}
