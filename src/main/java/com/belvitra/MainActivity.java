/*
 * The app's main screen: a navigation drawer around one content frame into which fragments are
 * swapped, themed from colors and session values read from RelatedColorBean. onCreate paints the
 * toolbar, status bar and drawer rows, and shows or hides rows by whether the stored user token is
 * the guest value "default". It then starts a version check and a profile check, registers the
 * push token for a signed-in user or a guest, and picks the first fragment from the launch intent.
 * Each server call builds its own Volley queue and sends JSON with the same two headers, most with
 * the user token in the query string. Drawer taps route through ClickNavigation, back presses lead
 * to the home fragment before offering to exit, and a chain of startStep methods checks Play
 * services, network and runtime permissions.
 */
package com.belvitra;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.belvitra.Bean.RelatedColorBean;
import com.belvitra.Bean.User;
import com.belvitra.Bean.homepopup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set from the Font Awesome asset by gethome_popup and update_version for their close glyphs;
     * onCreate declares a local of the same name and leaves this field alone.
     */
    private Typeface fontAwesomeFont;
    private static final String TAG = "MainActivity";
    private static final int REQUEST_ACCOUNT = 1;
    private static final int REQUEST_LOCATION = 1;
    /**
     * Shared by the phone-state request in onCreate and the three-permission request in
     * requestPermissions, so both answers arrive in onRequestPermissionsResult under this one
     * code.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private boolean mAlreadyStartedService = false;
    Geocoder geocoder;
    List<Address> addresses;
    String fulladdress, email;
    /**
     * dialog is the transparent progress spinner built by homescreen_popup on API 21 and above,
     * and getlist and updatecourse reuse it. update_dialog is the version popup, kept in a field
     * so its click listeners can dismiss it.
     */
    Dialog dialog, update_dialog;
    Button subjectwise, previous, allsubjects, modelpapers, learnpractice, taketest;
    /**
     * Source of every theme color and of the session values (user token, course id, push token,
     * saved date, sound and paid flags). Throughout this class the token text "default" marks a
     * guest.
     */
    RelatedColorBean relatedColorBean;
    LocationManager locationManager;
    /**
     * Version-check address, rebuilt on every update_version call from the course id and package
     * name.
     */
    String URL;
    /**
     * Each request method replaces this with a fresh queue, so the field only points at the most
     * recently built one; updatecourse builds a local queue instead.
     */
    private RequestQueue requestQueue;
    /**
     * Set to this activity at the top of onCreate, before update_version is called, so the version
     * popup always has a window context when its response arrives.
     */
    private Context contextForDialog = null;
    String possibleEmail = null;

    /**
     * Spinner used below API 21 in place of dialog. Only homescreen_popup builds it, which is why
     * getlist and updatecourse test it for null.
     */
    ProgressDialog dialog2;
    /**
     * Drawer header, painted with the toolbar background color in onCreate.
     */
    RelativeLayout nav_header;



    /**
     * Builds the screen in a fixed order: theme colors, drawer toggle, the two startup requests,
     * drawer rows, per-session visibility and icon styling, push registration, first fragment, and
     * last the daily popup check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be set before update_version below, because that method's response builds its
        // dialog on this context.
        contextForDialog = this;

        relatedColorBean = new RelatedColorBean(MainActivity.this);

        nav_header=findViewById(R.id.nav_header) ;
        // Every color getter must return text that Color.parseColor accepts, such as #RRGGBB or
        // #AARRGGBB. Only the status-bar call below catches a value it rejects.
        nav_header.setBackgroundColor(Color.parseColor(relatedColorBean.getToolbarBgColor().toString()));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(relatedColorBean.getTextPrimaryColor().toString()));
        toolbar.setTitleTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        setSupportActionBar(toolbar);

        Window window = this.getWindow();
        // Clearing the translucent flag and asking to draw system bar backgrounds is what lets the
        // setStatusBarColor call below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setStatusBarColor exists from API 21 on, hence the version test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.parseColor(relatedColorBean.getStatusBarColor().toString()));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon; syncState aligns that icon
        // with the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Both requests are only queued here. Volley delivers their callbacks on the main thread,
        // so they run after onCreate has returned and every view below is in place.
        update_version();
        getlist();
        // Drawer row containers; their ids are the ones ClickNavigation switches on.
        home_clk = findViewById(R.id.home_click);
        clk3 = findViewById(R.id.click3);
        clk4 = findViewById(R.id.click4);
        clk5 = findViewById(R.id.click5);
        clk6 = findViewById(R.id.click6);
        clk7 = findViewById(R.id.click7);
        clk9 = findViewById(R.id.click9);
        clk10 = findViewById(R.id.click10);
        clk11 = findViewById(R.id.click11);
        clk12 = findViewById(R.id.click12);
        clk13 = findViewById(R.id.click13);
        clk14 = findViewById(R.id.click14);
        clk15 = findViewById(R.id.credit_click);
        clk16 = findViewById(R.id.referral_click);
        clk17 = findViewById(R.id.click17);
      //  Creating a reference for the textview

        coursename = findViewById(R.id.coursename);

        ImageView ivuser = findViewById(R.id.user);

        // For a signed-in user, Picasso fetches the photo from the server's storage path plus the
        // stored file name. An empty name, like a guest, gets the bundled profile image, and any
        // exception while reading the name is printed and leaves the view as the layout set it.
        if(!relatedColorBean.getUsertoken().equalsIgnoreCase("default")){
           try {
               if (relatedColorBean.getUser_photo().equalsIgnoreCase("") || (relatedColorBean.getUser_photo().equalsIgnoreCase(null))){
                   ivuser.setImageResource(R.mipmap.profile);
               } else{
                   Picasso.with(MainActivity.this).load("https://exam-portal.example/public/storage/users/"+relatedColorBean.getUser_photo()).into(ivuser);
               }
           }catch (Exception e) {
               e.printStackTrace();
           }
        }else {
            ivuser.setImageResource(R.mipmap.profile);
        }


        final TextView signout = findViewById(R.id.signout);
        final TextView home = findViewById(R.id.home);
        final TextView notification = findViewById(R.id.notification);
        final TextView result = findViewById(R.id.result);
        final TextView refer_later = findViewById(R.id.refer_later);
        final TextView about_us = findViewById(R.id.about_us);
        final TextView sett = findViewById(R.id.sett);
        final TextView policy = findViewById(R.id.policy);
        final TextView terms_conditi = findViewById(R.id.terms_conditions);
        final TextView share = findViewById(R.id.share);
        final TextView customer_supp=findViewById(R.id.customer_supp);
        final TextView rupee_icon=findViewById(R.id.rupee_icon);
        final TextView referral_icon=findViewById(R.id.referral_icon);
        final TextView editpro=findViewById(R.id.editpro);
        final TextView faq=findViewById(R.id.faq);
        final TextView feedback=findViewById(R.id.feedback);
        final TextView refer_later_ques=findViewById(R.id.refer_later_ques);
        final TextView thome=findViewById(R.id.thome);
        final TextView t3=findViewById(R.id.t3);
        final TextView t4=findViewById(R.id.t4);
        final TextView t5=findViewById(R.id.t5);
        final TextView t6=findViewById(R.id.t6);
        final TextView t7=findViewById(R.id.t7);
        final TextView t9=findViewById(R.id.t9);
        final TextView t10=findViewById(R.id.t10);
        final TextView t11=findViewById(R.id.t11);
        final TextView t12=findViewById(R.id.t12);
        final TextView t13=findViewById(R.id.t13);
        final TextView t14=findViewById(R.id.t14);

        final TextView credit_txt=findViewById(R.id.credit_txt);
        final TextView referral_txt=findViewById(R.id.referral_txt);
        final TextView t17=findViewById(R.id.t17);
        final TextView username=findViewById(R.id.user_name);

        // The label text is set here in code rather than taken from the layout.
        t11.setText("Terms & Conditions");
        // Rows that need an account are hidden for a guest: edit profile, results (clk3),
        // performance (clk4), refer-later (clk14), credit (clk15) and referral (clk16).
        editpro.setVisibility(relatedColorBean.getUsertoken().equalsIgnoreCase("default")?View.GONE:View.VISIBLE);
        clk3.setVisibility(relatedColorBean.getUsertoken().equalsIgnoreCase("default")?View.GONE:View.VISIBLE);
        clk4.setVisibility(relatedColorBean.getUsertoken().equalsIgnoreCase("default")?View.GONE:View.VISIBLE);
        clk14.setVisibility(relatedColorBean.getUsertoken().equalsIgnoreCase("default")?View.GONE:View.VISIBLE);
        clk15.setVisibility(relatedColorBean.getUsertoken().equalsIgnoreCase("default")?View.GONE:View.VISIBLE);
        clk16.setVisibility(relatedColorBean.getUsertoken().equalsIgnoreCase("default")?View.GONE:View.VISIBLE);
        // clk14 and clk17 are then hidden for every user. In this class only updatetextview can
        // show clk17 again, and only for a paid user.
        clk14.setVisibility(View.GONE);
        clk17.setVisibility(View.GONE);
        // The same row reads as sign-in for a guest and as logout for a signed-in user; click9 in
        // ClickNavigation serves both cases.
        signout.setText(relatedColorBean.getUsertoken().equalsIgnoreCase("default") ? getResources().getString(R.string.signin):getResources().getString(R.string.signout));
        t9.setText(relatedColorBean.getUsertoken().equalsIgnoreCase("default") ? "Sign-in/Register" : "Logout");

        TextView un_name = findViewById(R.id.user_name);
        // The drawer's icon views draw glyphs from the bundled Font Awesome asset, so each icon
        // view below is given this typeface.
        Typeface fontAwesomeFont = Typeface.createFromAsset(MainActivity.this.getAssets(), "fontawesome-webfont.ttf");
        notification.setTextColor(Color.GRAY);
        notification.setTypeface(fontAwesomeFont);
        home.setTypeface(fontAwesomeFont);
        sett.setTypeface(fontAwesomeFont);
        editpro.setTypeface(fontAwesomeFont);
        result.setTypeface(fontAwesomeFont);
        refer_later.setTypeface(fontAwesomeFont);
        refer_later_ques.setTypeface(fontAwesomeFont);
        about_us.setTypeface(fontAwesomeFont);
        terms_conditi.setTypeface(fontAwesomeFont);
        policy.setTypeface(fontAwesomeFont);
        faq.setTypeface(fontAwesomeFont);
        feedback.setTypeface(fontAwesomeFont);
        share.setTypeface(fontAwesomeFont);
        rupee_icon.setTypeface(fontAwesomeFont);
        referral_icon.setTypeface(fontAwesomeFont);
        signout.setTypeface(fontAwesomeFont);
        customer_supp.setTypeface(fontAwesomeFont);
        // The header shows "Guest" or the stored mail address.
        username.setText(relatedColorBean.getUsertoken().equalsIgnoreCase("default") ? "Guest" : relatedColorBean.getUser_mail());

        // Row labels take the secondary text color, while the icon glyphs below take the font-icon
        // color. The edit-profile icon uses the primary text color instead.
        thome.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        t6.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        t3.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        t4.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        t5.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        t9.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        t7.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        t10.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        t11.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        t12.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        t13.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        t14.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        credit_txt.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        referral_txt.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));
        t17.setTextColor(Color.parseColor(relatedColorBean.getTextSecondaryColor().toString()));

        home.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        result.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        refer_later.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        refer_later_ques.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        customer_supp.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        about_us.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        sett.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        policy.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        feedback.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        faq.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        terms_conditi.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        share.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        rupee_icon.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        referral_icon.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        signout.setTextColor(Color.parseColor(relatedColorBean.getFonticonPrimaryColor().toString()));
        editpro.setTextColor(Color.parseColor(relatedColorBean.getTextPrimaryColor().toString()));
        // The settings row (clk6) is hidden for every user.
        clk6.setVisibility(View.GONE);
        // The active flag is reported only for a signed-in user, since that request carries the
        // user token.
        if(!relatedColorBean.getUsertoken().equalsIgnoreCase("default")){
            Is_Active();
        }

        // Signed-in user: if no push token is stored yet, one is fetched from Firebase Instance ID
        // and stored, then sent with the user token. Otherwise the stored token is sent as it is.
        if(!relatedColorBean.getUsertoken().equalsIgnoreCase("default")){
            if(relatedColorBean.getPush_token().equalsIgnoreCase("")){
                String push_token_update = FirebaseInstanceId.getInstance().getToken();
                relatedColorBean.setPush_token(push_token_update);
                loged_notifications(relatedColorBean.getPush_token());
            }else {
                loged_notifications(relatedColorBean.getPush_token());
            }
        }
        // Guest: guest_notifications, which also sends a device uuid, is queued only when
        // READ_PHONE_STATE is already granted. Otherwise the permission is requested and the
        // answer goes to onRequestPermissionsResult. A fresh push token is fetched only when an
        // address is stored and no token is; with no stored address, the stored token is sent
        // unchanged.
        if (relatedColorBean.getUsertoken().equalsIgnoreCase("default")) {
            if(!relatedColorBean.getFull_address().equalsIgnoreCase("")) {
                if (relatedColorBean.getPush_token().equalsIgnoreCase("")) {
                    String push_token_update = FirebaseInstanceId.getInstance().getToken();
                    relatedColorBean.setPush_token(push_token_update);
                    if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[] { android.Manifest.permission.READ_PHONE_STATE }, REQUEST_PERMISSIONS_REQUEST_CODE);
                    } else {
                        guest_notifications(relatedColorBean.getPush_token());
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[] { android.Manifest.permission.READ_PHONE_STATE }, REQUEST_PERMISSIONS_REQUEST_CODE);
                    } else {
                        guest_notifications(relatedColorBean.getPush_token());
                    }
                }
            }else {
                if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[] { android.Manifest.permission.READ_PHONE_STATE }, REQUEST_PERMISSIONS_REQUEST_CODE);
                } else {
                    guest_notifications(relatedColorBean.getPush_token());
                }
            }

        }



        // Whenever the launch intent carries any extras, they must include "movestatus". "profile"
        // opens EditProfile, "referal" opens ReferalProgram, and any other value opens
        // HomeActivity, as a launch with no extras does.
        if (getIntent().getExtras() != null) {
            String movestatus = getIntent().getExtras().getString("movestatus");
            if(movestatus.equalsIgnoreCase("profile")){
                EditProfile editProfile = new EditProfile();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, editProfile);
                transaction.commit();
            }else if(movestatus.equalsIgnoreCase("referal")){
                ReferalProgram referalProgram = new ReferalProgram();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, referalProgram);
                transaction.commit();
            }else{
                HomeActivity homeFragment = new HomeActivity();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, homeFragment);
                transaction.commit();
            }
        } else {
            HomeActivity homeFragment = new HomeActivity();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, homeFragment);
            transaction.commit();
        }
        // The notification icon swaps in JobAletrsTab without a back-stack entry, so back from it
        // goes through onBackPressed, which brings home back.
        notification
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        JobAletrsTab newsfragment = new JobAletrsTab();
                        FragmentTransaction transaction = getSupportFragmentManager()
                                .beginTransaction();
                        transaction.replace(R.id.content_frame,
                                newsfragment);
                        transaction.commit();
                    }
                });

        Date date = new Date();

        // A saved date of 0 (never set) is replaced by now, so the difference below comes out as 0
        // rather than the days since 1970. The test below still opens the popup in that case
        // through its == 0 clause.
        Date saveddate = new Date(relatedColorBean.getSaved_date() == 0 ? System.currentTimeMillis() : relatedColorBean.getSaved_date());

        // Whole days by integer division of the millisecond gap by 86,400,000. Saved 30 hours ago
        // gives 108,000,000 / 86,400,000 = 1, and the popup opens; saved 23 hours ago gives 0, and
        // it does not.
        long diffInDays = (int) ((date.getTime() - saveddate.getTime()) / (1000 * 60 * 60 * 24));

        // Show the home popup at most once a day
        if (relatedColorBean.getSaved_date() == 0 || diffInDays >= 1) {
            // The timestamp is stored before the request is sent, so a failed popup request still
            // waits at least a day before the next try.
            relatedColorBean.setSaved_date(System.currentTimeMillis());
            homescreen_popup();
        }

    }


    /**
     * Every menu item is passed to the superclass unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false for every item. Drawer navigation goes through ClickNavigation and the row
     * views' ids rather than NavigationView menu items.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Rows found in onCreate by their layout ids; onCreate sets their visibility by session, and
     * updatetextview toggles clk17.
     */
    private LinearLayout clk1,home_clk,clk2,clk3,clk4,clk5,clk6,clk7,clk8;

    private LinearLayout clk9,clk10,clk11,clk12,clk13,clk14,clk15,clk16,clk17;
    TextView coursename;

    /**
     * Handles a tap on a drawer row by the view's id. Most rows play the click sound when the
     * stored sound toggle is on and pick a fragment, which then replaces the content frame without
     * a back-stack entry. Share and logout act directly instead. The drawer is closed in every
     * case, logout included, after finish has been called.
     */
    public void ClickNavigation(final View view) {

        Fragment fragment = null;


        switch (view.getId()) {

            case R.id.home_click:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }

                fragment = new HomeActivity();
                // Home also resets the title to the stored course name.
                setTitle(relatedColorBean.getCoursename());
                break;
            case R.id.click3:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new TestResults();
                // Results opens with review type "0" and an empty test type, overwriting whatever
                // an earlier screen stored.
                relatedColorBean.setReview_type("0");
                relatedColorBean.setType_test("");

                break;
            case R.id.click4:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new PerfomanceTabs();
                break;
            case R.id.click5:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new About();
                break;
            case R.id.click6:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new SettingsActivity();
                break;
            case R.id.editpro:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new EditProfile();
                break;
            case R.id.click7:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Shares the stored referral link, or a fixed store listing when the link is blank
                // after trimming. The chooser is given an empty title.
                intent.putExtra(Intent.EXTRA_TEXT,relatedColorBean.getReferral_link().trim().equalsIgnoreCase("")?"https://play.google.com/store/apps/details?id=com.belvitra.rrb.je":relatedColorBean.getReferral_link());
                intent.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, ""));
                break;
            case R.id.click9:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                // The logout call for the current kind of account is queued first. Its URL is
                // built now from the current token, so clearing the token just below does not
                // change what is sent.
                if(!relatedColorBean.getUsertoken().equalsIgnoreCase("default")) {
                    LogoffToken();
                }else {
                    guestlogoffToken();
                }
                // The session fields are reset locally without waiting for the server's answer.
                // The login screen then starts and this activity finishes.
                relatedColorBean.setUser_id("");
                relatedColorBean.setUsertoken("");
                relatedColorBean.setUser_type("0");
                relatedColorBean.setPaid_user("0");
                Intent j = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(j);
                finish();
                break;
            case R.id.click10:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new PrivacyPolicy();
                break;
            case R.id.click11:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new Terms();
                break;
            case R.id.click12:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new Faq();
                break;
            case R.id.click13:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new Feedback();
                break;
            case R.id.click17:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new CustomerSupport();
                break;
            case R.id.click14:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new ReferLaterTabs();
                break;

            case R.id.credit_click:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new CreditAct();
                break;
            case R.id.referral_click:
                if(relatedColorBean.isToggle_sound()) {
                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.sound_1);
                    mp1.start();
                }
                fragment = new ReferalProgram();
                break;
        }

        // fragment stays null for share, for logout and for any id not listed above, and then the
        // content frame is left as it is.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Runs after every branch, so a tap always leaves the drawer closed.
        drawerLayout.closeDrawer(Gravity.START);


    }

