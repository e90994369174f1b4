/*
 * Pairs one date string with a list of learn-type strings, both tagged with @JsonField keys and
 * passed straight through by the accessors.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class TeachPlanTypeDistributionItem {
    @JsonField(value = "date")
    private String date;

    /**
     * This is a list of strings, not the single int learnType of the other train entities, and the
     * setter keeps the caller's list, not a copy.
     */
    @JsonField(value = "learn_type")
    private List<String> learnType;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getLearnType() {
        return learnType;
    }

    public void setLearnType(List<String> learnType) {
        this.learnType = learnType;
    }

    @Override
    public String toString() {
        return "TeachPlanTypeDistributionItem{" +
                "date='" + date + '\'' +
                ", learnType=" + learnType +
                '}';
    }
}
