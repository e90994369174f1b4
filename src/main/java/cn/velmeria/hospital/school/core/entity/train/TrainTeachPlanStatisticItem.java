/*
 * Holds one day of a teaching-plan statistic bound from JSON: a date string plus the list of
 * learning-type codes found under "learn_type". Both are stored and returned as given, with no
 * parsing.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class TrainTeachPlanStatisticItem {

    @JsonField(value = "date")
    private String date; //"2018-10-13"

    /**
     * The list reference is stored and returned directly, so changes made through the list from
     * getLearnType show up in this object.
     */
    @JsonField(value = "learn_type")
    private List<String> learnType; //["P","P"]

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
        return "TrainTeachPlanStatisticeItem{" +
                "date='" + date + '\'' +
                ", learnType=" + learnType +
                '}';
    }
}
