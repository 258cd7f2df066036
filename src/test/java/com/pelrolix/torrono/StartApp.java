/*
 * Starts the app's launcher activity the way the platform would from the manifest, with two
 * single-colour saved flags in place. It renders the window over repeated passes until loaded
 * images settle, then prints the visible texts and writes the last frame as a PNG. NATIVE graphics
 * mode makes drawing produce actual pixels in the bitmap. The flow is: launch intent, activity
 * class, seeded flags, activity build, render loop, text dump, file write.
 */
package com.pelrolix.torrono;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the activity that the manifest's launcher intent names, as
 * Android would, with two saved flags in the gallery, prints the texts on its screen and saves a PNG
 * of its window to target/start.png. Its name does not end in Test, so the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Resolving the launch intent keeps this run tied to whichever activity the manifest marks
        // as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        saveFlag("1700000000000", "Sunrise", Color.rgb(230, 120, 30));
        saveFlag("1700000000001", "Sea", Color.rgb(30, 90, 200));
        // The launch intent is passed in, so the activity sees the same intent the platform would
        // deliver.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) { // images load on background threads once their views have a size, then fade in
            // Each pass lays out at 1080x1920, fires pre-draw listeners, draws, then sleeps in
            // real time for background loaders and advances the main looper 100 ms; 20 passes give
            // about two seconds.
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
            window.getViewTreeObserver().dispatchOnPreDraw();
            window.draw(new Canvas(bitmap));
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        printTexts(window);
        // Also prints the texts of any dialog still showing over the launcher.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            printTexts(dialog.getWindow().getDecorView());
        }
        // A final draw after the text dump produces the frame that is saved.
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory the test runs in.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    private static void saveFlag(String id, String name, int color) throws Exception {
        // Writes straight under getExternalFilesDir(null)/saved/<id>, with a 300x200 flag.png,
        // empty geometry and a name file.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "saved/" + id);
        dir.mkdirs();
        Bitmap flag = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        flag.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "flag.png"))) {
            flag.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(dir, "geometry.json").toPath(), "{\"objects\":[]}".getBytes());
        Files.write(new File(dir, "name.txt").toPath(), name.getBytes());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
