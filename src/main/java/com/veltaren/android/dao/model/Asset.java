package com.veltaren.android.dao.model;

/**
 * Entity mapped to table ASSET: the content of one lecture.
 */
public class Asset extends Entity {
    /**
     * Refers to LECTURE._id; CourseModel sets it before the asset is stored.
     */
    Long lectureId;
    String type;
    String articleBodyHTML;

    public void setLectureId(Long lectureId) {
        this.lectureId = lectureId;
    }

    public String getType() {
        return type;
    }

    public String getArticleBodyHTML() {
        return articleBodyHTML;
    }
}
