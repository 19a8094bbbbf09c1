/*
 * Lets a signed-in user view and edit their profile in a fragment. It loads courses, locations and
 * the current profile from a web API, fills the form and spinners, and posts changes back with an
 * optional photo. onCreateView starts the courses request and, when online, the locations request.
 * The locations request starts the profile request from its success handler, because the profile
 * step needs the loaded location list to pick the spinner entry. A photo goes through a gallery
 * pick and then a crop screen, and its JPEG bytes are kept until the update button sends them in
 * one multipart request. relatedColorBean is the shared store: the code reads the token and saved
 * names from it and writes to it after responses.
 */
package com.belvitra;

import android.app.Activity;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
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

/**
 * Form views are found in onCreateView and filled later by Volley callbacks on the main thread.
 * The fields hold state shared between those callbacks, the click handlers and onActivityResult.
 */
public class EditProfile extends Fragment {

    TextView DatePicker;
    private int mYear, mMonth, mDay, mHour, mMinute;
    Spinner spin,course1;
    Button updatebtn;
    /**
     * URL is overwritten by getcourses and getlist. img_name starts as the sentinel "img" and only
     * changes when getByteData attaches a photo, which is how the upload's success handler tells
     * whether to store a new photo name.
     */
    String URL,course_id,img_name="img";
    ImageView imageView;
    List<User> user;
    int loc_id,getseleceted,getspinid;

    /**
     * Only one of dialog and dialogp is created in onCreateView, chosen by API level: dialog from
     * Lollipop on, dialogp below. Every show and dismiss repeats the same API test, so each
     * touches the one that exists.
     */
    ProgressDialog dialogp;
    RelatedColorBean relatedColorBean;
    RequestQueue requestQueue;
    EditText firstname, lastname, email, mobile, dateofbirth,hallticket,institute;
    /**
     * cat receives the id of the location picked in the location spinner.
     */
    String cat,FirstName, LastName, Mobile, Email;
    FloatingActionButton btnselectimg;
    /**
     * details and courses are rebuilt from each response in server order. The spinner adapters are
     * built from them in that same order, so a spinner position indexes straight into the list.
     */
    List<LocationsBean> details;
    List<course> courses;
    Dialog dialog,dialog1;
    Typeface fontAwesomeFont;
    TextInputLayout input_layout_fname,input_layout_lname,input_layout_mobile,input_layout_email;
    private Uri fileUri;

