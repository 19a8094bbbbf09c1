/*
 * Stores the app's settings and session as entries of one private SharedPreferences file under
 * fixed keys, all strings except saved_date and toggle_sound. Each getter reads through get with a
 * default, so a key never written gives that default and never null; each setter writes through
 * put at once. Screens create their own instances and still see one another's values, because the
 * file, not the object, holds the state.
 */
package com.belvitra.Bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session: the colours and texts of the remote config, the signed-in
 * user and the chosen course. Every instance reads and writes the same SharedPreferences file, so
 * values survive a new instance and a restart.
 */
public class RelatedColorBean {

    /**
     * The file's name; renaming it leaves every stored value behind, so users would start over
     * with defaults and no session.
     */
    private static final String PREFS = "related_color_bean";
    /**
     * Taken from the application context, so an instance kept by a screen does not hold that
     * screen in memory.
     */
    private final SharedPreferences prefs;

    public RelatedColorBean(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * prefs.getString gives the fallback only when the key is absent, so a stored empty string is
     * returned as it is.
     */
    private String get(String key, String fallback) {
        return prefs.getString(key, fallback);
    }

    /**
     * apply updates the in-memory values at once, so a get right after sees the new value, and
     * writes the file in the background; a null value removes the key, so the getter falls back to
     * its default.
     */
    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    // Colours: each default is the fallback that SplashActivity stores for a rejected value.
    public String getToolbarBgColor() { return get("toolbar_bg_color", "#337ab7"); }
    /**
     * Until a colour is stored, getToolbarBgColor gives "#337ab7" and getStatusBarColor gives
     * "#000000".
     */
    public void setToolbarBgColor(String value) { put("toolbar_bg_color", value); }
    public void setButtonSecondaryColor(String value) { put("button_secondary_color", value); }
    public String getTextSecondaryColor() { return get("text_secondary_color", "#000000"); }
    public void setTextSecondaryColor(String value) { put("text_secondary_color", value); }
    public void setBgsecondaryColor(String value) { put("bg_secondary_color", value); }
    public String getTextPrimaryColor() { return get("text_primary_color", "#FFFFFF"); }
    public void setTextPrimaryColor(String value) { put("text_primary_color", value); }
    public void setFonticonSecondaryColor(String value) { put("fonticon_secondary_color", value); }
    public void setBgPrimaryColor(String value) { put("bg_primary_color", value); }
    public String getButtonPrimaryColor() { return get("button_primary_color", "#337ab7"); }
    public void setButtonPrimaryColor(String value) { put("button_primary_color", value); }
    public void setButtonOtherColor(String value) { put("button_other_color", value); }
    public void setAbuseiconColor(String value) { put("abuseicon_color", value); }
    public String getStatusBarColor() { return get("status_bar_color", "#000000"); }
    public void setStatusBarColor(String value) { put("status_bar_color", value); }
    public String getFonticonPrimaryColor() { return get("fonticon_primary_color", "#FB9300"); }
    public void setFonticonPrimaryColor(String value) { put("fonticon_primary_color", value); }
    public void setBackgrondColor(String value) { put("backgrond_color", value); }
    public void setFlagiconColor(String value) { put("flagicon_color", value); }

    // Texts of the remote config.
    public String getAboutus() { return get("about_us", ""); }
    /**
     * Page texts default to "", so a page opened before the config arrives shows its heading over
     * an empty body.
     */
    public void setAboutus(String value) { put("about_us", value); }
    public String getPrivacy_policy() { return get("privacy_policy", ""); }
    public void setPrivacy_policy(String value) { put("privacy_policy", value); }
    public String getFaq() { return get("faq", ""); }
    public void setFaq(String value) { put("faq", value); }
    public String getTerms_conditions() { return get("terms_and_conditions", ""); }
    public void setTerms_conditions(String value) { put("terms_and_conditions", value); }
    /**
     * Kept as the config's raw strings; nothing here turns them into flags or counts.
     */
    public void setReward_ad_enable(String value) { put("reward_ad_enable", value); }
    public String getCustomer_support() { return get("customer_support", ""); }
    public void setCustomer_support(String value) { put("customer_support", value); }
    public void setGuest_no_of_tests_to_unlock(String value) { put("guest_no_of_tests_to_unlock", value); }
    public void setLogin_no_of_tests_to_unlock(String value) { put("login_no_of_tests_to_unlock", value); }

    // Session.
    public String getUser_id() { return get("user_id", ""); }
    /**
     * Empty until LoginActivity stores the API's user id, or the install's id for a guest.
     */
    public void setUser_id(String value) { put("user_id", value); }
    public String getUsertoken() { return get("usertoken", ""); }
    /**
     * Holds the API's token, "default" for a guest, or "" before any sign-in, so the three states
     * can be told apart by value.
     */
    public void setUsertoken(String value) { put("usertoken", value); }
    public String getUser_mail() { return get("user_mail", ""); }
    public void setUser_mail(String value) { put("user_mail", value); }
    public String getUser_photo() { return get("user_photo", ""); }
    public void setUser_photo(String value) { put("user_photo", value); }
    public void setF_name(String value) { put("f_name", value); }
    public String getL_name() { return get("l_name", ""); }
    public void setL_name(String value) { put("l_name", value); }
    /**
     * LoginActivity stores "0" when the answer has no paid_user, so "" here means no sign-in has
     * stored it yet.
     */
    public String getPaid_user() { return get("paid_user", ""); }
    public void setPaid_user(String value) { put("paid_user", value); }
    public void setUser_type(String value) { put("user_type", value); }
    public String getPush_token() { return get("push_token", ""); }
    public void setPush_token(String value) { put("push_token", value); }
    public String getFull_address() { return get("full_address", ""); }
    public String getReferral_link() { return get("referral_link", ""); }

    // Course and location.
    public String getCourseId() { return get("course_id", ""); }
    public void setCourseId(String value) { put("course_id", value); }
    public String getCoursename() { return get("coursename", ""); }
    public void setCoursename(String value) { put("coursename", value); }
    public void setCourse_image(String value) { put("course_image", value); }
    public void setQuestionbank_enable(String value) { put("questionbank_enable", value); }
    public String getLoc_name() { return get("loc_name", ""); }
    public void setLoc_name(String value) { put("loc_name", value); }

    // Test screens and the home popup.
    public void setAct_test(String value) { put("act_test", value); }
    public void setIs_grand(String value) { put("is_grand", value); }
    public void setReview_type(String value) { put("review_type", value); }
    public void setType_test(String value) { put("type_test", value); }
    /**
     * A long entry that reads 0 when never saved, unlike the string entries around it.
     */
    public long getSaved_date() { return prefs.getLong("saved_date", 0); }
    public void setSaved_date(long value) { prefs.edit().putLong("saved_date", value).apply(); }
    /**
     * Defaults to true, so sound is on until the key holds false.
     */
    public boolean isToggle_sound() { return prefs.getBoolean("toggle_sound", true); }
}
