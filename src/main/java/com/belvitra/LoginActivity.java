/*
 * Signs the user in and stores the session in RelatedColorBean before leaving for the next screen.
 * Sign in checks the two fields, then login posts them as JSON through Volley; on success the
 * user's fields and token are stored, and isEmpty on the names picks UpdateProfileAct or
 * MainActivity. The guest button stores a guest session with no request. Both paths end in open,
 * which finishes this screen.
 */
package com.belvitra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belvitra.Bean.RelatedColorBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen: email and password against the API, or "Continue as guest". A signed-in user
 * without first or last name is sent to UpdateProfileAct to complete the profile first.
 */
public class LoginActivity extends AppCompatActivity {

    EditText email, password;
    RelatedColorBean relatedColorBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        relatedColorBean = new RelatedColorBean(this);
        email = findViewById(R.id.login_email);
        password = findViewById(R.id.login_password);
        Button signIn = findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed before the check, so spaces alone count as empty; the
                // password is not, so a password of spaces is sent as typed.
                if (email.getText().toString().trim().equalsIgnoreCase("")) {
                    email.setError("please enter your email");
                } else if (password.getText().toString().equalsIgnoreCase("")) {
                    password.setError("please enter your password");
                } else {
                    login();
                }
            }
        });
        Button guest = findViewById(R.id.guest);
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is marked by the token "default"; the device id stands for the user id.
                relatedColorBean.setUsertoken("default");
                // UniqueDeviceID gives the same id on every call for this install, so a guest
                // keeps one user id across launches.
                relatedColorBean.setUser_id(UniqueDeviceID.getUniqueId(LoginActivity.this));
                open(MainActivity.class);
            }
        });
    }

    private void login() {
        JSONObject postparams = new JSONObject();
        try {
            postparams.put("email", email.getText().toString().trim());
            postparams.put("password", password.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley sends the request off the main thread and calls one listener back on it: the
        // success one for a 2xx JSON object answer, the error one otherwise.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://exam-portal.example/api/login", postparams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getJSONObject and getString throw when user, user_id, token or email
                            // is missing; the toast then shows, yet values stored before the throw
                            // stay, e.g. a missing token leaves user_id stored.
                            JSONObject user = response.getJSONObject("user");
                            relatedColorBean.setUser_id(user.getString("user_id"));
                            relatedColorBean.setUsertoken(response.getString("token"));
                            relatedColorBean.setUser_mail(user.getString("email"));
                            // The optional fields take defaults instead of failing, e.g. an answer
                            // without paid_user stores "0".
                            relatedColorBean.setUser_photo(user.optString("photo", ""));
                            relatedColorBean.setF_name(user.optString("first_name", ""));
                            relatedColorBean.setL_name(user.optString("last_name", ""));
                            relatedColorBean.setPaid_user(user.optString("paid_user", "0"));
                            // optString gives "null" for a JSON null, so isEmpty treats that text
                            // as empty; e.g. a null last_name sends the user to UpdateProfileAct.
                            if (isEmpty(user.optString("first_name", "")) || isEmpty(user.optString("last_name", ""))) {
                                open(UpdateProfileAct.class);
                            } else {
                                open(MainActivity.class);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(LoginActivity.this, "Sign in failed. Please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The server's message when it gives one, as for a wrong password.
                String message = "Sign in failed. Please try again";
                // Null when no answer arrived, as on a timeout, so the generic message stays.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    try {
                        // A JSON body without message keeps the generic text, and a body that is
                        // not JSON is caught below with the same result.
                        message = new JSONObject(new String(response.data)).optString("message", message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        Volley.newRequestQueue(LoginActivity.this).add(jsonObjReq);
    }

    private static boolean isEmpty(String name) {
        // Trims first and ignores case, so "   ", " null " and "NULL" all count as empty.
        return name.trim().equalsIgnoreCase("") || name.trim().equalsIgnoreCase("null");
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(LoginActivity.this, screen));
        // Finishing after starting keeps the form out of the back stack, so back from the next
        // screen does not return to it.
        LoginActivity.this.finish();
    }
}