   /**
    * Shows the profile photo: the bundled default, the server image, or the latest crop.
    */
   ImageView listimges;
    /**
     * Request code for the gallery pick; the crop screen uses 500, and onActivityResult branches
     * on these two.
     */
    private static final int SELECT_PICTURE = 100;
    private Uri selectedImageUri;
    /**
     * JPEG bytes of the latest crop, null until a crop returns.
     */
    private byte[] selectedimageby;
    /**
     * Set GONE in onCreateView and not made visible again anywhere in this class.
     */
    LinearLayout course_layout;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.edit_profile, container, false);
        Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        // Built before any request, since every URL needs its saved token and the spinners need
        // its saved names.
        relatedColorBean = new RelatedColorBean(getActivity());
        input_layout_fname = view.findViewById(R.id.input_layout_fn);
        input_layout_lname = view.findViewById(R.id.input_layout_ln);
        input_layout_email = view.findViewById(R.id.input_layout_email);
        input_layout_mobile= view.findViewById(R.id.input_layout_mob);
        input_layout_fname.setHint(getResources().getString(R.string.edit_pro_firstname));
        input_layout_lname.setHint(getResources().getString(R.string.edit_pro_lastname));
        input_layout_email.setHint(getResources().getString(R.string.edit_pro_email));
        input_layout_mobile.setHint(getResources().getString(R.string.edit_pro_mobile));



        firstname = view.findViewById(R.id.username);
        lastname = view.findViewById(R.id.last);
        email = view.findViewById(R.id.Email);
        mobile = view.findViewById(R.id.mobile);
        hallticket = view.findViewById(R.id.hallticket);
        institute = view.findViewById(R.id.institute);
        listimges=view.findViewById(R.id.selected_image);

        // The mobile number comes from the profile and can't be edited here, yet it is still sent
        // with each update.
        mobile.setEnabled(false);


        btnselectimg=view.findViewById(R.id.btnSelectImage);
        btnselectimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagechooser_popup();
            }
        });

        course_layout=view.findViewById(R.id.course_layout);
        course_layout.setVisibility(View.GONE);

        // From Lollipop on, a borderless custom layout on a transparent window; below it, a
        // spinner-style ProgressDialog. Both can be closed with the back button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp = new ProgressDialog(getActivity());
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }

        // Runs without the connectivity check used for location() below. With no network its error
        // listener finds no network response, so it only dismisses the dialog and logs.
        getcourses();

        updatebtn = view.findViewById(R.id.update);
        // Color.parseColor throws on a saved color string it can't read, so the stored value must
        // be a valid color.
        setButtonTint(updatebtn, ColorStateList.valueOf(Color.parseColor(relatedColorBean.getButtonPrimaryColor().toString())));
        this.updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs only when online. Offline, the no-internet dialog shows and
                // nothing is sent.
                if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
                    // A blank field or the literal text "null" counts as missing. The checks stop
                    // at the first failing field, so only one error shows at a time.
                    if (firstname.getText().toString().trim().equalsIgnoreCase("") ||
                            firstname.getText().toString().equalsIgnoreCase("null")||
                            firstname.getText().toString().equalsIgnoreCase(null))
                    {
                        firstname.setError("please enter your first name");
                    } else if (lastname.getText().toString().trim().equalsIgnoreCase("") ||
                            lastname.getText().toString().equalsIgnoreCase("null")||
                            lastname.getText().toString().equalsIgnoreCase(null))
                    {
                        lastname.setError("please enter your last name");
                    } else if (!checkValidation()) {
                        email.setError("please enter valid email");
                    } else if (mobile.getText().toString().equalsIgnoreCase("")||
                            mobile.getText().toString().equalsIgnoreCase("null")||
                            mobile.getText().toString().equalsIgnoreCase(null))
                    {
                        mobile.setError("please enter your mobile number");
                    } else {
                        // Reached only when the name, email and mobile checks have all passed.
                        uploadmultipart();

                    }
                } else {
                    nointernet();
                }
            }
        });

        // location() fetches the location list and then chains getlist(), so the form only fills
        // once locations are loaded.
        if (InternetConnet.InternetConnection.checkConnection(getActivity())){
            location();
        }else {
            nointernet();
        }




        return view;
    }
    /**
     * Offers a gallery option in a dialog styled by API level. Either way, tapping it starts the
     * picker and then dismisses the dialog.
     */
    public void imagechooser_popup(){

        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
            View mView = getLayoutInflater().inflate(R.layout.below_version_popup_dialog, null);
            mBuilder.setView(mView);

            LinearLayout btngallery = mView.findViewById(R.id.gallery_linear);

            mBuilder.setTitle("Add Photo!");


            final AlertDialog dialog = mBuilder.create();
            dialog.show();



            btngallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    openImageChooser();
                    dialog.dismiss();
                }
            });
        }
        else {
        // From Lollipop on, a full Material dialog whose close glyph is drawn with the bundled
        // icon font.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.imagechosser_popup);

        TextView closetext=dialog.findViewById(R.id.close);

        fontAwesomeFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        closetext.setText(getString(R.string.close_icon));
        closetext.setTypeface(fontAwesomeFont);

        closetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        LinearLayout btngallery = dialog.findViewById(R.id.gallery_linear);
        btngallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageChooser();
                dialog.dismiss();
            }
        });
        dialog.show();
        }
    }
    /**
     * Handles two steps of the photo flow. The gallery pick (SELECT_PICTURE) passes its file path
     * to the crop screen, and the crop result (500) is decoded, shown and stored as JPEG bytes.
     * Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_PICTURE) {
            if (resultCode == Activity.RESULT_OK)
            {
                // Get the url from data
                selectedImageUri = data.getData();
                if (null != selectedImageUri)
                {
                    // Get the path from the Uri

                    String path = FileUtils.getPath(getActivity(), selectedImageUri);
                    
                  CropImage(path);
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
               Toast.makeText(getActivity(), "User cancelled image capture",
                        Toast.LENGTH_SHORT).show();
            }
            else
            // failed to capture image
            {
               Toast.makeText(getActivity(),  "Sorry! Failed to capture image",
                        Toast.LENGTH_SHORT).show();
            }
        }
        else if (requestCode == 500) {
            // A crop screen closed without a result, or without an image-path extra, leaves the
            // previous image and bytes untouched.
            if(data == null){
                return;
            }
            String filePath = data.getStringExtra("image-path");
            if (filePath==null){
                return;
            }


            Bitmap bitmap = BitmapFactory.decodeFile(filePath);

            //Setting the Bitmap to ImageView
            listimges.setImageBitmap(bitmap);
            // The encoded bytes are what getByteData attaches to the upload, so the latest crop is
            // the one sent. While they stay null the profile is posted without a photo.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            selectedimageby = stream.toByteArray();

        }
    }
    /**
     * Starts the crop activity on the picked file with a 4:3 aspect and scaling on. Its result
     * comes back under request code 500, with the cropped file's path in "image-path".
     */
    public void CropImage(String path){
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        startActivityForResult(intent, 500);
    }
    /**
     * Returns false for any text without "@"; otherwise it returns whether the whole string
     * matches Patterns.EMAIL_ADDRESS. Example: "a@b" has an "@" but no dotted domain, so the
     * pattern fails and false comes back.
     */
    private boolean checkValidation() {

        String Email = email.getText().toString();
        String checkemail = "@";

        if (Email.contains(checkemail)) {

            CharSequence target = email.getText().toString();
            if (Patterns.EMAIL_ADDRESS.matcher(target).matches())

                return true;
            else

                return false;

        } else

            return false;

    }
    /**
     * ACTION_PICK over external-storage images; the chosen Uri arrives in onActivityResult under
     * SELECT_PICTURE.
     */
    void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_PICTURE);
    }

    /**
     * Shows a connection-error dialog whose button replaces this fragment with HomeActivity in
     * content_frame, taking the user off the form.
     */
    private void nointernet() {
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                builder.setMessage("Please check your data/WiFi  connection and try again later");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, new HomeActivity());
                        transaction.commit();
                    }
                });
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {


            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            // A tap outside doesn't close this dialog, so the button's handler, which navigates
            // away, is the intended exit.
            dialog1 = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog1.setContentView(R.layout.internetconnection);
            dialog1.setCanceledOnTouchOutside(false);

            TextView title = dialog1.findViewById(R.id.title);
            title.setText("LearnHub");

            TextView text = dialog1.findViewById(R.id.text);
            text.setText("Please check your data/WiFi \n connection and try again later");

            Button dialogButton = dialog1.findViewById(R.id.positive_button);
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.cancel();

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, new HomeActivity());
                    transaction.commit();
                }
            });
            dialog1.show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Runs after onCreateView each time the view is created, so the title is reset on every
        // visit.
        getActivity().setTitle("Edit Profile");




    }

    /**
     * Asks the view for focus and, only if it gets it, sets the window to keep the soft keyboard
     * visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Keeps the view it was built for; its three TextWatcher callbacks have empty bodies.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void afterTextChanged(Editable editable) {


        }
    }


        /**
         * Loads the course list with the saved token, fills the course spinner and preselects the
         * saved course name. The progress dialog it shows is also used by getlist, so whichever of
         * the two answers first dismisses it.
         */
        private void getcourses() {
            // A new request queue is made on each call; the field keeps only the latest one.
            requestQueue = Volley.newRequestQueue(getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                dialogp.show();
            }
        URL = "https://learnhub.example/api/course?token=" + relatedColorBean.getUsertoken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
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


                            final JSONArray jA = response.getJSONArray("courses");

                            // Each course reads course_id, course_name and course_image. A missing
                            // key throws before the adapter is set, and the catch below leaves the
                            // spinner unfilled.
                            courses = new ArrayList<course>();
                            for (int i = 0; i < jA.length(); i++) {
                                final JSONObject jO = jA.getJSONObject(i);
                                course mypojo = new course();
                                mypojo.setCourse_id(jO.getString("course_id"));
                                mypojo.setCourse_name(jO.getString("course_name"));
                                mypojo.setCourse_image(jO.getString("course_image"));


                                courses.add(mypojo);
                            }
                            String[] items1 = new String[courses.size()];
                            for (int i = 0; i < items1.length; i++) {

                                items1[i] = courses.get(i).getCourse_name();


                            }


                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items1);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            course1 = getActivity().findViewById(R.id.spinner_course);

                            course1.setAdapter(adapter);

                            // getPosition returns -1 when the saved name is not among the loaded
                            // course names.
                            if (!relatedColorBean.getCoursename().equalsIgnoreCase("")) {

                               int getseleceted = adapter.getPosition(relatedColorBean.getCoursename());
                               course1.setSelection(getseleceted);

                                       }

                            // Picking a course saves its id, name, image and question-bank flag in
                            // the shared store, and keeps the id in course_id.
                            course1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    course_id=courses.get(i).getCourse_id();
                                    relatedColorBean.setCourseId("33");
                                    relatedColorBean.setCourseId(courses.get(i).getCourse_id());
                                    relatedColorBean.setCoursename(courses.get(i).getCourse_name());
                                    relatedColorBean.setCourse_image(courses.get(i).getCourse_image());
                                    relatedColorBean.setQuestionbank_enable(courses.get(i).getIs_enable_question_bank());
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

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
                // Only replies with a body reach the switch: 400 clears the session and opens
                // login at once, and any other status asks the user to log in again. Timeouts and
                // no-network errors carry no response and are only logged.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    switch (response.statusCode) {
                        case 400:
                            invalidToken();
                            break;

                        default:
                            logout();
                            break;
                    }
                }

                Log.e("Volley", "Error");
            }
        }
        ) {

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sent with each request; the token travels in the URL query, not in a header.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
            //Adding JsonObject Request to Queue

            requestQueue.add(jsonObjectRequest);
    }
  /**
   * Loads the current profile and copies it into the form, the shared store and the photo view. It
   * must run after location() has filled details, because it looks up the profile's location
   * there. location() calls it from its success handler for that reason.
   */
  private void getlist() {

        requestQueue = Volley.newRequestQueue(getActivity());
        URL = "https://learnhub.example/api/user/getuserprofile?token=" + relatedColorBean.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new com.android.volley.Response.Listener<JSONObject>() {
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

                            // Every key read with getString must exist. A missing one throws, and
                            // the catch skips all later steps, leaving the remaining fields
                            // unfilled.
                            final JSONObject obj = response.getJSONObject("user");

                            User mypojo = new User();

                            mypojo.setUser_id(obj.getString("user_id"));
                            mypojo.setFirst_name(obj.getString("first_name"));
                            mypojo.setLast_name(obj.getString("last_name"));

                            mypojo.setMobile(obj.getString("mobile"));
                            mypojo.setEmail(obj.getString("email"));
                            mypojo.setStatus(obj.getString("status"));

                            mypojo.setBlocked(obj.getString("blocked"));
                            mypojo.setPhoto(obj.getString("photo"));

                            mypojo.setLocation_id(obj.getString("location_id"));

                            LocationsBean s = new LocationsBean();
                            s.setId(mypojo.getLocation_id());
                            s.setName(relatedColorBean.getLoc_name());
                            // indexOf compares with LocationsBean.equals, so finding index i
                            // depends on that comparison. The index fits spin because its adapter
                            // was built from details in the same order. On -1, the earlier
                            // name-based selection stays.
                            int i = details.indexOf(s);

                            if (i != -1) {
                                spin.setSelection(i);
                            }

                            mypojo.setHallticket(obj.getString("hallticket"));
                            mypojo.setTraining_institute(obj.getString("training_institute"));



                            // A name that is "null" or a single space shows as one space. The
                            // update check trims, so such a placeholder fails validation until a
                            // real name is typed. The hall ticket falls back to an empty string
                            // instead.
                            if (!mypojo.getFirst_name().trim().equalsIgnoreCase("null") && !mypojo.getFirst_name().equalsIgnoreCase(null)&&!mypojo.getFirst_name().equalsIgnoreCase(" ")) {
                                firstname.setText(mypojo.getFirst_name());
                            } else {
                                firstname.setText(" ");
                            }
                            if (!mypojo.getLast_name().trim().equalsIgnoreCase("null") && !mypojo.getLast_name().equalsIgnoreCase(null)&&!mypojo.getLast_name().equalsIgnoreCase(" ")) {
                                lastname.setText(mypojo.getLast_name());
                            } else {
                                lastname.setText(" ");
                            }
                            if (!mypojo.getHallticket().trim().equalsIgnoreCase("null") && !mypojo.getHallticket().equalsIgnoreCase(null)&&!mypojo.getHallticket().equalsIgnoreCase(" ")) {
                                hallticket.setText(mypojo.getHallticket());
                            } else {
                                hallticket.setText("");
                            }
                            if (!mypojo.getTraining_institute().trim().equalsIgnoreCase("null") && !mypojo.getTraining_institute().equalsIgnoreCase(null)&&!mypojo.getTraining_institute().equalsIgnoreCase(" ")) {
                                institute.setText(mypojo.getTraining_institute());
                            } else {
                                institute.setText(" ");
                            }

                            // Email and mobile are set without the "null" checks the other fields
                            // get.
                            email.setText(mypojo.getEmail());

                            mobile.setText(mypojo.getMobile());

                            // The store receives the raw server values, including "null", not the
                            // cleaned text shown in the fields.
                            relatedColorBean.setF_name(obj.getString("first_name"));
                            relatedColorBean.setL_name(obj.getString("last_name"));
                            relatedColorBean.setUser_photo(obj.getString("photo"));

                            // An empty photo name shows the bundled default image; any other name
                            // is loaded by Picasso from the users' storage path.
                            if (mypojo.getPhoto().equalsIgnoreCase("")|| mypojo.getPhoto().equalsIgnoreCase(null) ){
                                listimges.setImageResource(R.mipmap.profile);
                            }
                            else {
                                Picasso.with(getActivity()).
                                        load("https://learnhub.example/public/storage/users/" + mypojo.getPhoto()).
                                        into(listimges);
                                        }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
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
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    switch (response.statusCode) {
                        case 400:
                            invalidToken();
                            break;

                        default:
                            logout();
                            break;
                    }
                }

                Log.e("Volley", "Error");
            }
        }
        ) {

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }


        };
        //Adding JsonObject Request to Queue
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * On API 21 exactly, an AppCompatButton gets its support tint setter. Every other case,
     * including all other API levels, goes through ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            if (button instanceof AppCompatButton) {
                ((AppCompatButton) button).setSupportBackgroundTintList(tint);
            } else {
                ViewCompat.setBackgroundTintList(button, tint);
            }
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

    /**
     * Loads the locations, fills the location spinner, preselects the saved location name and then
     * calls getlist(). It shows no progress dialog of its own. A parse failure jumps to the catch
     * before getlist(), so the profile is then never loaded.
     */
    public void location(){
        requestQueue = Volley.newRequestQueue(getActivity());
        String URL = "https://learnhub.example/api/location?token="+relatedColorBean.getUsertoken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        try {


                            final JSONArray jA = response.getJSONArray("locations");

                            details = new ArrayList<LocationsBean>();
                            for (int i = 0; i < jA.length(); i++) {
                                final JSONObject jO = jA.getJSONObject(i);
                                LocationsBean mypojo = new LocationsBean();
                                mypojo.setId(jO.getString("id"));
                                mypojo.setName(jO.getString("location"));

                                details.add(mypojo);
                            }
                            String[] items1 = new String[details.size()];
                            for (int i = 0; i < items1.length; i++) {

                                items1[i] = details.get(i).getName();


                            }


                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items1);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Found through the activity, so the fragment's view must already be
                            // in the activity's hierarchy when this response arrives.
                            spin = getActivity().findViewById(R.id.location);

                            spin.setAdapter(adapter);

                            if (!relatedColorBean.getLoc_name().equalsIgnoreCase("")){

                                int getseleceted = adapter.getPosition(relatedColorBean.getLoc_name());
                                spin.setSelection(getseleceted);
                            }
                            // A pick stores the location id in cat and its name in the shared
                            // store, so the next visit preselects it by name.
                            spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    cat = details.get(i).getId();
                                    relatedColorBean.setLoc_name(details.get(i).getName().toString());

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                            // Called last, so details and spin are ready when the profile response
                            // looks up its location.
                            getlist();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    switch (response.statusCode) {
                        case 400:
                            invalidToken();
                            break;
                        default:
                            logout();
                            break;
                    }
                }
                Log.e("Volley", "Error");
            }
        }
        ) {

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }

        };
        //Adding JsonObject Request to Queue
        requestQueue.add(jsonObjectRequest);



    }

    /**
     * Posts the form fields and, when image bytes exist, the photo as one multipart request. On
     * success it restarts MainActivity and closes this one; on failure it closes the progress
     * dialog and says so in a toast.
     */
    private void uploadmultipart() {
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? dialog : dialogp).show();
        // Same token-in-query pattern as the GET calls. The multipart body is built from getParams
        // and getByteData below.
        String URL = "https://learnhub.example/api/user/postuserprofile?token="+relatedColorBean.getUsertoken();

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? dialog : dialogp).dismiss();
                        // img_name differs from "img" only if getByteData attached a photo. That
                        // happens while the body is built, before this reply, so the new file name
                        // then becomes the saved photo.
                        if (!img_name.equalsIgnoreCase("img"))
                            relatedColorBean.setUser_photo(img_name);
                                   TastyToast.makeText(getActivity(), "saved Successfully!", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        relatedColorBean.setUser_mail(email.getText().toString());
                        relatedColorBean.setF_name(firstname.getText().toString());
                        relatedColorBean.setL_name(lastname.getText().toString());
                        // Restarting MainActivity and finishing this one leaves the edit screen
                        // once the save succeeds.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? dialog : dialogp).dismiss();
                Toast.makeText(getActivity(), "Sorry! Failed to update profile", Toast.LENGTH_SHORT).show();
            }
        }){

            @Override
            protected Map<String,String> getParams(){
                // Field text is read when Volley builds the body, so it reflects the form at send
                // time. course_id is sent as the fixed "33", which is also written to the store.
                Map<String,String> params = new HashMap<>();

                    params.put("email", email.getText().toString());
                params.put("mobile", mobile.getText().toString());
                params.put("first_name", firstname.getText().toString());
                params.put("last_name", lastname.getText().toString());
                params.put("course_id", "33");
                relatedColorBean.setCourseId("33");

                return params;
            }

            @Override
            protected Map<String,DataPart> getByteData(){
                // Adds a "photo" part only when cropped bytes exist. Its name is "_" plus the
                // current time in milliseconds plus ".jpg": at 123456 ms it would be
                // "_123456.jpg". With no bytes the map stays empty and no file is sent.
                Map<String,DataPart> params = new HashMap<>();
                if (selectedimageby!= null){
                    img_name="_"+System.currentTimeMillis()+".jpg";
                    params.put("photo",new DataPart(img_name ,selectedimageby, "image/jpeg"));
                }

                return params;
            }
        };
        // First timeout 5000 ms, one retry, backoff multiplier 1.0. Volley adds timeout times
        // multiplier on a retry, so the second attempt waits 10000 ms. A retry can send the POST a
        // second time.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1,1.0f));
        // A separate queue on the application context, not the requestQueue field used by the GET
        // calls.
        RequestQueue mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        mRequestQueue.add(multipartRequest);


    }



    /**
     * Asks the user to log in again. OK runs invalidToken() and then finishes the activity.
     */
    public void logout(){

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setMessage("Your session has been expired. Please login again");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                invalidToken();
                getActivity().finish();


            }
        });
        builder.show();
    }

    /**
     * Clears the saved user id, sets the token to "default", and opens LoginActivity in a new task
     * with the old task cleared, so back can't return here.
     */
    public void invalidToken(){

        relatedColorBean.setUser_id("");
        relatedColorBean.setUsertoken("default");
        Intent i1 = new Intent(getActivity(),LoginActivity.class);
        i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i1);
        getActivity().finish();
    }



}
