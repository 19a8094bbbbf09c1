/*
 * Holds one user's profile as strings filled through the setters; a field never set stays null,
 * not "", so readers must check for null.
 */
package com.belvitra.Bean;

/**
 * A user profile as the API's getuserprofile answers it.
 */
public class User {

    /**
     * user_id, status and blocked have setters only and cannot be read back through this class.
     */
    private String user_id, first_name, last_name, mobile, email, status, blocked, photo;
    private String location_id, hallticket, training_institute;

    public void setUser_id(String user_id) { this.user_id = user_id; }
    /**
     * Getters hand back each value exactly as set, with no trimming or defaulting.
     */
    public String getFirst_name() { return first_name; }
    public void setFirst_name(String first_name) { this.first_name = first_name; }
    public String getLast_name() { return last_name; }
    public void setLast_name(String last_name) { this.last_name = last_name; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public void setStatus(String status) { this.status = status; }
    public void setBlocked(String blocked) { this.blocked = blocked; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getLocation_id() { return location_id; }
    public void setLocation_id(String location_id) { this.location_id = location_id; }
    public String getHallticket() { return hallticket; }
    public void setHallticket(String hallticket) { this.hallticket = hallticket; }
    public String getTraining_institute() { return training_institute; }
    public void setTraining_institute(String training_institute) { this.training_institute = training_institute; }
}
