package com.pelbelor.findlawyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbelor.findlawyer.enetity.User;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.webapi.WebApiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the server stand-in on a free port, the app pointed at it, logged out. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        WebApiHelper.server = "http://127.0.0.1:" + server.port();
        FindLawyerApplication.clearLoginInfo();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A user the server knows, logged in on the app (its own screens are tested in the account tests). */
    protected User loginAs(String phone) {
        server.state.users.put(phone, new ApiServer.User(phone, "123456"));
        User user = new User(phone, "123456");
        FindLawyerApplication.saveLoginInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the pending requests of a screen come back. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen the given activity started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null && intent.getComponent().getClassName().equals(cls.getName()));
        return open(cls, intent);
    }

    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_title)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** A finger drag on the pull view, down from the top (reload) or up at the bottom (next page). */
    public static void drag(PullToRefreshBase<?> pull, boolean down) {
        gesture(pull, down);
        assertTrue("no refresh started", pull.isRefreshing());
    }

    /** The touch events of drag, whatever the view makes of them. */
    public static void gesture(PullToRefreshBase<?> pull, boolean down) {
        View inner = pull.getRefreshableView();
        inner.scrollTo(0, down ? 0 : ((ViewGroup) inner).getChildAt(0).getHeight());
        int h = pull.getHeight();
        float[] ys = down ? new float[]{10, 30, 40, h - 10} : new float[]{h - 10, h - 30, h - 40, 10};
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    /** Drags the pull view as drag does and waits until its refresh has ended. */
    public static void dragAndWait(PullToRefreshBase<?> pull, boolean down) {
        drag(pull, down);
        waitFor(() -> !pull.isRefreshing());
    }
}
