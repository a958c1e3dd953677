// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): no push service
// here; the token is made once per install and kept in SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFERENCES = "com.google.firebase.iid.stand-in";
    private static final String KEY_TOKEN = "token";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** The instance of the default FirebaseApp, or null before FirebaseApp.initializeApp. */
    public static FirebaseInstanceId getInstance() {
        try {
            return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
        } catch (IllegalStateException notInitialized) {
            return null;
        }
    }

    /** The same token on every call of this install. */
    public synchronized String getToken() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
