// Stand-in for Firebase's instance id (com.google.firebase.iid), a push service not had here.
package com.google.firebase.iid;

import java.util.UUID;

/** The push token of this install: made once, the same for every later call. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
