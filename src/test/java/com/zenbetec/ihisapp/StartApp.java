/*
 * Runs the app through its launch sequence under Robolectric with native graphics. It starts the
 * local backend and resolves the package's launch intent, then builds the activity that intent
 * names and advances the main looper so delayed work and replies land. It prints the activity's
 * visible view tree and takes the next activity the app asked to start as the following intent.
 * The loop ends when no further start was recorded or after five screens, and the last built
 * activity is drawn to a PNG file.
 */
package com.zenbetec.ihisapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would (mvn -q test -Dtest=StartApp): the backend replacement, the
 * manifest's launcher activity, the splash, then each screen the app opens in turn. Prints every
 * screen (activity and view tree) and saves the last one under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Null when the package declares no launcher activity, in which case the loop body never
        // runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity act = null;
        // follow the screens the app starts, the way the system would
        for (int i = 0; intent != null && i < 5; i++) {
            // The intent carries only a class name, so the class is loaded by reflection;
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, post-create, resume and visible,
            // so its first layout and any work it posts on start are in place.
            act = Robolectric.buildActivity(cls, intent).setup().get();
            // let timers (the 3.5 s splash, delayed starts) and requests run
            for (int t = 0; t < 50; t++) {
                // Fifty rounds of 100 ms move the looper's virtual clock 5 s in total, which is
                // past the 3.5 s splash.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                // The real 10 ms sleep per round (0.5 s overall) gives background threads such as
                // network calls wall-clock time to post their results back to the looper.
                Thread.sleep(10);
            }
            print(act);
            // Pops the oldest activity start recorded on the shadow application; null ends the
            // loop, and any further starts recorded by the same screen are picked up on later
            // rounds.
            intent = shadowOf(app).getNextStartedActivity();
        }
        save(act);
    }

    private static void print(Activity act) {
        System.out.println("Screen: " + act.getClass().getName());
        print(act.getWindow().getDecorView(), "  ");
    }

    private static void print(View v, String indent) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up, so views without an id (View.NO_ID, -1) print no name.
        String id = v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Each level of depth adds two spaces to the indent.
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View v) {
        try {
            // Ids made at runtime have no resource entry, so the lookup throws
            // Resources.NotFoundException, a RuntimeException, and the name is left empty.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void save(Activity act) throws Exception {
        View root = act.getWindow().getDecorView();
        // A decor view that has not been laid out reports 0 by 0, which createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screenshots");
        // The result of mkdirs is ignored; it also returns false when the directory already
        // exists.
        dir.mkdirs();
        // The file is named after the activity's simple class name, so a later run overwrites it.
        File file = new File(dir, act.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
