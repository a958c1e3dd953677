package com.tortavik.timesheet;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration;
import com.tortavik.timesheet.datasource.preferences.general.CustomPreferences;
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

    /** Each test starts on an empty backend: what earlier tests stored there (sheets, attachments, requests) is gone. */
    @Before
    public void pointAppAtBackend() {
        if (backend == null) {
            backend = Backend.start();
        } else {
            backend.reset();
        }
        System.setProperty("timesheet.endpoint", backend.url());
    }

    /**
     * CustomPreferences keeps its preferences object for the whole run: no switch (the fingerprint
     * lock among them) reaches from one test into another.
     */
    @Before
    @After
    public void forgetCustomPreferences() {
        CustomPreferences.INSTANCE.removeAll(app());
    }

    /**
     * What Android does at process start and Robolectric does not: the manifest's
     * ProcessLifecycleOwnerInitializer provider, so the app's process lifecycle observer sees the
     * app leave and come back.
     */
    @Before
    public void runProcessStartProviders() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.tortavik.timesheet.lifecycle-trojan");
    }

    /**
     * The sandbox outlives a test: run what is still queued (ButterKnife re-enables clicks from a
     * posted message), drop the EventBus that this test's activities registered with, and drop
     * FileProvider's cached roots (they name this test's files directories, which the next test
     * does not share); what the process start provider sets up once a process (the activity watcher
     * and the process lifecycle) starts over as in a new process: no activity started, only the
     * next application watching.
     */
    @After
    public void leaveNothingBehind() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        java.lang.reflect.Field dispatcher = Class.forName("android.arch.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
        dispatcher.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) dispatcher.get(null)).set(false);
        LifecycleOwner process = ProcessLifecycleOwner.get();
        for (String field : new String[] {"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent", "mRegistry"}) {
            java.lang.reflect.Field state = ProcessLifecycleOwner.class.getDeclaredField(field);
            state.setAccessible(true);
            state.set(process, field.endsWith("Counter") ? 0 : field.endsWith("Sent") ? (Object) true : new LifecycleRegistry(process));
        }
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
