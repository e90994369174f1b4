/*
 * Holds two lists of DiseaseDetailInfo decoded from the tag and disease keys, with getters,
 * setters and a toString that prints both.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.ArrayList;
import java.util.List;

public class DiseaseInfo {

    @JsonField(value = "tag")
    private List<DiseaseDetailInfo> mTags = new ArrayList<>();
    @JsonField(value = "disease")
    private List<DiseaseDetailInfo> mDiseases = new ArrayList<>();

    public List<DiseaseDetailInfo> getmTags() {
        return mTags;
    }

    public void setmTags(List<DiseaseDetailInfo> mTags) {
        this.mTags = mTags;
    }

    public List<DiseaseDetailInfo> getmDiseases() {
        return mDiseases;
    }

    public void setmDiseases(List<DiseaseDetailInfo> mDiseases) {
        this.mDiseases = mDiseases;
    }

    @Override
    public String toString() {
        return "DiseaseInfo{" +
                "mTags=" + mTags +
                ", mDiseases=" + mDiseases +
                '}';
    }
}