// Home popup

    public void homescreen_popup(){
        // Fetches the popup settings for the stored course and token and shows a spinner
        // meanwhile: a transparent custom dialog from API 21 on, a ProgressDialog below. Each
        // "popupdetails" entry whose popup_is_enable is "1" opens its own message dialog through
        // gethome_popup, so two enabled entries open two dialogs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                // The transparent background lets only the custom layout's own drawing show around
                // the spinner.
                dialog.getWindow().setBackgroundDrawable(colorDrawable);
                dialog.setCancelable(true);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else {
            // Below API 21 the spinner is the framework ProgressDialog, cancelable by back like
            // the custom one.
            dialog2 = new ProgressDialog(MainActivity.this);
            dialog2.setCancelable(true);
            dialog2.setMessage("Please wait ...");
            dialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog2.setProgress(0);
            dialog2.setMax(100);
        }
        requestQueue = Volley.newRequestQueue(MainActivity.this);
        // Course id and user token go in the query; for a guest the token is the text "default".
        String url = "https://exam-portal.example/api/homescreenpopup?course_id=" + relatedColorBean.getCourseId() +
                "&token="+relatedColorBean.getUsertoken();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Shown before the request is queued, so the spinner covers the whole round trip.
                dialog.show();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else {
            dialog2.show();
        }

        // Requesting Data from the server
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is dismissed on success and on error alike, before the body
                        // is read.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }else {
                            dialog2.dismiss();
                        }
                        try {
                            // A missing "popupdetails" array, or a missing key in one entry,
                            // throws JSONException. That ends the loop at that entry, and entries
                            // before it have already opened their dialogs.
                            JSONArray popupArray = response.getJSONArray("popupdetails");
                            List<homepopup> popupList = new ArrayList<>();
                            for (int i = 0; i < popupArray.length(); i++) {
                                JSONObject obj = popupArray.getJSONObject(i);
                                homepopup popup = new homepopup();
                                popup.setPopup_is_enable(obj.getString("popup_is_enable"));
                                popup.setPopup_message(obj.getString("popup_message"));
                                popup.setCourse_id(obj.getString("course_id"));
                                // Only the text "1" in any letter case enables the popup; "0", an
                                // empty string or any other value skips the entry.
                                if (obj.getString("popup_is_enable").equalsIgnoreCase("1")){
                                    gethome_popup(obj.getString("popup_message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Error path: the spinner is closed the same way, and only a generic tag is
                // logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }else {
                    dialog2.dismiss();
                }

                Log.e("Volley", "Error");
            }
        }) {

            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request in this class sends these same two headers.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };
        // Adding request to request queue
        requestQueue.add(jsonObjReq);
    }

    /**
     * Opens the server's HTML message in a dialog, but only when
     * InternetConnet.InternetConnection.checkConnection returns true; otherwise nothing is shown
     * and the message is dropped.
     */
    public void gethome_popup(String getmesg_frm_srvr) {
        boolean isConnected = InternetConnet.InternetConnection.checkConnection(MainActivity.this);
        if (isConnected) {
            // This local dialog shadows the field, so the progress spinner stored in the field is
            // left untouched.
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog.setContentView(R.layout.homescreen_msg_popup);
            TextView can = dialog.findViewById(R.id.close);
            // The close control is a Font Awesome glyph from the close_icon string, so it needs
            // this typeface.
            fontAwesomeFont = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
            can.setText(getString(R.string.close_icon));
            can.setTypeface(fontAwesomeFont);
            can.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            WebView web = dialog.findViewById(R.id.getmsg);
            // The server message is rendered as HTML, read as UTF-8 text as it stands, so "#" and
            // "%" in it stay plain characters.
            web.loadDataWithBaseURL(null, getmesg_frm_srvr, "text/html", "UTF-8", null);
            // The dialog stays up until the close glyph is tapped or the user dismisses it.
            dialog.show();
        }
    }



    /**
     * Tells the server a guest is leaving. It sends the push token as a single space,
     * reset_course_id "1", the device uuid (a space when empty), and the course and app ids.
     * Because a body is given, Volley sends it as a POST. The response is ignored, and an error
     * body is only parsed to see whether it is JSON.
     */
    private void guestlogoffToken() {
        JSONObject postparams = new JSONObject();
        try {
            postparams.put("push_notification_token" , " ");
            postparams.put("reset_course_id" , "1");
            String uuid = UniqueDeviceID.getUniqueId(MainActivity.this);
            postparams.put("uuid", uuid.equalsIgnoreCase("")?" ":uuid);
            postparams.put("course_id" , relatedColorBean.getCourseId());
            postparams.put("app_id" , getApplicationContext().getPackageName());
        }catch (Exception ex){
            ex.printStackTrace();
        }
        requestQueue = Volley.newRequestQueue(MainActivity.this);
        // The query carries the current token, which for a guest is "default".
        String url = "https://exam-portal.example/api/guestlogout?token="+relatedColorBean.getUsertoken();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, postparams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a failure that came with a response body is examined; a timeout or a
                // missing connection has no networkResponse.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String errorString = new String(response.data);
                    try {
                        new JSONObject(errorString);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };

        requestQueue.add(jsonObjReq);

    }

    /**
     * Same body as the guest logout without the uuid, posted to the user logout path with the
     * signed-in token in the query. The result is not waited for, since click9 clears the session
     * right after this call.
     */
    private void LogoffToken() {
        JSONObject postparams = new JSONObject();
        try {
            postparams.put("push_notification_token" , " ");
            postparams.put("reset_course_id" , "1");
            postparams.put("course_id" , relatedColorBean.getCourseId());
            postparams.put("app_id" , getApplicationContext().getPackageName());

        }catch (Exception ex){
            ex.printStackTrace();
        }
        requestQueue = Volley.newRequestQueue(MainActivity.this);
        String url = "https://exam-portal.example/api/userlogout?token="+relatedColorBean.getUsertoken();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, postparams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String errorString = new String(response.data);
                    try {
                        new JSONObject(errorString);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };

        requestQueue.add(jsonObjReq);

    }

    /**
     * Reads the profile for the stored token. When its course_id is empty or the text "null", it
     * posts the stored course id through updatecourse. It is called for guests too, with "default"
     * as the token.
     */
    private void getlist() {
        requestQueue = Volley.newRequestQueue(MainActivity.this);
        // No spinner exists yet on the first call from onCreate, as the comment below explains.
        String url = "https://exam-portal.example/api/user/getuserprofile?token=" + relatedColorBean.getUsertoken();

        // dialog and dialog2 are first assigned in homescreen_popup, which runs later in onCreate.
        // The try/catch on API 21 and above, and the null check below it, let this request and
        // updatecourse still run when neither has been built yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else if (dialog2 != null) {
            dialog2.show();
        }

        // Requesting Data from the server
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }else if (dialog2 != null) {
                            dialog2.dismiss();
                        }
                        try {
                            // org.json hands a JSON null back from getString as the text "null",
                            // which the second test catches. A missing "user" object or
                            // "course_id" key throws, and updatecourse is skipped.
                            JSONObject userObject = response.getJSONObject("user");
                            User user = new User();
                            user.setUser_id(userObject.getString("user_id"));
                            String course_id = userObject.getString("course_id");
                            if(course_id.equalsIgnoreCase("")){
                                updatecourse();
                            }else if(course_id.equalsIgnoreCase("null")){
                                updatecourse();
                            }
                            else if(course_id.equalsIgnoreCase(null)){
                                updatecourse();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }else if (dialog2 != null) {
                    dialog2.dismiss();
                }
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    int status = response.statusCode;
                }
                Log.e("Volley", "Error");
            }
        }) {

            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };
        // Adding request to request queue
        requestQueue.add(jsonObjReq);
    }

    /**
     * Posts the stored course id with the user token in the query, showing and hiding the same
     * spinner as getlist. It runs from getlist's response, after onCreate has returned, so
     * homescreen_popup may have built the spinner by then.
     */
    public void updatecourse () {
        JSONObject postparams = new JSONObject();
        try {
            // A failure while filling the body is only printed; the request is still sent.
            postparams.put("course_id" , relatedColorBean.getCourseId());

        }catch (Exception ex){
            ex.printStackTrace();
        }

        String url = "https://exam-portal.example/api/updatecourse?token="+relatedColorBean.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else if (dialog2 != null) {
            dialog2.show();
        }
        // This queue is local and built on the application context, unlike the activity-bound
        // field the other methods reuse.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, postparams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }else if (dialog2 != null) {
                            dialog2.dismiss();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }else if (dialog2 != null) {
                    dialog2.dismiss();
                }
                // On failure, Volley's error message is shown in a short toast.
                Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };

        requestQueue.add(jsonObjReq);

    }

    /**
     * Shows the clk17 row, which opens CustomerSupport, only when paid_user is "1". onCreate hides
     * it first, so it stays hidden until this runs.
     */
    public void updatetextview() {

        if (relatedColorBean.getPaid_user().equalsIgnoreCase("1")) {
            clk17.setVisibility(View.VISIBLE);
        } else {
            clk17.setVisibility(View.GONE);
        }
    }

    /**
     * Back first closes an open drawer. With the home fragment showing, it asks before finishing;
     * from any other fragment it swaps home back in. Every fragment in this class is committed
     * without a back-stack entry, so this is how back leaves a screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            FragmentManager f = getSupportFragmentManager();
            Fragment fragment1 = f.findFragmentById(R.id.content_frame);
            // The test is on the fragment's type, so any HomeActivity instance in the frame counts
            // as home.
            if (fragment1 instanceof  HomeActivity) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder
                        //set message
                        .setMessage("Do you want to Exit?")
                        //set positive button
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Only "Yes" finishes the activity; "No" just closes the question.
                                MainActivity.this.finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });


                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }else{

                // A new home instance replaces the current fragment rather than reusing an old
                // one.
                HomeActivity homeFragment = new HomeActivity();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, homeFragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void onResume() {
        // The title is reset to the stored course name on every resume, so a change stored by
        // another screen shows on return.
        setTitle(relatedColorBean.getCoursename());
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For an error the user can resolve, the
     * library's own dialog is shown with request code 2404 before false is returned; other errors
     * return false with no dialog.
     */
    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability =
                GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if(status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, 2404).show();
            }
            return false;
        }
        return true;
    }



    /**
     * First link of the check chain: moves on to startStep2, with no dialog to dismiss, only when
     * Play services is available.
     */
    private void startStep1() {

        if (isGooglePlayServicesAvailable()) {
            startStep2(null);
        }
    }

    /**
     * Returns false and opens the no-internet prompt when no active network is connected.
     * Otherwise it dismisses the prompt that called it, if any, runs startStep3 when
     * checkPermissions passes or requestPermissions when it does not, and returns true.
     */
    private Boolean startStep2(DialogInterface dialog) {
        ConnectivityManager manager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, which the test treats
        // like a disconnected one.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {

            promptInternetConnect();
            return false;
        }

        if (dialog != null) {
            dialog.dismiss();
        }
        if (checkPermissions()) {
            startStep3();
        } else {
            requestPermissions();
        }
        return true;
    }
    /**
     * Compares the class name against every service the ActivityManager reports as running and
     * returns true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    private void startStep3() {

    }


    /**
     * True only when write-storage, phone-state and media-image read are all granted; one missing
     * grant sends startStep2 to requestPermissions.
     */
    private boolean checkPermissions() {
        int permissionState3 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionState2 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        int permissionState1 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_MEDIA_IMAGES);
        return permissionState3 == PackageManager.PERMISSION_GRANTED &&
               permissionState2 == PackageManager.PERMISSION_GRANTED&&permissionState1== PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If the system says any of the three permissions needs a rationale, an indefinite snackbar
     * explains it and asks for all three once OK is tapped. Otherwise all three are requested at
     * once. Both paths use the shared request code, so the answer comes back through
     * onRequestPermissionsResult.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale3 =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean shouldProvideRationale2 =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_MEDIA_IMAGES);
        boolean shouldProvideRationale1 =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale3 || shouldProvideRationale1||shouldProvideRationale2) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");

            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_PHONE_STATE},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });

        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_PHONE_STATE},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }
    /**
     * Handles answers for request code 34 only, and checks just grantResults[0]. For the
     * three-permission request that is WRITE_EXTERNAL_STORAGE; for the request made in onCreate it
     * is READ_PHONE_STATE. An empty array means the request was interrupted, and nothing further
     * happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                Log.i(TAG, "Permission granted, updates requested, starting location updates");
                startStep3();
            } else {
                // Permission denied: point the user to the app settings screen.
                showSnackbar(R.string.permission_denied_explanation,
                        R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                // Opens the system app-details page for the package given in the
                                // Uri, where permissions can be granted by hand.
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        "com.belvitra.rrb.je", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    /**
     * Shows a {@link Snackbar}.
     *
     * @param mainTextStringId The id for the string resource for the Snackbar text.
     * @param actionStringId   The text of the action item.
     * @param listener         The listener associated with the Snackbar action.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the bar up until its action is tapped or it is dismissed. It is
        // anchored to the activity's root content view.
        Snackbar.make(findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }
    /**
     * Alert with a Refresh button. Refresh reruns startStep2 with this dialog, which dismisses it
     * once a network is up or opens a fresh prompt if the device is still offline.
     */
    private void promptInternetConnect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_alert_no_intenet);
        builder.setMessage(R.string.msg_alert_no_internet);
        builder.setPositiveButton(getString(R.string.btn_label_refresh),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if(startStep2(dialog)){
                            if (checkPermissions()) {
                                startStep3();
                            } else if (!checkPermissions()) {
                                requestPermissions();
                            } else if (!checkPermissions()) {
                                requestPermissions();
                            }

                        };
                    }
                });

        builder.create().show();
    }
    /**
     * Reports the signed-in user as active by posting is_active "1" with the token in the query.
     * The response is ignored, and an error body is only parsed to see whether it is JSON.
     */
    private void Is_Active() {
        JSONObject postparams = new JSONObject();
        try {
            postparams.put("is_active" , "1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String url = "https://exam-portal.example/api/useractive?token="+relatedColorBean.getUsertoken();
        requestQueue = Volley.newRequestQueue(MainActivity.this);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, postparams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String errorString = new String(response.data);
                    try {
                        new JSONObject(errorString);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap< >();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjReq);
    }
    /**
     * Registers a guest's push token by a POST that carries no user token. The guest is identified
     * by device uuid, course id and app id.
     */
    private void guest_notifications(String push_token) {
        JSONObject postparams = new JSONObject();
        try {
            postparams.put("push_notification_token" , push_token);
            // The stored full address is sent as geolocation unless it is the text "null", in
            // which case a single space goes instead; an empty address is sent as it is.
            postparams.put("geolocation" , !relatedColorBean.getFull_address().equalsIgnoreCase("null")?relatedColorBean.getFull_address():" ");
            String uuid = UniqueDeviceID.getUniqueId(MainActivity.this);
            // An empty uuid from UniqueDeviceID is sent as a single space, matching the guest
            // logout body.
            postparams.put("uuid", uuid.equalsIgnoreCase("")?" ":uuid);
            postparams.put("course_id" , relatedColorBean.getCourseId());
            postparams.put("app_id" , getApplicationContext().getPackageName());
        }catch (Exception ex){
            ex.printStackTrace();
        }
        requestQueue = Volley.newRequestQueue(MainActivity.this);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://exam-portal.example/api/guest/tokens", postparams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    int status = response.statusCode;
                }
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjReq);
    }
    /**
     * Asks the server for the current version for this course and app id and compares it with the
     * installed versionName. The test is plain inequality, ignoring case, with only the installed
     * side trimmed. Installed "2.1 " against "2.1" shows nothing, while "2.1" against "2.2", an
     * older "2.0", or a missing "version" key (read as empty) opens the popup. Request errors and
     * parse failures show nothing.
     */
    private void update_version(){
        requestQueue = Volley.newRequestQueue(MainActivity.this);
        URL = "https://exam-portal.example/api/version?course_id=" + relatedColorBean.getCourseId()+"&app_id="+getApplicationContext().getPackageName();

        // Requesting Data from the server
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject version = response.getJSONObject("Version");
                            // Reads this app's own package, so NameNotFoundException is caught
                            // only to satisfy the checked signature.
                            PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);

                            String installedVersion = pInfo.versionName;
                            installedVersion = installedVersion.trim();
                            String serverVersion = version.optString("version", "");
                                if (!installedVersion.equalsIgnoreCase(serverVersion)) {
                                    // Only on exactly API 21 does the popup use the Material light
                                    // no-action-bar dialog theme; every other level gets the
                                    // default dialog theme.
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                        update_dialog = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                                    } else {
                                        update_dialog = new Dialog(contextForDialog);
                                    }
                                    update_dialog.setContentView(R.layout.update_version_popup);
                                    // Not cancelable, so back and outside taps leave it up; the
                                    // close glyph and the b3 store button dismiss it.
                                    update_dialog.setCancelable(false);
                                    TextView can = update_dialog.findViewById(R.id.close);
                                final Button mybutton1 = update_dialog.findViewById(R.id.b1);
                                final Button mybutton2 = update_dialog.findViewById(R.id.b2);
                                Button mybutton3 = update_dialog.findViewById(R.id.b3);
                                    // Every button is tinted with the stored button color through
                                    // setButtonTint, which picks the tint path for the running API
                                    // level.
                                    setButtonTint(mybutton1,ColorStateList.valueOf(Color.parseColor(relatedColorBean.getButtonPrimaryColor().toString())));
                                    setButtonTint(mybutton2,ColorStateList.valueOf(Color.parseColor(relatedColorBean.getButtonPrimaryColor().toString())));
                                    setButtonTint(mybutton3,ColorStateList.valueOf(Color.parseColor(relatedColorBean.getButtonPrimaryColor().toString())));
                                    fontAwesomeFont = Typeface.createFromAsset(MainActivity.this.getAssets(), "fontawesome-webfont.ttf");
                                    can.setText(getString(R.string.close_icon));
                                    can.setTypeface(fontAwesomeFont);

                                    can.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            update_dialog.dismiss();
                                        }
                                    });
                                    mybutton3.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View arg0) {
                                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                                            // Opens the store's details page for this app's own
                                            // package through a market: link, then closes the
                                            // popup.
                                            storeIntent.setData(Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));

                                            startActivity(storeIntent);
                                            update_dialog.dismiss();
                                        }
                                    });
                                    update_dialog.show();
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };
        // Adding request to request queue
        requestQueue.add(jsonObjReq);
    }
    /**
     * On exactly API 21, an AppCompatButton takes the tint through its support setter. Other
     * levels, and buttons that are not AppCompatButton, go through
     * ViewCompat.setBackgroundTintList.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
    /**
     * Sends a signed-in user's push token with the course and app ids as a POST, with the user
     * token in the query. The response is ignored, and on error only the status code is read into
     * a local.
     */
    private void loged_notifications(String push_token) {
        JSONObject postparams = new JSONObject();
        try {
            postparams.put("push_notification_token" , push_token);

            postparams.put("course_id" , relatedColorBean.getCourseId());
            postparams.put("app_id" , getApplicationContext().getPackageName());
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The token in the query ties the push token to the signed-in account.
        String url = "https://exam-portal.example/api/pushnotificationtoken?token="+relatedColorBean.getUsertoken();

        requestQueue = Volley.newRequestQueue(MainActivity.this);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postparams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    int status = response.statusCode;
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjReq);
    }

}
