/*
 * Holds one popup's enable switch, message and course id as strings; it has setters only, so
 * nothing reads them back through this class.
 */
package com.belvitra.Bean;

/**
 * One message of the API's home screen popup.
 */
public class homepopup {

    private String popup_is_enable, popup_message, course_id;

    public void setPopup_is_enable(String popup_is_enable) { this.popup_is_enable = popup_is_enable; }
    public void setPopup_message(String popup_message) { this.popup_message = popup_message; }
    public void setCourse_id(String course_id) { this.course_id = course_id; }
}
