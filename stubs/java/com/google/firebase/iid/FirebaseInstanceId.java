/*
 * STAND-IN for Firebase's push token service (com.google.firebase.iid.FirebaseInstanceId). The
 * real one needs Google Play services on a device and Google's servers; this plain stand-in gives
 * one random token for the running install. Only the members the app calls.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = "push-" + UUID.randomUUID();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null, unlike Firebase's, which may return null at first.
     */
    public String getToken() {
        return token;
    }
}
