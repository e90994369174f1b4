/*
 * Read-only tag or disease entry. score arrives as text such as "0.85", so it needs
 * Float.parseFloat or similar before any ranking, and that parse throws on malformed text.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 辅助诊断返回的一个标签或疾病：ID、名称、简介和相似度（0-1 的小数，字符串）。
 */
public class DiseaseDetailInfo {
    @JsonField("id")
    private String id;
    @JsonField("name")
    private String name;
    @JsonField("intro")
    private String intro;
    @JsonField("score")
    private String score;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getScore() {
        return score;
    }
}
