/*
 * Robolectric tests of the account screens, driven through their real views against the ApiServer
 * held in server. Each test seeds and inspects that server's state (users, SMS codes, pictures)
 * directly. A test opens a screen, types into fields and clicks. It then checks the toast, the
 * next started activity, FindLawyerApplication's login info or the server state. Countdowns are
 * stepped with the main looper's idleFor, and image loads are awaited by polling the centre pixel
 * of an ImageView's drawable. SMS codes are read from server.state.codes under a key made of a
 * number, a colon and the phone.
 */
package com.pelbelor.findlawyer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.findlawyer.activity.DynamicLoginActivity;
import com.pelbelor.findlawyer.activity.FindPwdActivity;
import com.pelbelor.findlawyer.activity.LoginActivity;
import com.pelbelor.findlawyer.activity.PersonalSettingsActivity;
import com.pelbelor.findlawyer.activity.RegisterActivity;
import com.pelbelor.findlawyer.activity.ResetPwdActivity;
import com.pelbelor.findlawyer.activity.SettingsActivity;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.Constants;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.widget.Switch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Base64;

import io.rong.imkit.RongIM;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, login, code login, find password, the profile and log out. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest extends AppTest {
    private static final String PHONE = "13800000001";

    @Test
    public void registerWithSmsCodeThenTheSamePhoneIsRefused() {
        LoginActivity login = login();
        click(login, R.id.login_register_id);
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.register_phone, PHONE);
        click(reg, R.id.get_security_code);
        assertEquals("60秒后重新获取", text(reg, R.id.get_security_code));
        assertFalse(reg.findViewById(R.id.get_security_code).isClickable());
        // idleFor advances the main looper's clock, so the countdown ticks without real waiting.
        // Halfway it shows 30 seconds; at 60 the button reads the retry label and is clickable
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重新获取", text(reg, R.id.get_security_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("重新验证", text(reg, R.id.get_security_code));
        assertTrue(reg.findViewById(R.id.get_security_code).isClickable());
        type(reg, R.id.security_code, server.state.codes.get("1:" + PHONE));
        type(reg, R.id.edit_pwd, "secret1");
        click(reg, R.id.btn_registers);
        assertEquals("注册成功", toast());
        assertEquals("secret1", server.state.users.get(PHONE).password);
        LoginActivity back = next(reg, LoginActivity.class);
        click(back, R.id.login_register_id);
        RegisterActivity again = next(back, RegisterActivity.class);
        type(again, R.id.register_phone, PHONE);
        click(again, R.id.get_security_code);
        type(again, R.id.security_code, server.state.codes.get("1:" + PHONE));
        type(again, R.id.edit_pwd, "secret2");
        click(again, R.id.btn_registers);
        assertEquals("您已经重复注册过了", toast());
        assertEquals("secret1", server.state.users.get(PHONE).password);
    }

    @Test
    public void registerRefusesEmptyPhoneEmptyCodeBadPasswordAndWrongCode() {
        RegisterActivity reg = open(RegisterActivity.class, null);
        click(reg, R.id.get_security_code);
        assertEquals("请输入正确的手机号", toast());
        assertTrue(server.state.codes.isEmpty());
        click(reg, R.id.btn_registers);
        assertEquals("请输入正确的手机号", toast());
        type(reg, R.id.register_phone, PHONE);
        click(reg, R.id.btn_registers);
        assertEquals("请输入验证码", toast());
        type(reg, R.id.security_code, "000000");
        type(reg, R.id.edit_pwd, "12345");
        click(reg, R.id.btn_registers);
        assertEquals("密码长度不对！请重新输入", toast());
        type(reg, R.id.edit_pwd, "123456");
        click(reg, R.id.btn_registers);
        assertEquals("验证码不正确，请您重新获取！", toast());
        // After a failed request the progress dialog must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.state.users.isEmpty());
        assertNull(shadowOf(reg).getNextStartedActivity());
        // Pointing the client at port 1 on localhost makes the next request fail to connect, which
        // gives the network-error toast.
        WebApiHelper.server = "http://127.0.0.1:1";
        click(reg, R.id.btn_registers);
        assertEquals("网络故障，请您稍后再试", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginShowsTheAvatarInThePersonalCentreAndAWrongPasswordFails() {
        ApiServer.User user = new ApiServer.User(PHONE, "secret1");
        // The avatar is stored as base64 PNG under id 1 and served at base() + /pic/1.
        server.state.pictures.put("1", png(Color.RED));
        user.headPhoto = server.base() + "/pic/1";
        server.state.users.put(PHONE, user);
        MainActivity main = centre();
        click(main, R.id.pc_login_id);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.login_btn);
        assertEquals("请输入手机号", toast());
        type(login, R.id.login_phone_edit, PHONE);
        click(login, R.id.login_btn);
        assertEquals("请输入密码", toast());
        type(login, R.id.login_pwd_edit, "wrong1");
        click(login, R.id.login_btn);
        assertEquals("登录失败，请检查手机号和密码", toast());
        // A failed login leaves no login info and keeps the login screen open.
        assertNull(FindLawyerApplication.getLoginInfo());
        assertFalse(login.isFinishing());

        type(login, R.id.login_pwd_edit, "secret1");
        click(login, R.id.login_btn);
        assertTrue(login.isFinishing());
        assertEquals(PHONE, FindLawyerApplication.getLoginInfo().getUserPhone());
        final ImageView avatar = main.findViewById(R.id.pc_login_id);
        // The avatar loads asynchronously, so the test polls until its centre pixel is red.
        waitFor(() -> color(avatar.getDrawable()) == Color.RED);
    }

    @Test
    public void codeLoginLogsInConnectsImAndGoesBackToTheMainScreen() {
        // Clearing the RongIM listener first means the broadcast checked at the end can only come
        // from a listener installed by this login.
        RongIM.setOnReceiveMessageListener(null);
        LoginActivity login = login();
        click(login, R.id.login_dynamic_id);
        DynamicLoginActivity dyn = next(login, DynamicLoginActivity.class);
        type(dyn, R.id.register_phone, PHONE);
        click(dyn, R.id.get_security_code);
        assertEquals("验证码已发送，请注意查收", toast());
        // Prefixing x makes the typed code wrong while the real code stays stored for the next
        // attempt.
        type(dyn, R.id.security_code, "x" + server.state.codes.get("3:" + PHONE));
        click(dyn, R.id.btn_registers);
        assertEquals("验证码不正确，请您重新获取！", toast());
        assertNull(FindLawyerApplication.getLoginInfo());

        type(dyn, R.id.security_code, server.state.codes.get("3:" + PHONE));
        click(dyn, R.id.btn_registers);
        assertTrue(dyn.isFinishing());
        assertEquals(PHONE, FindLawyerApplication.getLoginInfo().getUserPhone());
        // Code login also creates the user on the server.
        assertTrue(server.state.users.containsKey(PHONE));
        next(dyn, MainActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearBroadcastIntents();
        RongIM.receive("hello");
        // A received message must turn into an ISSUE_UPDATE_MESSAGE_SHOW broadcast.
        assertEquals(Constants.ISSUE_UPDATE_MESSAGE_SHOW, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void findPasswordResetsItAfterTheSmsCodeAndRefusesAnotherPhoneOrDifferingPasswords() {
        server.state.users.put(PHONE, new ApiServer.User(PHONE, "secret1"));
        LoginActivity login = login();
        click(login, R.id.login_findpwd_id);
        FindPwdActivity find = next(login, FindPwdActivity.class);
        // Find password: the code from the 2: entry is checked against the phone it was sent to.
        // Switching to another phone is therefore refused and nothing is started.
        click(find, R.id.btn_registers);
        assertEquals("请输入正确的手机号", toast());
        type(find, R.id.register_phone, PHONE);
        click(find, R.id.btn_registers);
        assertEquals("请输入验证码", toast());
        click(find, R.id.get_security_code);
        assertEquals("验证码已发送，请注意查收", toast());
        type(find, R.id.security_code, server.state.codes.get("2:" + PHONE));
        type(find, R.id.register_phone, "13800000002");
        click(find, R.id.btn_registers);
        assertEquals("验证码不正确，请您重新获取！", toast());
        assertNull(shadowOf(find).getNextStartedActivity());
        type(find, R.id.register_phone, PHONE);
        click(find, R.id.btn_registers);
        ResetPwdActivity reset = next(find, ResetPwdActivity.class);
        // The new password and its repeat go into the fields login_userPhone and login_userPwd on
        // the reset screen.
        type(reset, R.id.login_userPhone, "newpass1");
        type(reset, R.id.login_userPwd, "newpass2");
        click(reset, R.id.btn_login);
        assertEquals("两次输入密码不一致！", toast());
        // A mismatch leaves the stored password unchanged.
        assertEquals("secret1", server.state.users.get(PHONE).password);
        type(reset, R.id.login_userPwd, "newpass1");
        click(reset, R.id.btn_login);
        assertEquals("密码重置成功", toast());
        assertTrue(reset.isFinishing());
        assertEquals("newpass1", server.state.users.get(PHONE).password);
    }

    @Test
    public void profileSetsNicknameUploadsTheCroppedAvatarAndSwitchesAnonymous() {
        loginAs(PHONE);
        SettingsActivity settings = open(SettingsActivity.class, null);
        click(settings, R.id.pc_grsz_id);
        PersonalSettingsActivity ps = next(settings, PersonalSettingsActivity.class);
        assertEquals(PHONE, text(ps, R.id.nickname_tv));
        click(ps, R.id.ps_name_id);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("小明");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("设置成功", toast());
        assertEquals("小明", text(ps, R.id.nickname_tv));
        assertEquals("小明", server.state.users.get(PHONE).nickname);

        click(ps, R.id.ps_img_id);
        pick("相册");
        ShadowActivity.IntentForResult album = shadowOf(ps).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning the picked image's URI starts a crop of that same URI.
        shadowOf(ps).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(ps).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        // The crop result carries the bitmap as the data extra. It is solid blue so the avatar
        // check can read its centre pixel.
        shadowOf(ps).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        settle();
        final ImageView avatar = ps.findViewById(R.id.ps_img_id);
        waitFor(() -> color(avatar.getDrawable()) == Color.BLUE);
        // The upload stores a new picture on the server and points headPhoto at it.
        assertTrue(server.state.users.get(PHONE).headPhoto.startsWith(server.base() + "/pic/"));

        Switch anonymous = ps.findViewById(R.id.switch2);
        boolean was = anonymous.isChecked();
        // The switch is toggled with a raw down and up pair of touch events.
        tap(anonymous);
        assertEquals(!was, anonymous.isChecked());
    }

    @Test
    public void cameraPhotoGoesToCropAndAPickCancelledStartsNothing() {
        // The camera result comes back with no data, so the crop must use the EXTRA_OUTPUT URI
        // given to the camera. A cancelled album pick must start no crop.
        loginAs(PHONE);
        PersonalSettingsActivity ps = open(PersonalSettingsActivity.class, null);
        click(ps, R.id.ps_img_id);
        pick("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(ps).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(ps).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(ps).getNextStartedActivityForResult();
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());

        click(ps, R.id.ps_img_id);
        pick("相册");
        ShadowActivity.IntentForResult album = shadowOf(ps).getNextStartedActivityForResult();
        shadowOf(ps).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(ps).getNextStartedActivityForResult());
    }

    @Test
    public void logOutClearsTheAvatarAndTheLogin() {
        loginAs(PHONE);
        server.state.pictures.put("1", png(Color.RED));
        server.state.users.get(PHONE).headPhoto = server.base() + "/pic/1";
        MainActivity main = centre();
        final ImageView avatar = main.findViewById(R.id.pc_login_id);
        waitFor(() -> color(avatar.getDrawable()) == Color.RED);
        click(main, R.id.pc_settings_id);
        SettingsActivity settings = next(main, SettingsActivity.class);
        click(settings, R.id.tuichu_btn_id);
        // Logging out hides the button, clears the login info and removes the avatar bitmap, so
        // tapping the avatar leads to login again.
        assertEquals(View.GONE, settings.findViewById(R.id.tuichu_btn_id).getVisibility());
        assertNull(FindLawyerApplication.getLoginInfo());
        assertEquals(0, color(avatar.getDrawable()));
        click(main, R.id.pc_login_id);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The main screen on its personal centre tab. */
    private static MainActivity centre() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.botom_user);
        return main;
    }

    /** The login screen as the personal centre opens it. */
    private static LoginActivity login() {
        MainActivity main = centre();
        click(main, R.id.pc_login_id);
        return next(main, LoginActivity.class);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps the item with that title in the open ActionSheet. */
    private static void pick(String title) {
        // The ActionSheet's buttons have no ids, so the item is found by its text in the dialog
        // window's view tree.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title).performClick();
        settle();
    }

    private static View findText(View v, String s) {
        // A depth-first search returning the first TextView, buttons included, whose text equals
        // s, or null. contentEquals compares any CharSequence by content.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }

    private static void tap(View v) {
        // Both events share one timestamp and the point (1, 1), so the view receives a down and an
        // immediate up.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The centre colour of a bitmap drawable, 0 for anything else. */
    private static int color(Drawable d) {
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // For the 20 by 20 test images this reads pixel (10, 10). A fully transparent pixel would
        // also read 0, the same as a missing bitmap.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static String png(int color) {
        // Encodes a solid 20 by 20 square as base64 PNG, the form the tests put into
        // server.state.pictures.
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
