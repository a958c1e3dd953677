package com.tortavik.timesheet;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration;
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend replacement on 127.0.0.1 for the whole run (the app keeps
 * one Retrofit client for its lifetime), the app pointed at it, and helpers that let the app's
 * own threads and main looper run until something holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;
    private static final AtomicInteger users = new AtomicInteger();

    @Before
    public void pointAppAtBackend() {
        if (backend == null) {
            backend = Backend.start();
        }
        System.setProperty("timesheet.endpoint", backend.url());
    }

    /**
     * The sandbox outlives a test: run what is still queued (ButterKnife re-enables clicks from a
     * posted message) and drop the EventBus that this test's activities registered with.
     */
    @After
    public void leaveNothingBehind() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new user on the backend, with a company account, projects, cost codes and a customer. */
    protected Backend.Seed newUser() {
        return backend.seed("user" + users.incrementAndGet() + "@example.com", "secret1");
    }

    /** Runs the main looper (and lets the app's network and background threads work) until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lets queued work run for a while when there is nothing definite to wait for. */
    protected void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device as registered and the user as signed in, stored the way the app stores them. */
    protected void storeSignedIn(Backend.Seed user) {
        DeviceRegistration device = new DeviceRegistration(app());
        backend.registerDevice(device.getUuid());
        device.markRegistered();
        new LoginHolder(app()).setAuthKey(user.apiKey, user.username, true);
    }

    /** The next activity the app started, launched as Android would launch it. */
    protected <T extends Activity> ActivityController<T> launchNext(Class<T> type) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to be started, got " + next,
                next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup();
    }
}
