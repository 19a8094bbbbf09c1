/*
 * Decides which screen the app opens first. With a connection and launch extras that carry a url,
 * it either opens a test or practice screen chosen by the subtitle, or passes the extras on to the
 * notifications screen. Otherwise it waits seven seconds, fetches remote theme and content
 * settings, and hands them to RelatedColorBean setters. It then opens the login or main screen
 * depending on whether the user id read back is empty. With no connection a dialog is shown whose
 * button finishes the activity, and every route that starts another screen also finishes this one.
 */
package com.belvitra;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belvitra.Bean.RelatedColorBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds between handleNavigation posting the work and show() starting the
     * config request, so the splash layout stays visible for 7000 ms before the network call even
     * begins.
     */
    private static int SPLASH_TIME_OUT = 7000;
    private Thread spalsh;
    RequestQueue requestQueue;
    RelatedColorBean relatedColorBean;
    Dialog dialog1;
    /**
     * Created with the no-argument constructor during activity construction, so it posts to the
     * main thread's looper; onDestroy clears it, which is the only thing that stops a pending
     * show().
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        Window window = SplashActivity.this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color...
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Status bar colouring is limited to API 21 and above by the check just above, and any
            // failure is only printed so the splash still proceeds.
            try {
                window.setStatusBarColor(Color.BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Kept as a field because the launch routing below reads the user token from it and writes
        // the test-type values into it before this activity closes.
        relatedColorBean = new RelatedColorBean(SplashActivity.this);
        // Connectivity is checked first; without a connection none of the extras are examined and
        // no config fetch is scheduled, only the dialog from nointernet().
        if (InternetConnet.InternetConnection.checkConnection(SplashActivity.this)) {
            if (getIntent().getExtras() != null) {
                // Every extra other than subtitle may be null here; they are not checked, only
                // copied onward in the notifications branch.
                String id = getIntent().getExtras().getString("id");
                String url = getIntent().getExtras().getString("url");
                String title = getIntent().getExtras().getString("title");
                String body = getIntent().getExtras().getString("body");
                String description = getIntent().getExtras().getString("description");
                String pubDate = getIntent().getExtras().getString("pubDate");
                String img_src = getIntent().getExtras().getString("icon");
                String owner_name = getIntent().getExtras().getString("sourcetitle");
                String owner_image = getIntent().getExtras().getString("author");
                String default_duration = getIntent().getExtras().getString("duration");
                // Defaulting subtitle to an empty string lets the equalsIgnoreCase chain below run
                // even when the extra is absent; an empty subtitle falls through to the timed
                // splash.
                String subtitle = getIntent().getExtras().getString("subtitle", "");
                // A url extra is what marks this launch as coming from a notification; without it
                // the normal timed splash runs even if other extras exist.
                if (url != null) {
                    // A token equal to default, in any case, routes by subtitle straight to a
                    // screen; any other token sends the whole payload to NotificationsActivity
                    // instead.
                    if (relatedColorBean.getUsertoken().equalsIgnoreCase("default")) {
                        // Subtitles are matched case-insensitively; a missing subtitle or one
                        // matching none of the six runs the normal timed splash.
                        if (subtitle.equalsIgnoreCase("Previous")) {
                            Intent intent = new Intent(getApplicationContext(), PreviousPapersPost.class);
                            startActivity(intent);
                            // Values set per branch: Previous and Weekly use test with is_grand 0,
                            // Quiz and Questionbank use practice with 0, Model and Revision use
                            // test with 1.
                            relatedColorBean.setAct_test("test");
                            relatedColorBean.setIs_grand("0");
                            SplashActivity.this.finish();
                        } else if (subtitle.equalsIgnoreCase("Weekly")) {
                            Intent intent = new Intent(getApplicationContext(), DailyTest.class);
                            startActivity(intent);
                            relatedColorBean.setAct_test("test");
                            relatedColorBean.setIs_grand("0");
                            SplashActivity.this.finish();
                        } else if (subtitle.equalsIgnoreCase("Quiz")) {
                            Intent intent = new Intent(getApplicationContext(), QuizzesActivity.class);
                            intent.putExtra("getstr", "quiz");
                            startActivity(intent);
                            relatedColorBean.setAct_test("practice");
                            relatedColorBean.setIs_grand("0");
                            SplashActivity.this.finish();

                        } else if (subtitle.equalsIgnoreCase("Model")) {
                            Intent intent = new Intent(getApplicationContext(), MockTest.class);
                            // Model and Revision both set is_grand to 1 and differ in the
                            // is_revision extra, 0 here and 1 in the Revision branch, and in the
                            // activity opened.
                            intent.putExtra("is_revision", "0");
                            startActivity(intent);
                            relatedColorBean.setAct_test("test");
                            relatedColorBean.setIs_grand("1");
                            SplashActivity.this.finish();

                        } else if (subtitle.equalsIgnoreCase("Revision")) {
                            Intent intent = new Intent(getApplicationContext(), RevisionTests.class);
                            intent.putExtra("is_revision", "1");
                            startActivity(intent);
                            relatedColorBean.setAct_test("test");
                            relatedColorBean.setIs_grand("1");
                            SplashActivity.this.finish();
                        } else if (subtitle.equalsIgnoreCase("Questionbank")) {
                            Intent intent = new Intent(getApplicationContext(), AllSubject.class);
                            intent.putExtra("getstr", "QuestionBank");
                            intent.putExtra("question_bank_sets", "1");
                            startActivity(intent);
                            relatedColorBean.setAct_test("practice");
                            relatedColorBean.setIs_grand("0");
                            SplashActivity.this.finish();
                        } else {
                            handleNavigation();
                        }

                    } else {
                        // Each extra is re-sent under the same key it arrived with, null values
                        // included, plus redirect set to splash so the receiving screen can tell
                        // where it was opened from.
                        Intent inn = new Intent(SplashActivity.this, NotificationsActivity.class);
                        inn.putExtra("id", id);
                        inn.putExtra("url", url);
                        inn.putExtra("title", title);
                        inn.putExtra("subtitle", subtitle);
                        inn.putExtra("body", body);
                        inn.putExtra("description", description);
                        inn.putExtra("pubDate", pubDate);
                        inn.putExtra("icon", img_src);
                        inn.putExtra("sourcetitle", owner_name);
                        inn.putExtra("author", owner_image);
                        inn.putExtra("duration", default_duration);
                        inn.putExtra("redirect", "splash");
                        startActivity(inn);
                        SplashActivity.this.finish();
                    }
                } else {
                    handleNavigation();
                }
            } else {
                handleNavigation();
            }
        } else {
            nointernet();
        }
    }

    /**
     * Shared fallback for every launch that does not go straight to a screen: it hides the
     * navigation bar and schedules show() on the handler after SPLASH_TIME_OUT.
     */
    private void handleNavigation() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Both branches give the user a single button that closes the splash; nothing retries the
     * connection, so the app must be launched again.
     */
    private void nointernet() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Below API 21 a stock AlertDialog is used, wrapped in try so a failure to build
                // or show it is only printed.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this);
                alertDialogBuilder.setMessage("Please check your data/WiFi  connection and try again later");
                alertDialogBuilder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                SplashActivity.this.finish();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this);
            String text1 = "Please check your data/WiFi \n connection and try again later";
            // From API 21 the custom internetconnection layout is shown in a Material light dialog
            // theme, which needs that API level.
            dialog1 = new Dialog(SplashActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog1.setContentView(R.layout.internetconnection);
            // A tap outside the dialog does not dismiss it, so the OK button is the way out that
            // also finishes the activity.
            dialog1.setCanceledOnTouchOutside(false);
            TextView mTitle = dialog1.findViewById(R.id.title);
            mTitle.setText("StudyApp");
            TextView mText1 = dialog1.findViewById(R.id.text);
            mText1.setText(text1);
            Button mOK1 = dialog1.findViewById(R.id.positive_button);
            mOK1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.cancel();
                    SplashActivity.this.finish();
                }
            });
            dialog1.show();
        }
    }

    /**
     * Runs once, when the splash delay ends: it sends one GET for the config, and only a
     * successful and fully parsed response leads on to another screen.
     */
    public void show() {
        String URL = "";
        // A new request queue is created on each call; Volley delivers the listener callbacks
        // below on the main thread, so starting activities from them is allowed.
        requestQueue = Volley.newRequestQueue(SplashActivity.this);
        URL = "https://studyapp.example/api/config/1?type=hex";
        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    HexColorValidator validator = new HexColorValidator();
                    // getJSONObject and getString throw JSONException when a key is missing, so
                    // one absent field skips every setter after it as well as the navigation, and
                    // the catch below only prints the trace.
                    JSONObject object = response.getJSONObject("config");
                    RelatedColorBean relatedColorBean = new RelatedColorBean(SplashActivity.this);
                    // Each colour is stored only when HexColorValidator accepts it; for example,
                    // if toolbar_bg_color fails validation, #337ab7 is stored in its place. Each
                    // key has its own fallback literal.
                    relatedColorBean.setToolbarBgColor(validator.validate(object.getString("toolbar_bg_color")) ? object.getString("toolbar_bg_color") : "#337ab7");
                    relatedColorBean.setButtonSecondaryColor(validator.validate(object.getString("button_secondary_color")) ? object.getString("button_secondary_color") : "#808080");
                    relatedColorBean.setTextSecondaryColor(validator.validate(object.getString("text_secondary_color")) ? object.getString("text_secondary_color") : "#000000");
                    relatedColorBean.setBgsecondaryColor(validator.validate(object.getString("bg_secondary_color")) ? object.getString("bg_secondary_color") : "#DEDEDE");
                    relatedColorBean.setTextPrimaryColor(validator.validate(object.getString("text_primary_color")) ? object.getString("text_primary_color") : "#FFFFFF");
                    relatedColorBean.setFonticonSecondaryColor(validator.validate(object.getString("fonticon_secondary_color")) ? object.getString("fonticon_secondary_color") : "#50D050");
                    relatedColorBean.setBgPrimaryColor(validator.validate(object.getString("bg_primary_color")) ? object.getString("bg_primary_color") : "#DEDEDE");
                    relatedColorBean.setButtonPrimaryColor(validator.validate(object.getString("button_primary_color")) ? object.getString("button_primary_color") : "#337ab7");
                    relatedColorBean.setButtonOtherColor(validator.validate(object.getString("button_other_color")) ? object.getString("button_other_color") : "#d50000");
                    relatedColorBean.setAbuseiconColor(validator.validate(object.getString("abuseicon_color")) ? object.getString("abuseicon_color") : "#d50000");
                    relatedColorBean.setStatusBarColor(validator.validate(object.getString("status_bar_color")) ? object.getString("status_bar_color") : "#000000");
                    relatedColorBean.setFonticonPrimaryColor(validator.validate(object.getString("fonticon_primary_color")) ? object.getString("fonticon_primary_color") : "#FB9300");
                    relatedColorBean.setBackgrondColor(validator.validate(object.getString("backgrond_color")) ? object.getString("backgrond_color") : "#23334C");
                    relatedColorBean.setFlagiconColor(validator.validate(object.getString("flagicon_color")) ? object.getString("flagicon_color") : "#2196f3");
                    // The text and setting fields from here on are stored as received, with no
                    // validation or fallback.
                    relatedColorBean.setAboutus(object.getString("about_us"));
                    relatedColorBean.setPrivacy_policy(object.getString("privacy_policy"));
                    relatedColorBean.setFaq(object.getString("faq"));
                    relatedColorBean.setTerms_conditions(object.getString("terms_and_conditions"));
                    relatedColorBean.setReward_ad_enable(object.getString("reward_ad_enable"));
                    relatedColorBean.setCustomer_support(object.getString("customer_support"));
                    relatedColorBean.setGuest_no_of_tests_to_unlock(object.getString("guest_no_of_tests_to_unlock"));
                    relatedColorBean.setLogin_no_of_tests_to_unlock(object.getString("login_no_of_tests_to_unlock"));
                    // The course id is fixed at 33 on every run rather than taken from the
                    // response.
                    relatedColorBean.setCourseId("33");
                    // A separate instance is built to read the user id after the settings above
                    // have been written; an empty id opens LoginActivity, anything else opens
                    // MainActivity.
                    RelatedColorBean relatedColorBean1 = new RelatedColorBean(SplashActivity.this);
                    if (relatedColorBean1.getUser_id().equalsIgnoreCase("")) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        SplashActivity.this.finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        SplashActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged; no screen is started and this activity stays
                // open on the splash layout.
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        // The request runs asynchronously, so show() returns at once and navigation happens later
        // in onResponse.
        requestQueue.add(jsonObjectRequest1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends runs no config fetch and opens no screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
