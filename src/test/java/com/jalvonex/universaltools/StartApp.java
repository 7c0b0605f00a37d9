/*
 * Walks the app from its launch intent as a screenshot tour. Each pass builds the activity the
 * previous one started, lets its main looper run 500 ms of posted work, and renders its decor view
 * to a PNG numbered by step. The loop ends when nothing was started, when the intent names no
 * component, or after nine screens. Native graphics mode and the fixed qualifiers give real
 * drawing and the same size on every run.
 */
package com.jalvonex.universaltools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as the system would (Robolectric makes the Application), launcher
 * first, following each screen it starts; writes target/screens/N-Name.png of each.
 * mvn -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Follows the app's own screens; stops at an intent for another app (e.g. the permission dialog).
        for (int n = 1; intent != null && intent.getComponent() != null && n < 10; n++) {
            // The component is loaded by class name; asSubclass throws if it is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
            shot(activity, n + "-" + cls.getSimpleName());
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        int exactly = View.MeasureSpec.EXACTLY;
        // 1080 x 1920 px is 360 x 640 dp at xxhdpi's factor of 3, matching the configured
        // qualifiers.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; later calls find it already there.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
