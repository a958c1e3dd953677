package com.tortavik.timesheet.start;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavik.timesheet.AppTest;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.screens.startactivity.LoginFragment;
import com.tortavik.timesheet.screens.startactivity.StartUpActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The start-up screens' tests: the launcher built as Android builds it, driven through its views. */
public abstract class StartTest extends AppTest {
    private final List<ActivityController<?>> started = new ArrayList<>();
    protected StartUpActivity activity;

    /** The launcher as a phone starts it. */
    protected StartUpActivity launch() {
        return activity = build(StartUpActivity.class);
    }

    /** The next activity the app started, launched, and closed after the test. */
    protected <T extends Activity> T next(Class<T> type) {
        ActivityController<T> controller = launchNext(type);
        started.add(controller);
        return controller.get();
    }

    /** An activity built as Android builds it, closed after the test. */
    protected <T extends Activity> T build(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * The user leaves the app and comes back a while later: what finished is closed, what shows
     * stops, then comes back.
     */
    protected void leaveAndComeBack() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop();
                if (controller.get().isFinishing()) {
                    controller.destroy();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.restart().resume();
            }
        }
    }

    /** First start: the device registers, then the login screen shows. */
    protected void toLoginScreen() {
        launch();
        waitFor("login screen", () -> shown() instanceof LoginFragment);
    }

    /**
     * Activities left running would still take EventBus events in the next test, and a click whose
     * re-enabling message was never run would leave every ButterKnife click of the next test dead.
     */
    @After
    public void stopActivities() {
        settle(0);
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected Fragment shown() {
        return shown(activity);
    }

    protected static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.lyt_content);
    }

    /** A view of the screen that shows now. */
    protected <T extends View> T view(int id) {
        Fragment fragment = shown();
        T view = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(id);
        return view != null ? view : activity.findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        settle(100);
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected static String error(EditText field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    /** All the text the latest dialog shows, or "" when no dialog shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** The positive button of the latest (material) dialog. */
    protected static void clickDialogButton() {
        ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_buttonDefaultPositive).performClick();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
