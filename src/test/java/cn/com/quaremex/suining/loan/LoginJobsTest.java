/*
 * Drives the login, registration, password-reset, phone-check, gesture and fingerprint re-login
 * screens under Robolectric, then reads each outcome from the latest toast, the next started
 * activity and the AccountManager state. Each screen is built with open, filled in with type and
 * pressed with click. toast() clears the toast record after reading, so every assertion sees only
 * the newest message. started() drains the queue of started intents, and the returned intent is
 * passed back into open so the next screen is built the way the app launched it. SMS codes come
 * from the backend's lastSmsCode, keyed by phone and SMS type.
 */
package cn.com.quaremex.suining.loan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.LoanBackend;
import cn.com.quaremex.suining.loan.activity.gesture.GestureLoginActivity;
import cn.com.quaremex.suining.loan.activity.login.CodeInputActivity;
import cn.com.quaremex.suining.loan.activity.login.ForgetPwdActivity;
import cn.com.quaremex.suining.loan.activity.login.LoginActivity;
import cn.com.quaremex.suining.loan.activity.login.LoginCheckActivity;
import cn.com.quaremex.suining.loan.activity.login.LoginCodeActivity;
import cn.com.quaremex.suining.loan.activity.login.RegisterActivity;
import cn.com.quaremex.suining.loan.activity.login.RegisterPwdActivity;
import cn.com.quaremex.suining.loan.activity.setting.FingerActivity;
import cn.com.quaremex.suining.loan.activity.setting.SafeCenterActivity;
import cn.com.quaremex.suining.loan.finger.ACache;
import cn.com.quaremex.suining.loan.impl.AccountManager;
import cn.com.quaremex.suining.loan.service.user.UserInfoService;
import cn.com.quaremex.suining.loan.widget.GestureLockViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3: the login and registration jobs, run through their screens against the stand-in backend.
 * SMS types: 1 login, 2 register, 3 forgotten password, 6 phone check (Config.SmsType).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Fetched again before every test; tests read from it the SMS codes it issued and whether a
     * captcha picture was requested.
     */
    private LoanBackend backend;

    @Before
    public void startBackend() {
        backend = AppRun.backend();
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void passwordLogin() {
        assertEquals("登录成功", login("13800138000", "abc123"));
        assertTrue(account().isLogin());
        assertEquals("13800138000", account().getUserInfo().getPhone());
        assertEquals("13800138000", app().getRawCache().getLastPhone());
        // A second AccountManager built on the same application must also report the login, so the
        // state checked here is not held only inside the instance returned by account().
        assertTrue(new AccountManager(app()).isLogin());
    }

    @Test
    public void smsCodeLogin() throws InterruptedException {
        // The code-login entry needs the phone and the privacy checkbox; submitting starts
        // CodeInputActivity, which is then built from that intent.
        LoginCodeActivity entry = open(LoginCodeActivity.class, null);
        type(entry, R.id.lg_phone_view, "13800138000");
        entry.findViewById(R.id.checkbox).performClick();
        click(entry, R.id.submit_btn);
        CodeInputActivity code = open(CodeInputActivity.class, started(CodeInputActivity.class));
        assertEquals("验证码已发送", toast());
        // The phone is shown masked in its middle four digits: 13800138000 becomes 138****8000.
        assertTrue(AppRun.screen(code), AppRun.screen(code).contains("短信验证码已发送至138****8000"));
        TextView resend = code.findViewById(R.id.get_code);
        // tick waits 1.1 s of real time, so the first reading is 58 to 60 depending on when the
        // countdown began, and the resend button stays disabled while it counts.
        int first = tick(resend);
        assertTrue(first + "s", first >= 58 && first <= 60 && !resend.isEnabled());
        assertTrue(tick(resend) < first);
        // a countdown that ends leaves the full 60 seconds for the next code
        ReflectionHelpers.setField(code, "countDownTime", 1);
        for (int i = 0; i < 40 && !resend.isEnabled(); i++) {
            Thread.sleep(100);
            AppRun.settle();
        }
        Thread.sleep(1100);
        click(code, R.id.get_code);
        Thread.sleep(100);
        AppRun.settle();
        // After a resend the label starts again from 60, not from the value set by reflection, so
        // the countdown is reset to its full length for each code.
        assertEquals("60s后重试", resend.getText().toString());
        // No submit is pressed: the code screen acts once the type-1 code is entered, and settle
        // lets the login finish before the toast is read.
        type(code, R.id.pcCode, backend.lastSmsCode("13800138000", 1));
        AppRun.settle();
        assertEquals("登录成功", toast());
        // A successful code login finishes both the code screen and the entry screen that started
        // it.
        assertTrue(code.isFinishing() && entry.isFinishing() && account().isLogin());
    }

    @Test
    public void registerThenLogIn() {
        // The recommend code is passed with surrounding spaces, and registration must still
        // succeed; it also records the new phone as the last phone.
        assertEquals("注册成功", register("13600030001", "pass1234", " R007 "));
        assertEquals("13600030001", app().getRawCache().getLastPhone());
        assertEquals("登录成功", login("13600030001", "pass1234"));
    }

    @Test
    public void forgottenPasswordIsResetInThreeSteps() {
        // Registering first makes this phone the last one used, which the reset screen shows in
        // its phone field.
        register("13600030002", "pass1234", "");
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        // The field displays the number with spaces, so they are removed before comparing; edit()
        // finds the EditText even when the id belongs to a wrapper view.
        assertEquals("13600030002", edit(forget.findViewById(R.id.fg_phone_view)).getText().toString().replace(" ", ""));
        click(forget, R.id.sure_btn);
        assertEquals("验证码已发送", toast());
        // one_layout, two_layout and three_layout are the three steps; a sent code moves the
        // screen to step two.
        assertVisible(forget, R.id.two_layout);
        type(forget, R.id.fg_code_view, backend.lastSmsCode("13600030002", 3));
        type(forget, R.id.fg_idcard_view, "11010519900307451X");
        click(forget, R.id.sure_btn);
        assertVisible(forget, R.id.three_layout);
        // Back from step three returns to step two without finishing, and pressing sure again
        // reaches step three without entering the code again.
        back(forget);
        assertVisible(forget, R.id.two_layout);
        click(forget, R.id.sure_btn);
        type(forget, R.id.fg_pwd_view, "newpass99");
        type(forget, R.id.fg_sure_view, "newpass99");
        click(forget, R.id.sure_btn);
        assertEquals("重置成功", toast());
        assertTrue(forget.isFinishing());
        assertEquals("登录成功", login("13600030002", "newpass99"));
    }

    @Test
    public void boundAccountVerifiesPhoneAfterLogin() {
        // This account does not finish at login but goes on to LoginCheckActivity, whose dialog is
        // filled in with the account's phone and verified with a type-6 code.
        login("13700137000", "abc123");
        LoginCheckActivity check = open(LoginCheckActivity.class, started(LoginCheckActivity.class));
        click(check, R.id.submit_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13700137000", ((EditText) dialog.findViewById(R.id.ut_et_auth_phone)).getText().toString());
        dialog.findViewById(R.id.get_code).performClick();
        AppRun.settle();
        assertEquals("验证码已发送", toast());
        ((EditText) dialog.findViewById(R.id.ut_et_verify_code)).setText(backend.lastSmsCode("13700137000", 6));
        dialog.findViewById(R.id.ut_tv_confirm).performClick();
        AppRun.settle();
        assertEquals("登录成功", toast());
        // A right code closes the dialog, finishes the check screen and leaves the account logged
        // in.
        assertFalse(dialog.isShowing());
        assertTrue(check.isFinishing() && account().isLogin());
    }

    @Test
    public void gestureReLogin() {
        login("13800138000", "abc123");
        String oldToken = account().getLoginInfo().getAccess_token();
        // The gesture path uses points 1-9 as numbered by draw; it must be set before the time-out
        // so the logout leads to the gesture screen.
        account().setGestureLoginPath("12369");
        GestureLoginActivity gesture = timeOutToGesture();
        // Calling login() while logged out with a gesture path set starts the gesture screen as
        // well, which started() checks.
        account().login();
        assertNotNull(started(GestureLoginActivity.class));
        assertTrue(AppRun.screen(gesture).contains("138****8000"));
        draw(gesture, "12369");
        assertEquals("登录成功", toast());
        assertTrue(gesture.isFinishing() && account().isLogin());
        // A successful gesture login replaces the access token held before the time-out.
        assertFalse(oldToken.equals(account().getLoginInfo().getAccess_token()));
    }

    @Test
    public void fingerprintReLogin() {
        // The shadow sensor reports hardware and one enrolled fingerprint, so the switch can turn
        // fingerprint login on; authenticationSucceeds stands for the user's touch.
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        login("13800138000", "abc123");
        FingerActivity finger = open(FingerActivity.class, null);
        click(finger, R.id.switch_finger);
        sensor.authenticationSucceeds();
        AppRun.settle();
        assertEquals("指纹登录已开启", toast());
        // Turning fingerprint login on stores a "pwdEncode" entry in ACache, which the later
        // fingerprint re-login uses.
        assertNotNull(ACache.get(app()).getAsString("pwdEncode"));

        GestureLoginActivity gesture = timeOutToGesture();
        account().login();
        assertNotNull(started(GestureLoginActivity.class));
        // With fingerprint login on, the gesture pad is hidden and the fingerprint layout is shown
        // instead.
        assertEquals(View.INVISIBLE, gesture.findViewById(R.id.lock_group).getVisibility());
        assertVisible(gesture, R.id.finger_login_layout);
        // The fingerprint prompt dialog appears only after the main looper has run for 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("请验证已有指纹"));
        sensor.authenticationSucceeds();
        AppRun.settle();
        assertEquals("登录成功", toast());
        assertTrue(gesture.isFinishing() && account().isLogin());

        // without the saved value the finger alone cannot log in, and says so
        ACache.get(app()).remove("pwdEncode");
        // With the entry removed, the re-login runs again and the successful touch must end in the
        // failure toast.
        timeOutToGesture();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        sensor.authenticationSucceeds();
        AppRun.settle();
        assertEquals("指纹登录失败，请用其他方式登录", toast());
        // another user's login turns this user's fingerprint login off
        login("13900139000", "abc123");
        login("13800138000", "abc123");
        assertFalse(account().isOpenFingerLogin(false));
    }

    @Test
    public void logoutFromSafeCentreAndTimeOutReLogin() {
        login("13800138000", "abc123");
        SafeCenterActivity safe = open(SafeCenterActivity.class, null);
        // Logout asks for confirmation in a dialog; its exit button finishes the safe-centre
        // screen and clears login and user info.
        click(safe, R.id.logout_layout);
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("您确定要退出吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ut_tv_exit).performClick();
        AppRun.settle();
        assertTrue(safe.isFinishing());
        assertFalse(account().isLogin());
        assertNull(account().getUserInfo());

        // time-out: the backend no longer knows the token, the next screen to start logs out
        login("13800138000", "abc123");
        // The unknown token makes the user-info call fail with the error that sets needReLogin;
        // the callback is empty because only the flag matters.
        account().getLoginInfo().setAccess_token("expired");
        app().getServiceWraper().executeService((mark, e, data) -> { }, UserInfoService.class);
        AppRun.settle();
        assertTrue(app().needReLogin);
        open(SafeCenterActivity.class, null);
        // No gesture path is set here, so the next screen that opens starts the password login
        // screen, clears the flag and logs out.
        assertNotNull(started(LoginActivity.class));
        assertFalse(app().needReLogin || account().isLogin());
        assertNull(account().getUserInfo());
    }

    // ---------------------------------------------------------------- checks and error paths

    @Test
    public void loginChecksAndWrongPassword() throws InterruptedException {
        // The checks come in a fixed order: privacy checkbox, then phone (ten digits here), then
        // empty password, then format, then the backend's wrong-password answer, with the screen
        // still open and no login.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.lg_phone_view, "1380013800");
        click(login, R.id.submit_btn);
        assertEquals("请先阅读并勾选同意《隐私政策》", toast());
        login.findViewById(R.id.checkbox).performClick();
        click(login, R.id.submit_btn);
        assertEquals("请输入正确的手机号码", toast());
        type(login, R.id.lg_phone_view, "13800138000");
        click(login, R.id.submit_btn);
        assertEquals("请输入密码", toast());
        type(login, R.id.lg_pwd_view, "abc");
        click(login, R.id.submit_btn);
        assertEquals("密码须为6-20位字母和数字的组合", toast());
        type(login, R.id.lg_pwd_view, "abc999");
        click(login, R.id.submit_btn);
        assertEquals("用户名或密码错误", toast());
        assertFalse(login.isFinishing() || account().isLogin());
        click(login, R.id.tv_change);
        // Pressing tv_change asks for a new captcha picture at a path built from the screen's
        // randomStr.
        String captcha = "test/admin/code/" + ReflectionHelpers.getField(login, "randomStr");
        // The loop polls up to 400 times with 25 ms sleeps, about 10 s of real time, until the
        // backend has recorded the request.
        for (int i = 0; i < 400 && !backend.pictureAsked(captcha); i++) {
            AppRun.settle();
            Thread.sleep(25);
        }
        assertTrue(captcha, backend.pictureAsked(captcha));
    }

    @Test
    public void phoneEntryChecks() {
        // Both phone-entry screens run the same checks; only their submit and phone-field ids
        // differ.
        for (Class<? extends Activity> type : new Class[]{LoginCodeActivity.class, RegisterActivity.class}) {
            Activity entry = open(type, null);
            int submit = type == RegisterActivity.class ? R.id.sure_btn : R.id.submit_btn;
            // The number has 11 digits but starts with 2, so it passes length and fails the phone
            // check.
            type(entry, type == RegisterActivity.class ? R.id.rg_phone_view : R.id.lg_phone_view, "23800138000");
            // The field inserts two separators, so after 11 digits the cursor sits at 11 + 2 = 13.
            assertEquals(13, edit(entry.findViewById(type == RegisterActivity.class ? R.id.rg_phone_view : R.id.lg_phone_view)).getSelectionStart());
            click(entry, submit);
            assertEquals("请先阅读并勾选同意《隐私政策》", toast());
            entry.findViewById(R.id.checkbox).performClick();
            click(entry, submit);
            assertEquals("请输入正确的手机号码", toast());
            // Neither screen starts anything when a check fails.
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
        // CodeInputActivity checks the phone it is given and finishes with a toast when the phone
        // is wrong.
        CodeInputActivity code = open(CodeInputActivity.class, new Intent().putExtra("in_phone", "123"));
        assertEquals("请输入正确的手机号码", toast());
        assertTrue(code.isFinishing());
        // a phone that already exists cannot register
        open(CodeInputActivity.class, new Intent().putExtra("in_phone", "13800138000").putExtra("in_codetype", 2));
        assertEquals("该手机号已注册", toast());
    }

    @Test
    public void wrongAndStaleSmsCodesAreRefused() {
        // Opening the code screen without a code type sends a type-1 code, which is read back
        // here.
        CodeInputActivity code = open(CodeInputActivity.class, new Intent().putExtra("in_phone", "13800138000"));
        String stale = backend.lastSmsCode("13800138000", 1);
        // The wrong code is the right one plus one, kept at six digits: 000123 becomes 000124, and
        // 999999 wraps to 000000.
        type(code, R.id.pcCode, String.format("%06d", (Integer.parseInt(stale) + 1) % 1000000));
        AppRun.settle();
        assertEquals("验证码错误或已失效", toast());
        // a newer code replaces it (ignoring the one-in-a-million chance that both are the same)
        CodeInputActivity again = open(CodeInputActivity.class, new Intent().putExtra("in_phone", "13800138000"));
        type(again, R.id.pcCode, stale);
        AppRun.settle();
        assertEquals("验证码错误或已失效", toast());
        assertFalse(code.isFinishing() || again.isFinishing() || account().isLogin());
    }

    @Test
    public void registerPasswordChecks() {
        // in_code "123456" is not a code the backend issued, so it fails only at the last step,
        // after every local check has passed.
        RegisterPwdActivity set = open(RegisterPwdActivity.class,
                new Intent().putExtra("in_phone", "13600030003").putExtra("in_code", "123456"));
        // Each row holds the password, the confirmation and the expected toast; each row fixes the
        // previous row's failure, so the checks come in the order password, format, confirmation,
        // match, backend code.
        String[][] cases = {{"", "", "请输入密码"}, {"123456", "", "密码须为6-20位字母和数字的组合"},
                {"pass1234", "", "请再次输入密码"}, {"pass1234", "pass4321", "两次输入的密码不一致"},
                {"pass1234", "pass1234", "验证码错误或已失效"}};
        for (String[] c : cases) {
            type(set, R.id.set_pwd_view, c[0]);
            type(set, R.id.set_sure_view, c[1]);
            click(set, R.id.sure_btn);
            assertEquals(c[0] + "/" + c[1], c[2], toast());
        }
        assertFalse(set.isFinishing());
    }

    @Test
    public void forgottenPasswordChecks() {
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        // A seven-digit phone is refused and the screen stays on step one.
        type(forget, R.id.fg_phone_view, "1380013");
        click(forget, R.id.sure_btn);
        assertEquals("请输入正确的手机号码", toast());
        assertVisible(forget, R.id.one_layout);
        type(forget, R.id.fg_phone_view, "13800138000");
        click(forget, R.id.sure_btn);
        // The two ID numbers differ only in their last character; the first is refused as a
        // malformed number and the second is accepted.
        type(forget, R.id.fg_idcard_view, "110105199003074511");
        click(forget, R.id.sure_btn);
        assertEquals("请输入正确的身份证号码", toast());
        type(forget, R.id.fg_idcard_view, "11010519900307451X");
        click(forget, R.id.sure_btn);
        assertEquals("请输入验证码", toast());
        String sms = backend.lastSmsCode("13800138000", 3);
        // The off-by-one code passes step two, because only the final reset reaches the backend,
        // where the last row of the table fails.
        type(forget, R.id.fg_code_view, String.format("%06d", (Integer.parseInt(sms) + 1) % 1000000));
        click(forget, R.id.sure_btn);
        String[][] cases = {{"", "", "请输入密码"}, {"abc", "", "密码须为6-20位字母和数字的组合"},
                {"newpass99", "", "请再次输入密码"}, {"newpass99", "newpass98", "两次输入的密码不一致"},
                {"newpass99", "newpass99", "验证码错误或已失效"}};
        for (String[] c : cases) {
            type(forget, R.id.fg_pwd_view, c[0]);
            type(forget, R.id.fg_sure_view, c[1]);
            click(forget, R.id.sure_btn);
            assertEquals(c[0] + "/" + c[1], c[2], toast());
        }
        // an ID number other than the account's is refused before the (right) code is used up
        back(forget);
        type(forget, R.id.fg_idcard_view, "110101199001011237");
        type(forget, R.id.fg_code_view, sms);
        // The first press moves to step three; the second submits with the passwords still entered
        // from the table.
        click(forget, R.id.sure_btn);
        click(forget, R.id.sure_btn);
        assertEquals("身份证号与注册信息不符", toast());
        back(forget);
        // Two backs return from step two to step one without finishing the screen.
        back(forget);
        assertVisible(forget, R.id.one_layout);
        assertFalse(forget.isFinishing());
        // a changed phone gets a code of its own
        type(forget, R.id.fg_phone_view, "13900139000");
        click(forget, R.id.sure_btn);
        assertEquals("验证码已发送", toast());
        assertNotNull(backend.lastSmsCode("13900139000", 3));
    }

    @Test
    public void phoneCheckDialogChecksAndFailureLogsOut() {
        // This account also goes on to the phone check after login.
        login("13900139000", "abc123");
        LoginCheckActivity check = open(LoginCheckActivity.class, started(LoginCheckActivity.class));
        click(check, R.id.submit_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ut_et_auth_phone)).setText("139");
        dialog.findViewById(R.id.get_code).performClick();
        assertEquals("请输入正确的手机号码", toast());
        dialog.findViewById(R.id.ut_tv_confirm).performClick();
        assertEquals("请输入正确的手机号码", toast());
        ((EditText) dialog.findViewById(R.id.ut_et_auth_phone)).setText("13900139000");
        dialog.findViewById(R.id.ut_tv_confirm).performClick();
        assertEquals("请输入验证码", toast());
        ((EditText) dialog.findViewById(R.id.ut_et_verify_code)).setText("000000");
        // A wrong code ends the check: the screen finishes and the account is logged out.
        dialog.findViewById(R.id.ut_tv_confirm).performClick();
        AppRun.settle();
        assertEquals("验证码错误或已失效", toast());
        assertTrue(check.isFinishing());
        assertFalse(account().isLogin());
    }

    @Test
    public void wrongGestureCountsDownToOtherLogin() {
        login("13800138000", "abc123");
        account().setGestureLoginPath("12369");
        GestureLoginActivity gesture = timeOutToGesture();
        // Four wrong tries each report the tries left, from 4 down to 1.
        for (int left = 4; left > 0; left--) {
            draw(gesture, "14789");
            assertEquals("手势错误，还剩" + left + "次", toast());
        }
        // The fifth wrong try sends the user to the password login screen and leaves the account
        // logged out.
        draw(gesture, "14789");
        assertEquals("手势密码错误，请使用其它方式登录", toast());
        assertNotNull(started(LoginActivity.class));
        assertTrue(gesture.isFinishing());
        assertFalse(account().isLogin());
    }

    @Test
    public void refusedRefreshTokenLeadsToOtherLogin() {
        login("13800138000", "abc123");
        account().setGestureLoginPath("12369");
        // The gesture is right, but the refresh token is not one the backend knows, so the
        // re-login fails and falls back to the password login screen.
        account().getLoginInfo().setRefresh_token("unknown");
        GestureLoginActivity gesture = timeOutToGesture();
        draw(gesture, "12369");
        assertEquals("手势登录失败，请用其他方式登录", toast());
        assertNotNull(started(LoginActivity.class));
        assertTrue(gesture.isFinishing());
        assertFalse(account().isLogin());
    }

    // ---------------------------------------------------------------- helpers

    private String login(String phone, String pwd) {
        // The checkbox is ticked after typing, and the result is the toast shown after submit.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.lg_phone_view, phone);
        type(login, R.id.lg_pwd_view, pwd);
        login.findViewById(R.id.checkbox).performClick();
        click(login, R.id.submit_btn);
        return toast();
    }

    /**
     * Runs the whole register flow: phone entry, the type-2 SMS code, then the password screen;
     * all three screens must finish.
     */
    private String register(String phone, String pwd, String recommend) {
        RegisterActivity entry = open(RegisterActivity.class, null);
        type(entry, R.id.rg_phone_view, phone);
        entry.findViewById(R.id.checkbox).performClick();
        click(entry, R.id.sure_btn);
        CodeInputActivity code = open(CodeInputActivity.class, started(CodeInputActivity.class));
        type(code, R.id.pcCode, backend.lastSmsCode(phone, 2));
        RegisterPwdActivity set = open(RegisterPwdActivity.class, started(RegisterPwdActivity.class));
        type(set, R.id.set_pwd_view, pwd);
        type(set, R.id.set_sure_view, pwd);
        type(set, R.id.set_recommend_view, recommend);
        click(set, R.id.sure_btn);
        assertTrue(set.isFinishing() && code.isFinishing() && entry.isFinishing());
        return toast();
    }

    /** The time-out re-login (needReLogin as ABaseService sets it on 40001): the next screen opens the gesture screen. */
    private GestureLoginActivity timeOutToGesture() {
        // Setting the flag makes the next opened screen log out; with a gesture path set, that
        // screen starts the gesture screen, which is built from the drained intent.
        app().needReLogin = true;
        open(SafeCenterActivity.class, null);
        assertFalse(account().isLogin());
        return open(GestureLoginActivity.class, started(GestureLoginActivity.class));
    }

    /** Draws a pattern of points 1-9 (rows from the top left) on the gesture pad. */
    private static void draw(Activity activity, String path) {
        GestureLockViewGroup pad = activity.findViewById(R.id.lock_group);
        // The cells form a square grid sized to the shorter side and centred on the pad; on a
        // 400x300 pad the cell is 100 and x starts 50 in.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs once more than the path length: i = 0 sends DOWN, the middle steps send
        // MOVE, and the extra step repeats the last point with UP.
        for (int i = 0; i <= path.length(); i++) {
            int n = path.charAt(Math.min(i, path.length() - 1)) - '1';
            // For point '5' (n = 4) on a 300x300 pad: x = 0 + 100 * (1 + 0.5) = 150 and y = 150,
            // the pad's centre.
            float x = (pad.getWidth() - cell * 3) / 2 + cell * (n % 3 + 0.5f), y = (pad.getHeight() - cell * 3) / 2 + cell * (n / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event carries the same time stamp t; the pad receives them through
            // dispatchTouchEvent as a real touch would.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        AppRun.settle();
    }

    private static HpApplication app() {
        return (HpApplication) RuntimeEnvironment.getApplication();
    }

    private static AccountManager account() {
        return app().getAccountManager();
    }

    /** The latest toast, then forgets the toasts shown so far. */
    private static String toast() {
        // Clearing after reading means the next call never returns a toast that an earlier step
        // already checked.
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** The countdown's seconds after a second of real time (its thread ticks each second). */
    private static int tick(TextView view) throws InterruptedException {
        // The countdown runs on its own thread, so a real sleep is needed; the label is parsed
        // after removing its "s后重试" suffix, and a different label would throw.
        Thread.sleep(1100);
        AppRun.settle();
        return Integer.parseInt(view.getText().toString().replace("s后重试", ""));
    }

    /** The latest started activity's intent, which must open the given screen. */
    private static Intent started(Class<?> type) {
        // Every pending intent is drained and only the last is kept, so intents started earlier in
        // the test cannot leak into later checks.
        Intent last = null;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        assertNotNull("nothing started", last);
        assertEquals(type.getName(), last.getComponent().getClassName());
        return last;
    }

    /**
     * setup() takes the activity through create, start and resume; a null intent opens the screen
     * with no extras.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppRun.settle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks are settled at once so toasts and started screens are ready; type does not
        // settle, so tests settle themselves where typing starts work.
        AppRun.settle();
    }

    private static void type(Activity activity, int id, String text) {
        edit(activity.findViewById(id)).setText(text);
    }

    private static void back(Activity activity) {
        // Calls onKeyDown directly with a single key-down event, the path the reset screen uses to
        // step back.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void assertVisible(Activity activity, int id) {
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }

    /**
     * Searches depth-first and returns the first EditText found, or null when the view holds none.
     */
    private static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) view).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }
}
