/*
 * Carries three scores as strings, tagged with the keys learn_1, learn_2 and learn_3 for theory,
 * clinical and practice. It has no toString, so it prints in the default Object form.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainDailyScore {

    /**
     * These are strings, so callers must parse them and handle null or empty text.
     */
    @JsonField(value = "learn_1")
    private String theory;

    @JsonField(value = "learn_2")
    private String clinical;

    @JsonField(value = "learn_3")
    private String practice;

    public String getTheory() {
        return theory;
    }

    public void setTheory(String theory) {
        this.theory = theory;
    }

    public String getClinical() {
        return clinical;
    }

    public void setClinical(String clinical) {
        this.clinical = clinical;
    }

    public String getPractice() {
        return practice;
    }

    public void setPractice(String practice) {
        this.practice = practice;
    }
}
