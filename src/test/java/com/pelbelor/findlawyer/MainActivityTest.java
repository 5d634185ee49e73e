/*
 * Checks the launch path and the main screen's tab bar. The splash starts MainActivity only after
 * 2 s of looper time and then finishes. Each bottom tab, when clicked, must show its own fragment
 * and hide the other three, and switch its icon to the selected image and its label to the
 * highlight color, while the others switch back. Back presses are then checked against the exit
 * prompt's time window.
 */
package com.pelbelor.findlawyer;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.findlawyer.activity.WelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash leads to the main screen, whose four tabs each show their own body; back twice leaves. */
public class MainActivityTest extends AppTest {
    /**
     * The five arrays are parallel: index i describes one tab, its body's fragment tag, icon view,
     * selected icon resource and label view.
     */
    private static final int[] TABS = {R.id.bottom_xmt, R.id.botom_fzlt, R.id.botom_zls, R.id.botom_user};
    /**
     * The third tab's body is tagged fragment4 and the fourth's fragment3, so tags don't follow
     * tab order.
     */
    private static final String[] BODIES = {"fragment1", "fragment2", "fragment4", "fragment3"};
    private static final int[] ICONS = {R.id.bottom_xmt_img, R.id.bottom_fzlt_img, R.id.bottom_zls_img, R.id.bottom_user_img};
    private static final int[] SELECTED = {R.mipmap.xmt_d_icon, R.mipmap.xmt_lt_d_icon, R.mipmap.xmt_zls_d_icon, R.mipmap.xmt_gezx_d_icon};
    private static final int[] LABELS = {R.id.bottom_xmt_text, R.id.bottom_fzlt_text, R.id.bottom_zls_text, R.id.bottom_user_text};

    @Test
    public void splashOpensMainScreenWhoseTabsSwitchTheBody() {
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        // Before the looper advances, the splash has started nothing.
        assertTrue(shadowOf(wel).getNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = next(wel, MainActivity.class);
        assertTrue(wel.isFinishing());
        int marked = main.getResources().getColor(R.color.top_layout_color);
        for (int tab = TABS.length - 1; tab >= 0; tab--) {
            click(main, TABS[tab]);
            // After each click, exactly the clicked tab must read as on in all three checks and
            // every other tab as off.
            for (int i = 0; i < TABS.length; i++) {
                boolean on = i == tab;
                assertEquals(on, !main.getSupportFragmentManager().findFragmentByTag(BODIES[i]).isHidden());
                // getCreatedFromResId gives the resource the drawable was loaded from, so it can
                // be compared with the selected icon's id.
                int icon = shadowOf(((ImageView) main.findViewById(TABS[i]).findViewById(ICONS[i])).getDrawable()).getCreatedFromResId();
                assertEquals(on, icon == SELECTED[i]);
                assertEquals(on, ((TextView) main.findViewById(TABS[i]).findViewById(LABELS[i])).getCurrentTextColor() == marked);
            }
        }
        // back twice within 2 s leaves; a single press only warns
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再点击一次退出程序！", toast());
        // Letting 2 s pass ends the window, so the next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // That press only warned again, and this third one comes straight after it, inside the
        // window, so the screen finishes.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
