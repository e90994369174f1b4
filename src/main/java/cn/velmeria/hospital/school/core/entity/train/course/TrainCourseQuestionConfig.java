/*
 * Parsed practice question that is checked by comparing option IDs. A single-choice answer is one
 * option ID, and a multiple-choice answer is a comma-joined list of IDs. The interpretation list
 * is shown according to interpretType.
 */
package cn.velmeria.hospital.school.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 一道课程练习题：题型 (1 单选, 2 多选)、题目、选项、正确答案（选项 ID，多选用逗号连接）和解析。
 * 解析 interprets 按 interpretType 显示：1 图片地址，2 文字。
 */
public class TrainCourseQuestionConfig {
    @JsonField("type")
    private int type;
    @JsonField("question_name")
    private String questionName;
    @JsonField("options")
    private List<Option> options;
    @JsonField("answer")
    private String answer;
    @JsonField("interprets")
    private List<String> interprets;
    @JsonField("interpret_type")
    private int interpretType;

    public int getType() {
        return type;
    }

    public String getQuestionName() {
        return questionName;
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * For type 2 an answer such as "A,C" must be split on commas before it is compared with the
     * chosen option IDs. A type 1 answer can be compared directly.
     */
    public String getAnswer() {
        return answer;
    }

    public List<String> getInterprets() {
        return interprets;
    }

    public int getInterpretType() {
        return interpretType;
    }

    /**
     * 一个选项：选项 ID 和选项内容。
     */
    public static class Option {
        /**
         * optionId is the token the answer string refers to; optionDesc is only the display text.
         */
        @JsonField("option_id")
        private String optionId;
        @JsonField("option_desc")
        private String optionDesc;

        public String getOptionId() {
            return optionId;
        }

        public String getOptionDesc() {
            return optionDesc;
        }
    }
}
