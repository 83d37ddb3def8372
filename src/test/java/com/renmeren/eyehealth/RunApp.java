package com.renmeren.eyehealth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): the app as Android starts it, App and then the launcher StartActivity,
 * against the stand-in server. Follows each screen the app opens, prints its name and saves a
 * picture of it under target/screens/; at the login screen it logs in with the seed account.
 * Run by name: mvn -B test -Dtest=RunApp -Drobolectric.graphicsMode=NATIVE
 */
public class RunApp extends JobTestBase {

    /**
     * A relative path, resolved against the working directory (the module root under mvn).
     */
    private final File dir = new File("target/screens");
    private int count;

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        // the manifest's launcher screen (StartActivity)
        Activity start = show(bringUp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        Activity login = show(next(start));
        typeLogin(login, "demo", "screener", "123456");
        Activity menu = next(login);
        ViewPager tiles = menu.findViewById(R.id.vp_activity_main);
        // Waits until the tiles are loaded; otherwise the picture would show an empty menu.
        idleUntil("the exam tiles", () -> tiles.getAdapter().getCount() > 0);
        show(menu);
    }

    /** Waits for the screen that {@code from} opens and brings it up. */
    private Activity next(Activity from) throws Exception {
        // A one-slot array, because the lambda cannot assign a local. getNextStartedActivity
        // consumes the intent, so the first non-null one is kept.
        Intent[] next = new Intent[1];
        idleUntil("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return bringUp(next[0]);
    }

    private Activity bringUp(Intent intent) throws Exception {
        // asSubclass fails at once if the component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Activity show(Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        // The decor size comes from the layout done in setup. A zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // the screen runs a second before each of two draws: a fade (the menu's icons from their placeholders)
        // starts at a draw and moves on with the clock
        for (int draw = 0; draw < 2; draw++) {
            runFor(1000);
            // Pre-draw listeners run as before a real frame, so views that wait for them are
            // drawn.
            decor.getViewTreeObserver().dispatchOnPreDraw();
            decor.draw(new Canvas(bitmap));
        }
        // The count prefix keeps the files in the order the screens opened.
        File file = new File(dir, (++count) + "-" + screen.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + count + ": " + screen.getClass().getName() + " -> " + file.getPath());
        return screen;
    }
}
