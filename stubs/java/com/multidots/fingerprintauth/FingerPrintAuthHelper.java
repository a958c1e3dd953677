// Stand-in for fingerprint-auth (com.multidots.fingerprintauth.FingerPrintAuthHelper): hands on to
// the platform FingerprintManager. Without a fingerprint reader (as on this machine) startAuth
// reports onNoFingerPrintHardwareFound.
package com.multidots.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class FingerPrintAuthHelper {

    private static final int CANNOT_RECOGNIZE_ERROR = 456;
    private static final int RECOVERABLE_ERROR = 843;
    private static final int NON_RECOVERABLE_ERROR = 566;

    private final Context context;
    private final FingerPrintAuthCallback callback;
    private CancellationSignal cancellationSignal;

    private FingerPrintAuthHelper(Context context, FingerPrintAuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static FingerPrintAuthHelper getHelper(Context context, FingerPrintAuthCallback callback) {
        return new FingerPrintAuthHelper(context, callback);
    }

    /** Starts listening for a finger, or reports why it cannot. Returns whether it listens. */
    public boolean startAuth() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onBelowMarshmallow();
            return false;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected()) {
            callback.onNoFingerPrintHardwareFound();
            return false;
        }
        if (!manager.hasEnrolledFingerprints()) {
            callback.onNoFingerPrintRegistered();
            return false;
        }
        stopAuth();
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        // Authenticates with no CryptoObject, unlike the library, which passes a cipher on a key
        // made in the Android key store and bound to fingerprint authentication.
        manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (!signal.isCanceled()) {
                    callback.onAuthFailed(NON_RECOVERABLE_ERROR, String.valueOf(errString));
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                if (!signal.isCanceled()) {
                    callback.onAuthFailed(RECOVERABLE_ERROR, String.valueOf(helpString));
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (!signal.isCanceled()) {
                    callback.onAuthFailed(CANNOT_RECOGNIZE_ERROR, "Fingerprint not recognised.");
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (!signal.isCanceled()) {
                    FingerprintManager.CryptoObject cryptoObject = result.getCryptoObject();
                    callback.onAuthSuccess(cryptoObject != null ? cryptoObject : newCryptoObject());
                }
            }
        }, null);
        return true;
    }

    /** Stops listening; a started authentication reports nothing more. */
    public void stopAuth() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /** The authentication ran without a key, so the success carries a cipher on a fresh AES key. */
    private static FingerprintManager.CryptoObject newCryptoObject() {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key comes from a plain software AES KeyGenerator, not the Android key store, so
            // nothing ties this cipher to the finger that was recognised, as the library's cipher
            // is tied.
            cipher.init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("AES").generateKey());
            return new FingerprintManager.CryptoObject(cipher);
        } catch (Exception e) {
            throw new IllegalStateException("Could not make a cipher", e);
        }
    }
}
