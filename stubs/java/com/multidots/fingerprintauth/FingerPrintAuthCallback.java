// Stand-in for fingerprint-auth (com.multidots.fingerprintauth.FingerPrintAuthCallback).
package com.multidots.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;

public interface FingerPrintAuthCallback {

    void onNoFingerPrintHardwareFound();

    void onNoFingerPrintRegistered();

    void onBelowMarshmallow();

    void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject);

    /** errorCode: 456 not recognised, 843 recoverable (try again), 566 not recoverable. */
    void onAuthFailed(int errorCode, String errorMessage);
}
