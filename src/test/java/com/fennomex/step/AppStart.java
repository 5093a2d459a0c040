/*
 * Boots the app under Robolectric the way the launcher does and walks every activity it starts.
 * Each intent's class is built and set up, the main looper runs five seconds, and the next started
 * intent, if any, is taken. The last activity's window is laid out at 1080 by 1920, drawn into a
 * bitmap and written as a PNG; then the visible texts of that window and of any open dialog are
 * printed.
 */
package com.fennomex.step;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start (README): the backend replacement runs, Robolectric creates MyApplication from
 * the manifest, the launcher activity starts and every hand-off is followed; the screen reached is
 * saved as target/start.png and its texts are printed. Asserts nothing.
 */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Thread.sleep(1000); // the device login and the config arrive
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // getNextStartedActivity answers null once an activity starts nothing more, which ends the
        // chain.
        while (intent != null) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("START: " + name + " is not in the build yet; stopping here");
                // An intent naming a class absent from the classpath ends the walk without
                // failing; the last activity built is still captured.
                break;
            }
            System.out.println("START: " + name);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advancing the looper clock five seconds lets hand-offs posted with a delay of up to
            // five seconds fire inside this turn of the loop.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (activity == null) {
            // Nothing was built, for example when the launcher class itself is absent, so there is
            // no screen to save.
            return;
        }
        View root = activity.getWindow().getDecorView();
        // Exact specs give the decor the bitmap's full size before layout and drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder is missing, the
        // stream's constructor throws FileNotFoundException.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: screen saved as " + png.getAbsolutePath());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("START: a dialog shows over it");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        // Hidden views and empty texts are left out; the walk is depth-first, in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("TEXT: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
