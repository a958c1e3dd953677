// Stand-in for fingerprint-auth (com.multidots.fingerprintauth.FingerPrintUtils).
package com.multidots.fingerprintauth;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class FingerPrintUtils {

    private FingerPrintUtils() {
    }

    /** Opens the system's security settings, where fingerprints are enrolled. */
    public static void openSecuritySettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
