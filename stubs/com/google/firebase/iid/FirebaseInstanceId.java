package com.google.firebase.iid;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * Stand-in for Firebase's instance id (the served one needs Google Play services on the device to
 * make a token). It makes this install's push token itself: a random instance id and a random
 * secret, kept for the life of the process, as the real one keeps its token until it is refreshed.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here, while the library's getToken can return null when the token is not yet
     * made.
     */
    public synchronized String getToken() {
        if (token == null) {
            token = random(8) + ":" + random(96);
        }
        return token;
    }

    private static String random(int bytes) {
        byte[] data = new byte[bytes];
        new SecureRandom().nextBytes(data);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }
}
