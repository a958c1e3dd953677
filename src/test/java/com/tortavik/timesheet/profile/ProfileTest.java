package com.tortavik.timesheet.profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.startactivity.StartUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends SignedInTest {

    private MainActivity openProfile(Backend.Seed seed) {
        MainActivity activity = startSignedIn(seed);
        activity.selectTab(R.id.navigation_account);
        waitFor("the profile", () -> activity.findViewById(R.id.fullName) != null);
        settle(500);
        return activity;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndSwitchesToAnotherAccountOnlyWhenConfirmed() {
        Backend.Seed seed = newUser();
        Backend.Seed other = backend.seed("partner" + seed.email, "secret1", "Sam", "Lee");
        backend.linkAccounts(seed.email, other.email);
        MainActivity activity = openProfile(seed);
        assertEquals("Alex Morgan", text(activity, R.id.fullName));
        assertEquals(seed.email, text(activity, R.id.email));

        click(activity.findViewById(R.id.select_account));
        ViewGroup accounts = activity.findViewById(R.id.accounts);
        assertEquals(2, accounts.getChildCount());
        assertEquals(View.VISIBLE, accounts.getChildAt(0).findViewById(R.id.green_tick).getVisibility());
        assertEquals(other.username, ((TextView) accounts.getChildAt(1).findViewById(R.id.txt_account_name)).getText().toString());

        click(accounts.getChildAt(1));
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        assertFalse(activity.isFinishing());
        assertEquals(seed.username, new LoginHolder(app()).getUserName());

        click(accounts.getChildAt(1));
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertTrue(activity.isFinishing());
        launchNext(StartUpActivity.class);
        waitFor("the other account's main screen", () -> isNext(MainActivity.class));
        MainActivity switched = launchNext(MainActivity.class).get();
        switched.selectTab(R.id.navigation_account);
        waitFor("the other account's profile", () -> switched.findViewById(R.id.fullName) != null);
        assertEquals("Sam Lee", text(switched, R.id.fullName));
        assertEquals(other.email, text(switched, R.id.email));
    }
}
