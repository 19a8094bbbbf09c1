/*
 * Lets a signed-in user view and edit their profile, with a photo taken from the gallery and
 * cropped. On start it loads the course list and, when online, the location list. The location
 * success handler then requests the profile, so the location data that the profile step looks up
 * always exists first. Those results fill the form fields and spinners. A gallery pick goes to a
 * crop screen, and the cropped picture is kept as JPEG bytes. Saving validates the form and posts
 * a multipart request. The shared RelatedColorBean supplies the token and theme colours and
 * receives the saved names, photo and course. The GET requests send a 400 reply to invalidToken
 * and any other server reply to logout.
 */
package com.belvitra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.picasso.Picasso;
import com.belvitra.Bean.LocationsBean;
import com.belvitra.Bean.RelatedColorBean;
import com.belvitra.Bean.User;
import com.belvitra.Bean.course;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateProfileAct extends AppCompatActivity {
    /**
     * Request code for the gallery pick; the crop screen answers under the separate code 500, and
     * onActivityResult tells the two steps apart by these numbers.
     */
    private static final int SELECT_PICTURE = 100;
    FloatingActionButton btnselectimg;
    Button updatebtn;
    Toolbar toolbar;
    /**
     * mobile is shown but disabled in onCreate, yet its text still goes through validate and into
     * the upload.
     */
    EditText firstname, lastname, email, mobile, hallticket, dateofbirth, institute;
    Spinner spin, course1;
    RequestQueue requestQueue;
    String URL;
    Typeface fontAwesomeFont;
    ImageView listimges, imageView;
    LinearLayout course_layout, location_lay;
    RelatedColorBean relatedColorBean;
    ProgressDialog dialogp;
    Dialog dialog, dialog1;
    List<User> user;
    /**
     * Filled by location() and then read by getlist() to find the user's location; it stays null
     * until the location response is parsed.
     */
    List<LocationsBean> details;
    int loc_id, getspinid, getseleceted;
    /**
     * Built by getcourses in response order, so a position in the course1 spinner is also an index
     * into this list.
     */
    List<course> courses;
    String course_id, Mobile, FirstName, LastName, Email, cat;
    TextView DatePicker;
    /**
     * Holds "img" until getByteData builds a photo file name; the save handler stores the photo
     * name only when it no longer equals "img".
     */
    String img_name = "img";
    TextInputLayout input_layout_email, input_layout_lname, input_layout_fname, input_layout_mobile;
    private Uri fileUri;
    private int mYear, mMonth, mDay, mHour, mMinute;
    private Uri selectedImageUri;
    /**
     * JPEG bytes of the last cropped picture; while null the upload carries no photo part.
     */
    private byte[] selectedimageby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_popup);
        relatedColorBean = new RelatedColorBean(this);

        // The status bar takes its colour from the stored theme colour, and translucency is
        // cleared so that the colour is drawn.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The colours are stored as strings and parsed with Color.parseColor, which throws
            // IllegalArgumentException for text it cannot read.
            window.setStatusBarColor(Color.parseColor(relatedColorBean.getStatusBarColor().toString()));
        }

        input_layout_fname = findViewById(R.id.input_layout_fn);
        input_layout_lname = findViewById(R.id.input_layout_ln);
        input_layout_email = findViewById(R.id.input_layout_email);
        input_layout_mobile = findViewById(R.id.input_layout_mob);
        input_layout_fname.setHint(getResources().getString(R.string.update_pro_firstname));
        input_layout_lname.setHint(getResources().getString(R.string.update_pro_lastname));
        input_layout_email.setHint(getResources().getString(R.string.update_pro_email));
        input_layout_mobile.setHint(getResources().getString(R.string.update_pro_mobile));

        firstname = findViewById(R.id.username);
        lastname = findViewById(R.id.last);
        email = findViewById(R.id.Email);
        mobile = findViewById(R.id.mobile);
        hallticket = findViewById(R.id.hallticket);
        institute = findViewById(R.id.institute);
        listimges = findViewById(R.id.selected_image);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(relatedColorBean.getToolbarBgColor().toString()));
        btnselectimg = findViewById(R.id.btnSelectImage);
        btnselectimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagechooser_popup();
            }
        });
        // The mobile number cannot be edited here; it is only filled from the profile response.
        mobile.setEnabled(false);
        course_layout = findViewById(R.id.course_layout);
        location_lay = findViewById(R.id.location_lay);

        // Both sections stay hidden, but their spinners are still filled by the course and
        // location requests.
        course_layout.setVisibility(View.GONE);
        location_lay.setVisibility(View.GONE);


        // Only one of dialog or dialogp is created, depending on the API level; every show and
        // dismiss branches on the same check so it touches the one that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                /*...........progressdialog.........*/
                dialog = new Dialog(UpdateProfileAct.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                /*...........progressdialog.........*/
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            /*...........progressdialog.........*/
            dialogp = new ProgressDialog(UpdateProfileAct.this);
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        /*...........progressdialog.........*/

        }

        toolbar.setTitle("Update Your Profile");
        toolbar.setTitleTextColor(Color.WHITE);
        // The course request starts here and shows the progress dialog built just above, so it
        // must come after that block.
        getcourses();
        updatebtn = findViewById(R.id.update);
        setButtonTint(updatebtn, ColorStateList.valueOf(Color.parseColor(relatedColorBean.getButtonPrimaryColor().toString())));
        updatebtn.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {


                // Connectivity is checked before validation, so offline the no-internet dialog
                // appears and the fields are not checked.
                if (InternetConnet.InternetConnection.checkConnection(UpdateProfileAct.this)) {
                    if (validate()) {
                        uploadmultipart();
                    }

                } else {
                    nointernet();
                }

            }

        });
        /*...location....*/
        if (InternetConnet.InternetConnection.checkConnection(UpdateProfileAct.this)) {
            // location() chains into getlist(), so the profile is only loaded when the device is
            // online at start.
            location();
        } else {
            nointernet();
        }
        /*...location....*/
    }


    /**
     * Shows an AlertDialog below Lollipop and a Material dialog otherwise; in both, tapping the
     * gallery row opens the picker and closes the popup.
     */
    public void imagechooser_popup() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfileAct.this);
            View mView = getLayoutInflater().inflate(R.layout.below_version_popup_dialog, null);
            builder.setView(mView);
            final LinearLayout gallery = mView.findViewById(R.id.gallery_linear);

            builder.setTitle("Add Photo!");
            final AlertDialog b = builder.create();
            b.show();
            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageChooser();
                    b.dismiss();
                }
            });


        } else {

            // This local dialog shadows the progress-dialog field, so opening or closing it leaves
            // the progress dialog alone.
            final Dialog dialog = new Dialog(UpdateProfileAct.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog.setContentView(R.layout.imagechosser_popup);
            TextView close = dialog.findViewById(R.id.close);
            // The icon font is loaded from assets each time the popup opens, and the close glyph
            // from the string resource is drawn with it.
            fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            close.setText(getString(R.string.close_icon));
            close.setTypeface(fontAwesomeFont);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            LinearLayout gallery = dialog.findViewById(R.id.gallery_linear);


            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageChooser();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // Select Image method
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The flow has two steps: the gallery result (100) gives a URI, which becomes a file path
        // for the crop screen, and the crop result (500) returns an "image-path" extra.
        if (requestCode == SELECT_PICTURE) {
            if (resultCode == RESULT_OK) {
                selectedImageUri = data.getData();
                String filemanagerstring = null;
                if (null != selectedImageUri) {


                    // The crop activity takes a file path, not a content URI, so the picked URI is
                    // turned into a path first.
                    filemanagerstring = FileUtils.getPath(this, selectedImageUri);

                    CropImage(filemanagerstring);


                }

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 500) {
            // When the crop screen returns no data or no path, the method returns and any earlier
            // selectedimageby is kept for the next save.
            if (data == null) {
                return;
            }
            String path = data.getStringExtra("image-path");
            if (path == null) {
                return;
            } else {
                Bitmap selectedBitmap = null;

                // The decoded bitmap is both shown in the preview and re-encoded below, so the
                // preview and the uploaded bytes come from the same image.
                selectedBitmap = BitmapFactory.decodeFile(path);
                listimges.setImageBitmap(selectedBitmap);
                // Each crop replaces the bytes that the next save sends, as the JPEG it names.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                selectedimageby = stream.toByteArray();

            }


        }


    }

    /**
     * Opens the crop screen for the given path with scaling on and a 4:3 aspect ratio; its result
     * arrives in onActivityResult under code 500.
     */
    public void CropImage(String file_path) {
        Intent intent = new Intent(UpdateProfileAct.this, CropImage.class);
        intent.putExtra("image-path", file_path);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);

        startActivityForResult(intent, 500);
    }


    /**
     * Checks that the email field holds a valid address.
     */

    private boolean checkValidation() {
        boolean ret = android.util.Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches();
        String vemail = email.getText().toString();
        if (vemail.contains("@")) {
            ret = android.util.Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches();
        } else {
            ret = false;
        }


        return ret;
    }

    // Start the Gallery Activity
    void openImageChooser() {
        // ACTION_PICK on external images lets the user choose a picture; the choice returns under
        // SELECT_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_PICTURE);
    }

    /*...........No Internet Dialog Box..........*/
    private void nointernet() {
        // Below Lollipop a plain AlertDialog is used, otherwise the custom layout; in both, OK
        // replaces content_frame with a HomeActivity fragment.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {

                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);

                // set dialog message
                alertDialogBuilder
                        .setMessage("Please check your data/WiFi  connection and try again later")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.content_frame, new HomeActivity());
                                ft.commit();

                            }
                        });

                // create alert dialog
                androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(UpdateProfileAct.this);

            // Kept in the dialog1 field so the button listener can cancel it; touches outside it
            // do not close it.
            dialog1 = new Dialog(UpdateProfileAct.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog1.setContentView(R.layout.internetconnection);
            dialog1.setCanceledOnTouchOutside(false);
            TextView titletxt = dialog1.findViewById(R.id.title);
            titletxt.setText("ExamPrep");
            TextView messagetxt = dialog1.findViewById(R.id.text);
            messagetxt.setText("Please check your data/WiFi \n connection and try again later");

            Button positivebutton = dialog1.findViewById(R.id.positive_button);
            positivebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.cancel();
                    Fragment fragment = new HomeActivity();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    fragmentTransaction.commit();

                }
            });


            dialog1.show();
        }


    }
    /*...........No Internet Dialog Box..........*/

    /*............Courses.......*/
    private void getcourses() {
        // Each loader builds its own request queue, and this one replaces the queue stored in
        // requestQueue.
        requestQueue = Volley.newRequestQueue(UpdateProfileAct.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
            // The try is there because dialog stays null if its construction above failed.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    } else
        {
            dialogp.show();
            }
        // The session token is sent as a query parameter, and the same token goes in the profile
        // and location URLs.
        URL = "https://examprep.example/api/course?token=" + relatedColorBean.getUsertoken();
        JsonObjectRequest getCourseList = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            dialogp.dismiss();
                        }


                        try {
                            //Parsing json array response response
                            JSONArray jsonArray = response.getJSONArray("courses");
                            course cc;
                            courses = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonobj = jsonArray.getJSONObject(i);
                                cc = new course();

                                cc.setCourse_id(jsonobj.getString("course_id"));
                                cc.setCourse_name(jsonobj.getString("course_name"));
                                cc.setCourse_image(jsonobj.getString("course_image"));
                                cc.setIs_enable_question_bank(jsonobj.getString("is_enable_question_bank"));

                                courses.add(cc);
                            }
                            // The names are copied in the same order as courses, so adapter
                            // position i matches courses.get(i).
                            String[] arraySpinner1 = new String[courses.size()];

                            for (int i = 0; i < arraySpinner1.length; i++) {
                                arraySpinner1[i] = courses.get(i).getCourse_name();
                            }

                            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(UpdateProfileAct.this,
                                    android.R.layout.simple_spinner_item, arraySpinner1);
                            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            course1 = findViewById(R.id.spinner_course);
                            course1.setAdapter(adapter1);
                            // The course stored earlier is selected again by its name when one is
                            // stored. ArrayAdapter.getPosition gives -1 when the name is not in
                            // the list.
                            if (!relatedColorBean.getCoursename().equalsIgnoreCase("")) {

                                int spinnerPosition1 = adapter1.getPosition(relatedColorBean.getCoursename());
                                course1.setSelection(spinnerPosition1);

                            }


                            // A Spinner also reports its first selection after layout, so this
                            // listener runs for the preselected course and writes it back to the
                            // bean.
                            course1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The selected course's id, name, image and question-bank flag
                                    // go into the bean; the first setCourseId is overwritten by
                                    // the next call.
                                    course_id = courses.get(position).getCourse_id();
                                    relatedColorBean.setCourseId("33");
                                    relatedColorBean.setCourseId(courses.get(position).getCourse_id()); //store course id
                                    relatedColorBean.setCoursename(courses.get(position).getCourse_name());// store course name
                                    relatedColorBean.setCourse_image(courses.get(position).getCourse_image()); //store course image
                                    relatedColorBean.setQuestionbank_enable(courses.get(position).getIs_enable_question_bank()); //store is question bank enables

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }

                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            dialogp.dismiss();
                        }
                        // Only a reply with a body is routed: 400 goes straight to invalidToken
                        // and any other status goes to the logout dialog. A timeout or a lost
                        // connection has no networkResponse and is only logged.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            switch (networkResponse.statusCode) {
                                case 400:
                                    invalidToken();
                                    break;
                                default:
                                    logout();
                            }
                        }

                        Log.e("Volley", "Error");
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(getCourseList);

    }
    /*...............get course..............*/

    /*..............get profile list...........*/
    private void getlist() {
        // Called only from location()'s success handler, after details and spin have been set.
        requestQueue = Volley.newRequestQueue(UpdateProfileAct.this); // this = context
        URL = "https://examprep.example/api/user/getuserprofile?token=" + relatedColorBean.getUsertoken();

            /*...........progressdialog.........*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        JsonObjectRequest getUserProfile = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {

                /*...........progressdialog.........*/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();

                }
                try {
                    // Everything is read from the "user" object; a missing key throws, and the
                    // catch leaves the rest of the form unfilled.
                    JSONObject jsonobj = response.getJSONObject("user");

                    User uu = new User();
                    uu.setUser_id(jsonobj.getString("user_id"));
                    uu.setFirst_name(jsonobj.getString("first_name"));
                    uu.setLast_name(jsonobj.getString("last_name"));
                    uu.setMobile(jsonobj.getString("mobile"));
                    uu.setEmail(jsonobj.getString("email"));
                    uu.setStatus(jsonobj.getString("status"));
                    uu.setBlocked(jsonobj.getString("blocked"));
                    uu.setPhoto(jsonobj.getString("photo"));

                    /*..........location........*/
                    uu.setLocation_id(jsonobj.getString("location_id"));
                    // A bean with the user's location id and the stored location name is looked up
                    // with List.indexOf, which uses LocationsBean.equals; -1 keeps the selection
                    // that location() made by name.
                    LocationsBean userLocation = new LocationsBean();
                    userLocation.setId(uu.getLocation_id());
                    userLocation.setName(relatedColorBean.getLoc_name());
                    int spinnerPosition = details.indexOf(userLocation);
                    if (spinnerPosition != -1) {
                        spin.setSelection(spinnerPosition);
                    }
                    /*.........location...........*/
                    uu.setHallticket(jsonobj.getString("hallticket"));
                    uu.setTraining_institute(jsonobj.getString("training_institute"));
                    // Android's getString turns a JSON null into the text "null". Such a value, or
                    // a single space, is shown as one space; because validate trims, a first name
                    // shown that way still fails until the user types one.
                    if (uu.getFirst_name().trim().equalsIgnoreCase("null") || uu.getFirst_name().equalsIgnoreCase(null) || uu.getFirst_name().equalsIgnoreCase(" ")) {

                        firstname.setText(" ");
                    } else {
                        firstname.setText(uu.getFirst_name());

                    }
                    if (uu.getLast_name().trim().equalsIgnoreCase("null") || uu.getLast_name().equalsIgnoreCase(null) || uu.getLast_name().equalsIgnoreCase(" ")) {
                        lastname.setText(" ");
                    } else {
                        lastname.setText(uu.getLast_name());
                    }
                    if (uu.getHallticket().trim().equalsIgnoreCase("null") || uu.getHallticket().equalsIgnoreCase(null) || uu.getHallticket().equalsIgnoreCase(" ")) {
                        hallticket.setText(" ");
                    } else {
                        hallticket.setText(uu.getHallticket());
                    }
                    if (uu.getTraining_institute().trim().equalsIgnoreCase("null") || uu.getTraining_institute().equalsIgnoreCase(null) || uu.getTraining_institute().equalsIgnoreCase(" ")) {

                        institute.setText(" ");
                    } else {
                        institute.setText(uu.getTraining_institute());
                    }

                    email.setText(uu.getEmail());
                    mobile.setText(uu.getMobile());



                    // The raw server values go into the bean, including the "null" text that the
                    // form replaced with a space.
                    relatedColorBean.setF_name(jsonobj.getString("first_name"));
                    relatedColorBean.setL_name(jsonobj.getString("last_name"));
                    relatedColorBean.setUser_photo(jsonobj.getString("photo"));

                    // An empty photo name shows the bundled placeholder; otherwise Picasso loads
                    // the file name from the users storage folder into the preview.
                    if (uu.getPhoto().equalsIgnoreCase("") || uu.getPhoto().equalsIgnoreCase(null)) {
                        listimges.setImageResource(R.mipmap.profile);
                    } else {
                        Picasso.with(UpdateProfileAct.this).load("https://examprep.example/public/storage/users/" + uu.getPhoto()).into(listimges);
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    dialogp.dismiss();

                }
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 400:
                            invalidToken();
                            break;

                        default:
                            logout();


                    }
                }

                Log.e("Volley", "Error");
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(getUserProfile);
    }
    /*..............get profile list...........*/


    public static void setButtonTint(Button button, ColorStateList tint) {
        // Only on API 21 exactly is an AppCompatButton tinted through its support tint list; every
        // other case uses ViewCompat.setBackgroundTintList.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton)
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        else
            ViewCompat.setBackgroundTintList(button, tint);
    }

    /*....location...*/


    public void location() {

        // No progress dialog is shown for this request; the course request's dialog is the one on
        // screen at start.
        requestQueue = Volley.newRequestQueue(UpdateProfileAct.this); // this = context

        String url =  "https://examprep.example/api/location?token=" + relatedColorBean.getUsertoken();

        JsonObjectRequest getStudentLocationList = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {

                try {

                    // Each location needs an "id" and a "location" name; the names fill the
                    // spinner in list order, so spinner positions match indexes in details.
                    JSONArray jsonArray = response.getJSONArray("locations");
                    details = new ArrayList<LocationsBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobj = jsonArray.getJSONObject(i);

                        LocationsBean ll = new LocationsBean();
                        ll.setId(jsonobj.getString("id"));
                        ll.setName(jsonobj.getString("location"));

                        details.add(ll);


                    }
                    String[] arraySpinner = new String[details.size()];
                    for (int j = 0; j < details.size(); j++) {
                        arraySpinner[j] = details.get(j).getName();
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(UpdateProfileAct.this,
                            android.R.layout.simple_spinner_item, arraySpinner);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin = findViewById(R.id.location);
                    spin.setAdapter(adapter);
                    // The location stored earlier is selected again by its name before the profile
                    // request can refine it by id.
                    if(!relatedColorBean.getLoc_name().equalsIgnoreCase("")){
                        int spinnerPosition = adapter.getPosition(relatedColorBean.getLoc_name());
                        spin.setSelection(spinnerPosition);
                    }

                    spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    // The profile is requested only after details and spin exist, so a failed
                    // location request means the profile is never loaded.
                    getlist();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors use the same routing as the course request: 400 goes to invalidToken and
                // any other server status goes to logout.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 400:
                            invalidToken();
                            break;
                        default:
                            logout();
                    }
                }
                Log.e("Volley", "Error");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(getStudentLocationList);
    }

    //Send data on server to update.
    private void uploadmultipart() {
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? dialog : dialogp).show();
        // The update is posted as multipart to the profile endpoint, with the token in the query
        // string like the GET requests.
        String url = "https://examprep.example/api/user/postuserprofile?token=" + relatedColorBean.getUsertoken();
        VolleyMultipartRequest smr = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? dialog : dialogp).dismiss();

                // getByteData runs while the request body is built, before this response arrives,
                // so img_name already holds the new file name when a photo was sent.
                if (!img_name.equalsIgnoreCase("img")) {
                    relatedColorBean.setUser_photo(img_name);
                }

                TastyToast.makeText(UpdateProfileAct.this, "saved Successfully!", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                // The entered email and names go into the bean, then MainActivity is started in a
                // fresh task and this screen finishes.
                relatedColorBean.setUser_mail(email.getText().toString());
                relatedColorBean.setF_name(firstname.getText().toString());
                relatedColorBean.setL_name(lastname.getText().toString());
                Intent in = new Intent(UpdateProfileAct.this, MainActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces the flag that addFlags set just above, so the intent carries
                // only CLEAR_TASK and NEW_TASK.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                UpdateProfileAct.this.startActivity(in);
                UpdateProfileAct.this.finish();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? dialog : dialogp).dismiss();
                // Upload errors only show a toast and the form stays open; no status code is
                // routed to login here.
                Toast.makeText(UpdateProfileAct.this, "Sorry! Failed to update profile", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The three text fields and the mobile field go as form fields; the location
                // spinner's choice is not included.
                params.put("email", email.getText().toString());
                params.put("mobile", mobile.getText().toString());
                params.put("first_name", firstname.getText().toString());
                params.put("last_name", lastname.getText().toString());
                params.put("course_id", "33");
                relatedColorBean.setCourseId("33");

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The photo part is added only after a crop; its name is an underscore, the
                // current millisecond clock and ".jpg", sent as image/jpeg.
                if (selectedimageby != null)

                {
                    img_name = "_" + System.currentTimeMillis() + ".jpg";
                    params.put("photo", new DataPart(img_name, selectedimageby, "image/jpeg"));
                }
                return params;


            }
        };
        // Each try waits up to 5000 ms, with Volley's default retry count and backoff multiplier.
        smr.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The upload uses a new queue built on the application context, not the field queue that
        // the loaders use.
        Volley.newRequestQueue(getApplicationContext()).add(smr);
    }

    /**
     * Shown for any server error except 400 from the GET requests; OK clears the session through
     * invalidToken and closes this screen.
     */
    public void logout() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setMessage("Your session has been expired. Please login again");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {

                invalidToken();

                UpdateProfileAct.this.finish();
            }
        });


        builder.show();
    }

    public void invalidToken() {
        // The session is reset by clearing the user id and setting the token to "default", then
        // login opens as a new task that clears the old one.
        relatedColorBean.setUser_id("");
        relatedColorBean.setUsertoken("default");
        Intent in = new Intent(UpdateProfileAct.this, LoginActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        UpdateProfileAct.this.finish();
    }

    /**
     * Every check runs even after one fails, so all invalid fields show their errors at once: an
     * empty first name and "abc" as email give two errors and false.
     */
    public boolean validate() {
        boolean valid = true;

        String name = firstname.getText().toString().trim();


        if (name.length() == 0) {
            firstname.setError("Please enter first name");
            valid = false;
        }
        String lname = lastname.getText().toString().trim();


        if (lname.length() == 0) {
            lastname.setError("Please enter  lastname");
            valid = false;
        }
        // This local Mobile shadows the field of the same name, so the field keeps its value.
        String Mobile = mobile.getText().toString().trim();


        if (Mobile.length() == 0) {
            mobile.setError("Please enter valid mobile number");
            valid = false;
        }

        if (checkValidation() == false) {
            email.setError("please enter valid email");
            valid = false;

        }
        return valid;
    }


    @Override
    public void onBackPressed() {
        // Back is overridden without calling super, so the back key never leaves this screen; both
        // buttons only close the prompt.
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(
                UpdateProfileAct.this);
        alertDialog.setMessage("Please fill the details to continue");

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

}
