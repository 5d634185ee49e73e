/*
 * Drives the app from launch into its main screen and reports what a user would see there. Visible
 * texts go to standard out through a depth-first walk of the view tree, and the whole decor view
 * is drawn into a bitmap and written out as a full-quality PNG. The main looper's clock is
 * advanced so the timed hand-off from the splash runs.
 */
package com.pelbelor.findlawyer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelor.findlawyer.activity.WelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, the host here (README: the start command): the server
 * stand-in, the splash, its 2 s into the main screen, whose texts are printed and whose
 * screenshot is saved as target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {
    @Test
    public void start() throws Exception {
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        // Without these 2 s of looper time the splash's delayed start hasn't run, and next has no
        // started MainActivity to take.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = next(wel, MainActivity.class);
        settle();
        View root = main.getWindow().getDecorView();
        print(root);
        // createBitmap rejects a zero width or height, so this relies on the settle above having
        // laid the decor view out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Pre-order walk: a view that isn't shown is skipped with its whole subtree, and empty texts
     * are left out.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
