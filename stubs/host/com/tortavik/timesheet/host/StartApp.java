package com.tortavik.timesheet.host;

// Stands in for the device that runs the app: Robolectric is the app's host on these machines.
// README's start command runs this class: it starts the backend replacement on 127.0.0.1, points the
// app at it, runs what Android runs at process start from the manifest and Robolectric does not
// (the ProcessLifecycleOwnerInitializer provider), launches the launcher activity as Android would,
// lets it run for a while (device registration, then the login screen), prints what it shows and
// writes a picture of the screen to target/start.png. A demo user is seeded to sign in with: demo@example.com / demo1234.

import android.app.Activity;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.screens.startactivity.StartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        backend.seed("demo@example.com", "demo1234");
        System.setProperty("timesheet.endpoint", backend.url());
        System.out.println("Backend replacement at " + backend.url());

        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.tortavik.timesheet.lifecycle-trojan");
        Activity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            System.out.println("Showing " + activity.getClass().getSimpleName() + " / " + fragment.getClass().getSimpleName());
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
        backend.stop();
    }
}
