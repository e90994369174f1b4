/*
 * Read-only chapter entry. chapterId is a String, so matching lessons to a chapter needs String
 * equality against each lesson's chapter_id, not ==.
 */
package cn.velmeria.hospital.school.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 课程的一章（课程详情的 course_chapter）：章 ID 和章名，讲按 chapter_id 归到章下。随课程详情一起可序列化。
 */
public class TrainCourseChapterItem implements Serializable {
    @JsonField("chapter_id")
    private String chapterId;
    @JsonField("chapter_name")
    private String chapterName;

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }
}
