/*
 * Serializable pair of a classify name and an AuxiliaryInspectInfo list, held in public fields
 * without @JsonField tags. Serializing it also needs the list and its elements to be serializable.
 */
package cn.velmeria.hospital.school.core.entity.rounds;

import java.io.Serializable;
import java.util.List;

public class RoundsMaterialClassify implements Serializable {
    public String classifyName; //检查分类名称
    public List<AuxiliaryInspectInfo> materialCheckInfos; //检查材料信息

    @Override
    public String toString() {
        return "MaterialClassify{" +
                "classifyName='" + classifyName + '\'' +
                ", materialCheckInfos=" + materialCheckInfos +
                '}';
    }
}
