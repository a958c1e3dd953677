/*
 * Drives the sign-in, sign-up, MFA, Google sign-in and password-recovery paths from the launcher's
 * login screen, with the test backend on the other side. The helpers chain together:
 * toPerformLogin opens the sign-in fragment, signIn fills and submits it, waitForSignedIn polls
 * LoginHolder for the username, and toMainScreen drains the queue of started activities once the
 * launcher finishes. Refusals are checked through field errors, through request counts on the
 * backend and through the text of the latest dialog.
 */
package com.tortavik.timesheet.start;

import android.content.Intent;
import android.widget.EditText;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.onboardingactivity.OnBoardingActivity;
import com.tortavik.timesheet.screens.startactivity.CreateAccountFragment;
import com.tortavik.timesheet.screens.startactivity.MFALoginFragment;
import com.tortavik.timesheet.screens.startactivity.PerformLoginFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screens, from the login screen to a signed-in user. */
public class SignInTest extends StartTest {

    private void toPerformLogin() {
        toLoginScreen();
        click(R.id.btn_login);
        // The fragment swap happens after the click's queued work runs, so it is polled for.
        waitFor("sign-in screen", () -> shown() instanceof PerformLoginFragment);
    }

    private void signIn(String email, String password) {
        type(R.id.edit_email, email);
        type(R.id.edit_password, password);
        click(R.id.btn_login);
    }

    private void waitForSignedIn(String username) {
        // A new LoginHolder is read on every poll, so a value written after the wait began is
        // still seen.
        waitFor("signed in as " + username, () -> username.equals(new LoginHolder(app()).getUserName()));
    }

    /** Waits for the launcher to hand over (after loading the user's data); the activities it started, in order. */
    private List<String> toMainScreen() {
        waitFor("main screen", activity::isFinishing);
        List<String> started = new ArrayList<>();
        // Each call pops the most recently started intent until none is left, so inserting at
        // index 0 rebuilds the order in which the activities were started.
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            started.add(0, next.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void signInWithEmailAndPasswordGoesOnToTheMainScreen() {
        Backend.Seed user = newUser();
        toPerformLogin();
        signIn(user.email, user.password);

        waitForSignedIn(user.username);
        // The API key the server issued is what the app stores as its auth key.
        assertEquals(user.apiKey, new LoginHolder(app()).getAuthKey());
        // A user new to this device gets the onboarding on top of the main screen.
        assertEquals(Arrays.asList(MainActivity.class.getName(), OnBoardingActivity.class.getName()), toMainScreen());
    }

    @Test
    public void signInRefusesEmptyAndMalformedFieldsOnScreenAndShowsTheServersError() {
        Backend.Seed user = newUser();
        toPerformLogin();
        EditText email = view(R.id.edit_email), password = view(R.id.edit_password);
        // Counts the sign-in posts sent so far, so the later check can show that none of the three
        // refused tries reached the server.
        int sent = backend.requests("POST", "/accounts/sign-in/").size();

        // Each refusal is read from the field's error text: the first two are on the email field,
        // the third on the password field.
        signIn("", "x");
        assertEquals("Email is required", error(email));
        signIn("not-an-address", "x");
        assertEquals("Not a valid e-mail address", error(email));
        signIn(user.email, "");
        assertEquals("Password is required", error(password));
        assertEquals(sent, backend.requests("POST", "/accounts/sign-in/").size());

        signIn(user.email, "wrong");
        // A wrong password does reach the server; its message shows in a dialog, and the sign-in
        // fragment stays.
        waitFor("server's error", () -> dialogText().contains("Wrong email or password"));
        assertNull(new LoginHolder(app()).getUserName());
        assertTrue(shown() instanceof PerformLoginFragment);
    }

    @Test
    public void signUpSignsInTheNewUser() {
        toLoginScreen();
        click(R.id.btn_login_sign_up);
        waitFor("sign-up screen", () -> shown() instanceof CreateAccountFragment);
        type(R.id.edit_first_name, "Dana");
        type(R.id.edit_last_name, "Reyes");
        // nanoTime makes the address different on each run, so sign-up always creates a new
        // account.
        String email = "dana" + System.nanoTime() + "@example.com";
        type(R.id.edit_email, email);
        type(R.id.edit_password, "secret1");
        click(R.id.btn_create_account);

        // The username is whatever the backend assigned to that address.
        waitForSignedIn(backend.username(email));
        assertEquals("Dana", backend.profile(email).get("first_name").getAsString());
        assertTrue(toMainScreen().contains(MainActivity.class.getName()));
    }

    @Test
    public void mfaRefusesAWrongCodeResendsAndSignsInWithTheRightOne() {
        Backend.Seed user = newUser();
        // With MFA set for this user, sign-in stops at the code screen instead of signing in.
        backend.setMfa(user.email, "+14155550123");
        toPerformLogin();
        signIn(user.email, user.password);
        waitFor("code screen", () -> shown() instanceof MFALoginFragment);
        String first = backend.mfaCode(user.email), requestId = backend.mfaRequestId(user.email);

        // Typing the code alone submits it, since nothing is clicked; the typed value is always
        // different from the code that was sent.
        type(R.id.edit_text_code, first.equals("000000") ? "111111" : "000000");
        waitFor("code refused", () -> dialogText().contains(app().getString(R.string.security_code_error)));
        assertNull(new LoginHolder(app()).getUserName());

        click(R.id.button_resend_code);
        // Resend asks for confirmation first, and this presses that dialog's positive button.
        clickDialogButton();
        waitFor("code sent", () -> dialogText().contains(app().getString(R.string.security_code_success)));
        // A different request id shows that a fresh code was issued.
        assertNotEquals(requestId, backend.mfaRequestId(user.email));

        // The server dropped the first request, so only the new request id signs in.
        type(R.id.edit_text_code, backend.mfaCode(user.email));
        waitForSignedIn(user.username);
        assertTrue(toMainScreen().contains(MainActivity.class.getName()));
    }

    @Test
    public void googleSignInCancelledEndsInTheAppsErrorDialog() {
        toPerformLogin();
        click(R.id.sign_in_button);
        // The Google button starts an activity for a result; its intent is peeked so a result can
        // be delivered to it.
        Intent signIn = shadowOf(activity).peekNextStartedActivityForResult().intent;
        String error = app().getString(R.string.error_retrofit_response);
        assertFalse(dialogText().contains(error));

        // No sign-in activity runs here: it hands back what the platform's does when the user backs out.
        shadowOf(activity).receiveResult(signIn, android.app.Activity.RESULT_CANCELED, null);
        waitFor("error dialog", () -> dialogText().contains(error));
        // The cancelled sign-in leaves no user stored.
        assertNull(new LoginHolder(app()).getUserName());
    }

    @Test
    public void forgottenPasswordLinkOpensTheRecoveryPage() {
        toPerformLogin();
        click(R.id.register);

        Intent browse = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The link opens the recovery URL taken from the resources, with ACTION_VIEW.
        assertEquals(app().getString(R.string.url_recover), browse.getDataString());
    }
}
