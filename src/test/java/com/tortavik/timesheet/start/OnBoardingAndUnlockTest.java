/*
 * Checks two screens through their views: the onboarding pager and the fingerprint lock. The first
 * test builds OnBoardingActivity directly, pages to the last slide, requests location permission
 * and finishes. The second seeds a signed-in user with the fingerprint lock on and a shadow reader
 * with one enrolled finger, then launches. It follows the hand-over from MainActivity to
 * FingerPrintActivity and back. It then uses leaveAndComeBack to check that the grant is cleared
 * and the lock shows again.
 */
package com.tortavik.timesheet.start;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.datasource.preferences.general.CustomPreferences;
import com.tortavik.timesheet.datasource.preferences.general.Preferences;
import com.tortavik.timesheet.screens.fingerprintactivity.FingerPrintActivity;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.onboardingactivity.OnBoardingActivity;
import com.tortavik.timesheet.services.GeofenceService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding slides with the location permission, and the fingerprint unlock. */
public class OnBoardingAndUnlockTest extends StartTest {

    @Test
    public void onboardingSlidesAskForLocationAccessAndFinish() {
        OnBoardingActivity onBoarding = build(OnBoardingActivity.class);
        // Building the activity alone sets the onboarding flag, before any slide is passed.
        assertTrue(new Preferences(app()).isWasOnboarding());
        ViewPager pager = onBoarding.findViewById(R.id.view_pager);

        // Two taps from page 0 reach page 2, the last one; settle lets the pager's scroll finish
        // before the page is read.
        onBoarding.findViewById(R.id.next_button).performClick();
        onBoarding.findViewById(R.id.next_button).performClick();
        settle(500);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, onBoarding.findViewById(R.id.finish_button).getVisibility());
        // The last page can't go on, only back.
        assertEquals(View.INVISIBLE, onBoarding.findViewById(R.id.next_button).getVisibility());
        assertEquals(View.VISIBLE, onBoarding.findViewById(R.id.previous_button).getVisibility());

        onBoarding.findViewById(R.id.btn_grant_permission).performClick();
        // Only the request is checked, since the shadow records it without granting anything.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(onBoarding).getLastRequestedPermission().requestedPermissions[0]);
        onBoarding.findViewById(R.id.finish_button).performClick();
        assertTrue(onBoarding.isFinishing());
    }

    @Test
    public void fingerprintLockRefusesAnUnknownFingerUnlocksWithAKnownOneAndLocksAgainAfterLeaving() {
        storeSignedIn(newUser());
        new Preferences(app()).setWasOnboarding(true);
        // Turns the fingerprint lock on, which is what makes MainActivity hand over to the lock
        // screen below.
        CustomPreferences.INSTANCE.updateFingerPrint(app(), true);
        ShadowFingerprintManager reader = Shadow.extract(app().getSystemService(FingerprintManager.class));
        // The shadow reader reports that hardware is present and that one finger is enrolled.
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);

        launch();
        waitFor("main screen", activity::isFinishing);
        // MainActivity binds the real GeofenceService.
        GeofenceService service = Robolectric.buildService(GeofenceService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GeofenceService.class),
                service.onBind(new Intent(app(), GeofenceService.class)));
        MainActivity main = next(MainActivity.class);
        // With the lock on, the first MainActivity finishes at once, and the lock screen is the
        // next activity started.
        assertTrue(main.isFinishing());
        FingerPrintActivity lock = next(FingerPrintActivity.class);

        // A failed scan shows the refusal message and leaves the grant false.
        reader.authenticationFails();
        assertEquals(app().getString(R.string.finger_print_can_not), ((TextView) lock.findViewById(R.id.auth_message_tv)).getText().toString());
        assertFalse(CustomPreferences.INSTANCE.getFingerPrintAccessGranted(app()));

        reader.authenticationSucceeds();
        assertTrue(CustomPreferences.INSTANCE.getFingerPrintAccessGranted(app()));
        assertTrue(lock.isFinishing());
        // After a successful scan, the lock finishes and a fresh MainActivity is started, which
        // stays open.
        MainActivity unlocked = next(MainActivity.class);
        assertFalse(unlocked.isFinishing());

        // Leaving the app and coming back shows the lock again.
        leaveAndComeBack();
        // Coming back clears the grant, so the unlocked MainActivity finishes and starts the lock
        // again.
        assertFalse(CustomPreferences.INSTANCE.getFingerPrintAccessGranted(app()));
        assertTrue(unlocked.isFinishing());
        lock = next(FingerPrintActivity.class);
        // The new lock screen shows the scan prompt, not the earlier refusal.
        assertEquals(app().getString(R.string.finger_print_scan), ((TextView) lock.findViewById(R.id.auth_message_tv)).getText().toString());
    }
}
