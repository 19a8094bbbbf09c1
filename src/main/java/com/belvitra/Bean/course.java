/*
 * Holds one course's id, name, image and question-bank switch as strings, read and written one
 * field at a time.
 */
package com.belvitra.Bean;

/**
 * A course of the API's course list.
 */
public class course {

    private String course_id, course_name, course_image, is_enable_question_bank;

    public String getCourse_id() { return course_id; }
    public void setCourse_id(String course_id) { this.course_id = course_id; }
    public String getCourse_name() { return course_name; }
    public void setCourse_name(String course_name) { this.course_name = course_name; }
    public String getCourse_image() { return course_image; }
    public void setCourse_image(String course_image) { this.course_image = course_image; }
    /**
     * The switch stays the raw string of the list; nothing here decides which values mean enabled.
     */
    public String getIs_enable_question_bank() { return is_enable_question_bank; }
    public void setIs_enable_question_bank(String is_enable_question_bank) { this.is_enable_question_bank = is_enable_question_bank; }
}
