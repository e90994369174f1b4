/*
 * Groups a list of auxiliary material entries under one classification name, using public fields.
 * toString prints both the name and the list's own toString output.
 */
package cn.velmeria.hospital.school.core.entity.consult;

import java.util.List;

/**
 * 材料分类
 */

public class MaterialClassify {
    public String classifyName;
    public List<AuxiliaryMaterialInfo> materialCheckInfos;

    @Override
    public String toString() {
        return "MaterialClassify{" +
                "classifyName='" + classifyName + '\'' +
                ", materialCheckInfos=" + materialCheckInfos +
                '}';
    }
}
