/*
 * Robolectric tests that drive the account, real-name, security, gesture, fingerprint and merchant
 * screens end to end against a local backend from AppRun. Each test first logs in, either as a
 * fixed account the backend already holds or as a fresh user registered through the app's own SMS
 * and registration services. It then taps views, fills fields and checks toasts, screen text,
 * started intents and account state. click advances the main looper past the app's tap guard,
 * AppRun.settle follows each request, await polls for results that arrive later, and a static
 * counter keeps phone and ID numbers distinct.
 */
package cn.com.quaremex.suining.loan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.hp.mob.task.mark.TypeTaskMark;
import com.hp.mob.utils.BitmapUtil;
import com.pelrofen.idcardscan.sdk.ISCardScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.LoanBackend;
import cn.com.quaremex.suining.loan.activity.auth.AuthActivity;
import cn.com.quaremex.suining.loan.activity.auth.AuthDetailActivity;
import cn.com.quaremex.suining.loan.activity.gesture.GestureLockActivity;
import cn.com.quaremex.suining.loan.activity.gesture.GestureSettingActivity;
import cn.com.quaremex.suining.loan.activity.gesture.GestureUpdateActivity;
import cn.com.quaremex.suining.loan.activity.home.HomeActivity;
import cn.com.quaremex.suining.loan.activity.login.LoginActivity;
import cn.com.quaremex.suining.loan.activity.setting.AboutUsActivity;
import cn.com.quaremex.suining.loan.activity.setting.FingerActivity;
import cn.com.quaremex.suining.loan.activity.setting.MerchantVerifyActivity;
import cn.com.quaremex.suining.loan.activity.setting.ModifyPhoneActivity;
import cn.com.quaremex.suining.loan.activity.setting.ModifyPwdActivity;
import cn.com.quaremex.suining.loan.activity.setting.SafeCenterActivity;
import cn.com.quaremex.suining.loan.activity.setting.UnregisterActivity;
import cn.com.quaremex.suining.loan.activity.setting.UserCenterActivity;
import cn.com.quaremex.suining.loan.bean.LoginInfo;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.service.common.SmsService;
import cn.com.quaremex.suining.loan.service.login.LoginPwdService;
import cn.com.quaremex.suining.loan.service.login.RegisterService;
import cn.com.quaremex.suining.loan.service.user.UserInfoService;
import cn.com.quaremex.suining.loan.widget.GestureLockViewGroup;
import cn.com.quaremex.suining.loan.widget.tablayout.TabLayout;
import cn.linkface.liveness.util.LFReturnResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account, identity and security jobs (issue #4), driven through their screens against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /**
     * Shared by nextPhone and idNumber and never reset; seeded from the current time in seconds
     * modulo 1,000,000 so successive runs start from different numbers, e.g. 123456 gives the
     * phone 16600123456.
     */
    private static int seq = (int) (System.currentTimeMillis() / 1000 % 1000000);
    private LoanBackend backend;
    private HpApplication app;

    @Before
    public void setUp() {
        backend = AppRun.backend();
        // Points this system property at the backend's liveness detection path before any screen
        // starts.
        System.setProperty("linkface.hack.url", backend.baseUrl() + "hackness/liveness_hack_detect");
        app = (HpApplication) RuntimeEnvironment.getApplication();
        // External storage must read as mounted for the picture and scan files the tests write
        // under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granting these up front makes PermissionActivity.checkPermission find nothing denied and
        // call its listener at once, so no permission dialog interrupts a test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void portraitChangedInUserCenter() throws Exception {
        String phone = newUser();
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The user centre masks the middle four digits: 16600123456 shows as 166****3456.
        assertTrue(AppRun.screen(center), AppRun.screen(center).contains(phone.substring(0, 3) + "****" + phone.substring(7)));
        click(center, R.id.user_photo_layout);
        // Runs the click's posted work so the photo source popup is showing before its album entry
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ut_ll_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_20240517_101500.jpg");
        writeJpeg(picked);
        // Answers the gallery pick with a file URI to the picture just written, which makes the
        // screen start a crop.
        shadowOf(center).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(center).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A cancelled crop must end without any toast, so the count taken here must not change.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        AppRun.settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Acts as the crop app by writing a picture to the output URI the screen put in the crop
        // intent.
        writeJpeg(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, null);
        AppRun.settle();
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        String head = app.getAccountManager().getUserInfo().getHeadPath();
        // The uploaded file must exist and be non-empty under the backend's file directory at the
        // returned head path.
        assertTrue(new File("target/backend-files", head).length() > 0);
        // Polls until the backend has been asked for that picture, a request that does not arrive
        // through the service calls settle waits for.
        await(() -> backend.pictureAsked(head));
        assertEquals(head, refreshUser().getHeadPath());

        // a picked file that is no picture decodes to no bitmap
        File notAnImage = new File(picked.getParentFile(), "IMG_20240517_101501.jpg");
        Files.write(notAnImage.toPath(), "no picture".getBytes("UTF-8"));
        assertNull(BitmapUtil.getBitmapFromFile(notAnImage.getPath()));
    }

    @Test
    public void realNameVerifiedFromScansAndLiveness() {
        newUser();
        String id = idNumber();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // Primes the scanner activity's next front-side result; scan then runs that activity and
        // feeds its result back.
        ISCardScanActivity.setNextFront("李四", "男", "汉", "1990年1月1日", "四川省遂宁市船山区1号", id);
        scan(auth, R.id.idcard_front_layout);
        ISCardScanActivity.setNextBack("遂宁市公安局船山分局", "20200101-20400101");
        scan(auth, R.id.idcard_back_layout);
        click(auth, R.id.auth_layout);
        // Runs the liveness activity started by the auth button and hands its result back; the
        // submission then finishes later, hence await.
        runForResult(auth);
        await(auth::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // No file of this name may be left in external storage after the run.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "liveness-pb-rc4.pb").exists());
        assertEquals(1, refreshUser().getUserState());
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertTrue(AppRun.screen(center).contains("已实名认证"));
        click(center, R.id.auth_layout);
        // The detail screen must show both the scanned name and the generated ID number.
        String detail = AppRun.screen(start(center, AuthDetailActivity.class));
        assertTrue(detail, detail.contains("李四") && detail.contains(id));
    }

    @Test
    public void safeCentreShowsStatusOpensLinksAndLogsOut() {
        login("13800138000", "abc123");
        SafeCenterActivity safe = Robolectric.buildActivity(SafeCenterActivity.class).setup().get();
        assertEquals("未开启", text(safe, R.id.gesture_status));
        assertEquals("未开启", text(safe, R.id.finger_status));
        // Rows and expected screens are matched by index, so both arrays must keep the same length
        // and order.
        int[] rows = {R.id.modify_phone_layout, R.id.modify_pwd_layout, R.id.modify_gesture_layout, R.id.modify_finger_layout, R.id.about_unregister_layout};
        Class<?>[] screens = {ModifyPhoneActivity.class, ModifyPwdActivity.class, GestureSettingActivity.class, FingerActivity.class, UnregisterActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(safe, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
        }
        click(safe, R.id.logout_layout);
        assertTrue(AppRun.dialog().contains("您确定要退出吗？"));
        // Cancelling the logout dialog must leave the session intact; the second tap then
        // confirms.
        clickDialog(R.id.ut_tv_cancle);
        assertTrue(app.getAccountManager().isLogin());
        click(safe, R.id.logout_layout);
        clickDialog(R.id.ut_tv_exit);
        // Runs the confirmed logout's posted work before the session and finish state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getAccountManager().isLogin());
        assertTrue(safe.isFinishing());
    }

    @Test
    public void passwordChangedWithSmsCode() {
        String phone = newUser();
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        assertEquals(phone, text(screen, R.id.edit_phone));
        click(screen, R.id.get_code);
        AppRun.settle();
        // The code is the one the backend recorded as last sent to this phone for the given second
        // argument; the old password is the one newUser registered.
        fill(screen, R.id.edit_code, backend.lastSmsCode(phone, 4), R.id.edit_old_password, "abc123",
                R.id.edit_password, "xyz789", R.id.edit_sure_pwd, "xyz789");
        click(screen, R.id.sure_btn);
        AppRun.settle();
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // login returns null on success, so the new password must work and the old one must be
        // refused.
        assertNull(login(phone, "xyz789"));
        assertEquals("用户名或密码错误", login(phone, "abc123"));
    }

    @Test
    public void phoneChangedWithSmsCodeAndFace() {
        String phone = newUser(), next = nextPhone();
        ModifyPhoneActivity screen = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        fill(screen, R.id.edit_phone, next);
        click(screen, R.id.get_code);
        AppRun.settle();
        fill(screen, R.id.edit_code, backend.lastSmsCode(next, 6));
        click(screen, R.id.sure_btn);
        // After the code the screen starts a face check for a result; runForResult runs it and
        // returns its answer.
        runForResult(screen);
        AppRun.settle();
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        // Besides the server, the change must update the cached last phone and the stored user
        // info.
        assertEquals(next, app.getRawCache().getLastPhone());
        assertNull(login(next, "abc123"));
        assertEquals(next, app.getAccountManager().getUserInfo().getPhone());
        assertEquals("用户名或密码错误", login(phone, "abc123"));
    }

    @Test
    public void accountDeletedWithSmsCode() {
        String phone = newUser();
        UnregisterActivity screen = Robolectric.buildActivity(UnregisterActivity.class).setup().get();
        // A fresh user is not verified, so the ID number field stays hidden and only phone and
        // code are asked for.
        assertEquals(View.GONE, screen.findViewById(R.id.idcard_layout).getVisibility());
        fill(screen, R.id.edit_phone, phone);
        click(screen, R.id.get_code);
        AppRun.settle();
        fill(screen, R.id.edit_code, backend.lastSmsCode(phone, 5));
        click(screen, R.id.sure_btn);
        AppRun.settle();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getAccountManager().isLogin());
        // Deleting the account logs out and starts LoginActivity from the application context.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("用户名或密码错误", login(phone, "abc123"));
    }

    @Test
    public void gestureTurnedOnChangedAndOff() {
        login("13800138000", "abc123");
        GestureSettingActivity setting = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        click(setting, R.id.switch_gesture);
        GestureLockActivity lock = start(setting, GestureLockActivity.class);
        // Points are numbered 1-9 row by row, so 1,2,3,6 is the top row and then down to the
        // middle right; the first drawing asks for confirmation.
        draw(lock, 1, 2, 3, 6);
        assertEquals("请再次输入以确认", text(lock, R.id.gesture_prompt));
        draw(lock, 1, 2, 3, 6);
        assertEquals("手势密码设置成功", text(lock, R.id.gesture_prompt));
        // Advances the looper one second so the finish the lock screen schedules after success
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(lock.isFinishing());
        // The saved pattern is the point digits in drawing order.
        assertEquals("1236", app.getAccountManager().getGestureLoginPath());

        setting = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        assertTrue(((CompoundButton) setting.findViewById(R.id.switch_gesture)).isChecked());
        click(setting, R.id.modify_gesture_layout);
        GestureUpdateActivity update = start(setting, GestureUpdateActivity.class);
        // The update screen first checks the current pattern, then takes the new one twice.
        draw(update, 1, 2, 3, 6);
        assertEquals("请输入新的手势密码", text(update, R.id.gesture_prompt));
        draw(update, 7, 5, 3, 6, 9);
        draw(update, 7, 5, 3, 6, 9);
        assertEquals("手势密码修改成功", text(update, R.id.gesture_prompt));
        assertEquals("75369", app.getAccountManager().getGestureLoginPath());

        // Turning the switch off opens the lock screen, and drawing the current pattern there
        // turns gesture login off.
        click(setting, R.id.switch_gesture);
        lock = start(setting, GestureLockActivity.class);
        draw(lock, 7, 5, 3, 6, 9);
        assertEquals("验证通过", text(lock, R.id.gesture_prompt));
        assertFalse(app.getAccountManager().isOpenGestureLogin());
    }

    @Test
    public void fingerprintTurnedOnAndOff() {
        login("13800138000", "abc123");
        // The shadow controls what the fingerprint reader reports; here it has hardware and one
        // enrolled finger.
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        SafeCenterActivity safe = Robolectric.buildActivity(SafeCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, safe.findViewById(R.id.modify_finger_layout).getVisibility());
        click(safe, R.id.modify_finger_layout);
        FingerActivity finger = start(safe, FingerActivity.class);
        click(finger, R.id.switch_finger);
        // Turning the switch on asks for an existing fingerprint in a dialog before enabling
        // fingerprint login.
        assertTrue(AppRun.dialog().contains("请验证已有指纹"));
        // Simulates a matching finger, which completes enabling.
        reader.authenticationSucceeds();
        assertEquals("指纹登录已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(((CompoundButton) finger.findViewById(R.id.switch_finger)).isChecked());
        // A newly built safety centre reads the stored setting, so its status shows that the
        // change was persisted.
        assertEquals("已开启", text(Robolectric.buildActivity(SafeCenterActivity.class).setup().get(), R.id.finger_status));
        // Turning it off needs no fingerprint check.
        click(finger, R.id.switch_finger);
        assertEquals("指纹登录已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals("未开启", text(Robolectric.buildActivity(SafeCenterActivity.class).setup().get(), R.id.finger_status));
    }

    @Test
    public void aboutUsOpensFromMineTabWithoutLogin() {
        // Runs with no login; the mine tab is the third tab, index 2.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(app.getAccountManager().isLogin());
        AppRun.settle();
        ((TabLayout) home.findViewById(R.id.main_tab_layout)).getTabAt(2).select();
        AppRun.settle();
        click(home, R.id.mine_about_layout);
        // The about screen must show the app name and the version line.
        String about = AppRun.screen(start(home, AboutUsActivity.class));
        assertTrue(about, about.contains("遂宁贷") && about.contains("版本号 V1.0.0"));
    }

    @Test
    public void merchantVerifiedWithContractNumber() {
        login("13800138000", "abc123");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        click(center, R.id.verify_layout);
        MerchantVerifyActivity screen = start(center, MerchantVerifyActivity.class);
        // Lets the screen's startup request finish before its status is read.
        AppRun.settle();
        assertEquals("未认证", text(screen, R.id.verify_status));
        click(screen, R.id.sure_btn);
        // An empty number is refused locally without a request; the unknown number below is
        // refused by the backend.
        assertEquals("请输入商户合同编号", ShadowToast.getTextOfLatestToast());
        fill(screen, R.id.edit_contract, "HT00000000000");
        click(screen, R.id.sure_btn);
        AppRun.settle();
        assertEquals("合同编号不存在", ShadowToast.getTextOfLatestToast());
        fill(screen, R.id.edit_contract, "HT20240301001");
        click(screen, R.id.sure_btn);
        AppRun.settle();
        assertEquals("已认证", text(screen, R.id.verify_status));
        // Once verified the submit button is hidden and the refreshed user is a merchant.
        assertEquals(View.GONE, screen.findViewById(R.id.sure_btn).getVisibility());
        assertTrue(refreshUser().isMerchant());
    }

    // ---------------------------------------------------------------- checks and error paths, per screen

    @Test
    public void authChecksInOrder() {
        // This fixed account is not yet verified.
        login("13900139000", "abc123");
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // Each step needs the earlier one done: back and submit are refused until a front is
        // scanned, and submit until a back is scanned.
        click(auth, R.id.idcard_back_layout);
        assertEquals("请先拍摄身份证正面照（人像面）", ShadowToast.getTextOfLatestToast());
        click(auth, R.id.auth_layout);
        assertEquals("请先拍摄身份证正面照（人像面）", ShadowToast.getTextOfLatestToast());
        scan(auth, R.id.idcard_front_layout);
        click(auth, R.id.auth_layout);
        assertEquals("请先拍摄身份证反面照（国徽面）", ShadowToast.getTextOfLatestToast());
        // the back scanned from the front slot fills the back and leaves the front's picture alone
        Object front = ReflectionHelpers.getField(auth, "idCardFrontUrl");
        ISCardScanActivity.setNextBack("某公安局", "20200101-20400101");
        scan(auth, R.id.idcard_front_layout);
        assertEquals(front, ReflectionHelpers.getField(auth, "idCardFrontUrl"));
        scan(auth, R.id.idcard_back_layout);
        // Clearing these fields makes the ordered checks below fire one after another.
        for (int id : new int[]{R.id.ut_tv_idcard_name, R.id.ut_tv_idcard_issuing_authority, R.id.ut_tv_idcard_limited}) {
            fill(auth, id, "");
        }
        // Each row is field, text and expected toast; fill ignores the third element, and each row
        // fixes the field the previous toast named, which exposes the next check in order. The
        // first ID number is one the screen rejects, while idNumber gives one that passes.
        Object[][] steps = {{R.id.ut_tv_idcard_no, "110105199003074511", "请输入正确的身份证号"}, {R.id.ut_tv_idcard_no, idNumber(), "请输入姓名"},
                {R.id.ut_tv_idcard_name, "张三", "请输入签发机关"}, {R.id.ut_tv_idcard_issuing_authority, "某公安局", "请输入有限期限"}};
        for (Object[] step : steps) {
            fill(auth, step);
            click(auth, R.id.auth_layout);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // No liveness activity may have been started while any check fails.
        assertNull(shadowOf(auth).getNextStartedActivityForResult());
        // a second liveness run without a picture does not send the first run's face
        fill(auth, R.id.ut_tv_idcard_limited, "20200101-20400101", R.id.ut_tv_idcard_no, "11010519900307451X");
        click(auth, R.id.auth_layout);
        runForResult(auth);
        await(() -> "该身份证已被其他账号认证".equals(ShadowToast.getTextOfLatestToast()));
        click(auth, R.id.auth_layout);
        // The second tap starts liveness again; its result carries a detection result built from
        // null, so no face picture is available.
        Intent liveness = shadowOf(auth).getNextStartedActivityForResult().intent;
        shadowOf(auth).receiveResult(liveness, Activity.RESULT_OK, new Intent().putExtra("key_detect_result", new LFReturnResult(null)));
        assertEquals("无法获取最佳人脸，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modifyPwdChecksInOrderAndServerRefusal() {
        String phone = newUser();
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // Each row is field, text and expected toast, the toast given as text or as a string
        // resource that message resolves; fill uses only the first two elements, and step[1]
        // doubles as the assertion message.
        Object[][] steps = {{R.id.edit_phone, "123", R.string.login_enter_right_phone}, {R.id.edit_phone, phone, "点击获取验证码"},
                {R.id.edit_code, "", R.string.login_must_enter_code}, {R.id.edit_code, "1", R.string.login_enter_old_password},
                {R.id.edit_old_password, "abc123", R.string.login_enter_password}, {R.id.edit_password, "abcdef", R.string.login_enter_password_format},
                {R.id.edit_password, "abc123", R.string.login_enter_sure_password}, {R.id.edit_sure_pwd, "abc124", R.string.login_password_sample},
                {R.id.edit_sure_pwd, "abc123", R.string.login_password_old_sample}};
        for (Object[] step : steps) {
            // Before the code step a code is requested, so the screen gets past its request-a-code
            // prompt and checks the code field itself.
            if (step[2].equals(R.string.login_must_enter_code)) {
                click(screen, R.id.get_code);
                AppRun.settle();
            }
            fill(screen, step);
            click(screen, R.id.sure_btn);
            assertEquals(step[1].toString(), message(step[2]), ShadowToast.getTextOfLatestToast());
        }
        // With a real code and a wrong old password the local checks pass and the backend refuses;
        // the screen must stay open.
        fill(screen, R.id.edit_old_password, "wrong1", R.id.edit_code, backend.lastSmsCode(phone, 4));
        click(screen, R.id.sure_btn);
        AppRun.settle();
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void modifyPhoneChecksAndTakenPhone() {
        String phone = newUser();
        ModifyPhoneActivity screen = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        // Rows are text and expected toast: a malformed number, the current phone, then a phone
        // owned by another account, which passes the local checks and reaches the code prompt.
        String[][] steps = {{"12", "请输入正确的手机号"}, {phone, "新手机号不能与原手机号相同"}, {"13800138000", "点击获取验证码"}};
        for (String[] step : steps) {
            fill(screen, R.id.edit_phone, step[0]);
            click(screen, R.id.sure_btn);
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        click(screen, R.id.get_code);
        AppRun.settle();
        click(screen, R.id.sure_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        fill(screen, R.id.edit_code, backend.lastSmsCode("13800138000", 6));
        click(screen, R.id.sure_btn);
        // Taking another account's phone is refused only after the face check, and the stored
        // phone must stay unchanged.
        runForResult(screen);
        AppRun.settle();
        assertEquals("该手机号已被其他账号使用", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, app.getAccountManager().getUserInfo().getPhone());
    }

    @Test
    public void unregisterChecksForVerifiedUserAndWrongIdNumber() {
        // This fixed account is verified, so the ID field shows and is checked before the phone.
        login("13800138000", "abc123");
        UnregisterActivity screen = Robolectric.buildActivity(UnregisterActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.idcard_layout).getVisibility());
        Object[][] steps = {{R.id.edit_idcard, "123", R.string.login_enter_right_idcard},
                {R.id.edit_idcard, idNumber(), R.string.login_enter_right_phone}, {R.id.edit_phone, "13800138000", "点击获取验证码"}};
        for (Object[] step : steps) {
            fill(screen, step);
            click(screen, R.id.sure_btn);
            assertEquals(step[1].toString(), message(step[2]), ShadowToast.getTextOfLatestToast());
        }
        click(screen, R.id.get_code);
        AppRun.settle();
        click(screen, R.id.sure_btn);
        assertEquals(message(R.string.login_must_enter_code), ShadowToast.getTextOfLatestToast());
        // A correct code with a well-formed but non-matching ID number reaches the backend, which
        // refuses it; the session must survive.
        fill(screen, R.id.edit_code, backend.lastSmsCode("13800138000", 5));
        click(screen, R.id.sure_btn);
        AppRun.settle();
        assertEquals("身份证号与实名信息不符", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getAccountManager().isLogin());
    }

    @Test
    public void gestureRefusesShortAndMismatchedPatterns() {
        login("13800138000", "abc123");
        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class).setup().get();
        // Three points are fewer than the four the lock screen requires.
        draw(lock, 1, 2, 3);
        assertEquals("连接点需要四个以上", text(lock, R.id.gesture_prompt));
        draw(lock, 1, 2, 3, 6);
        // A different second drawing fails confirmation and leaves gesture login off.
        draw(lock, 1, 2, 3, 6, 9);
        assertEquals("手势不一致，请重试", text(lock, R.id.gesture_prompt));
        assertFalse(app.getAccountManager().isOpenGestureLogin());
        // Drawing the first pattern again after the mismatch confirms it and saves it.
        draw(lock, 1, 2, 3, 6);
        assertEquals("1236", app.getAccountManager().getGestureLoginPath());

        GestureUpdateActivity update = Robolectric.buildActivity(GestureUpdateActivity.class).setup().get();
        // A wrong current pattern on the update screen counts down the attempts left.
        draw(update, 9, 8, 7, 4);
        assertEquals("再次输入手势错误，还剩4次", text(update, R.id.gesture_prompt));
        // With check_gesture the lock screen only verifies; a wrong pattern must leave gesture
        // login on.
        Intent check = new Intent(app, GestureLockActivity.class).putExtra("check_gesture", true);
        lock = Robolectric.buildActivity(GestureLockActivity.class, check).setup().get();
        draw(lock, 9, 8, 7, 4);
        assertEquals("手势不一致，请重试", text(lock, R.id.gesture_prompt));
        assertTrue(app.getAccountManager().isOpenGestureLogin());
    }

    @Test
    public void fingerprintNotOpenedWithoutEnrolledOrMatchingFinger() {
        login("13800138000", "abc123");
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // Hardware is present but no finger is enrolled, so the switch is refused with a toast
        // before any dialog.
        reader.setIsHardwareDetected(true);
        FingerActivity finger = Robolectric.buildActivity(FingerActivity.class).setup().get();
        click(finger, R.id.switch_finger);
        assertEquals("设备不支持指纹或未录入指纹", ShadowToast.getTextOfLatestToast());
        reader.setDefaultFingerprints(1);
        click(finger, R.id.switch_finger);
        // A failed match shows a retry dialog; its negative button abandons enabling.
        reader.authenticationFails();
        assertTrue(AppRun.dialog().contains("指纹不匹配，请重试"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CompoundButton) finger.findViewById(R.id.switch_finger)).isChecked());
        // The switch must spring back and fingerprint login must stay off.
        assertFalse(app.getAccountManager().isOpenFingerLogin(false));
    }

    @Test
    public void userCenterSendsUnverifiedUserToAuth() {
        // This fixed account is unverified, so the user centre offers verification and both the
        // merchant and real-name entries lead to AuthActivity.
        login("13900139000", "abc123");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertTrue(AppRun.screen(center).contains("去认证"));
        click(center, R.id.verify_layout);
        assertEquals(AuthActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        click(center, R.id.auth_layout);
        assertEquals(AuthActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        // with no user info stored the screen shows the verify prompt, and both entries lead to it
        app.getAccountManager().clearUserInfo();
        center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertTrue(AppRun.screen(center).contains("去认证"));
        for (int entry : new int[]{R.id.verify_layout, R.id.auth_layout}) {
            click(center, entry);
            assertEquals(AuthActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // ---------------------------------------------------------------- helpers

    private String nextPhone() {
        // 166 plus the counter zero-padded to eight digits, giving an 11-digit mobile number such
        // as 16600123456.
        return String.format("166%08d", seq++);
    }

    /** Registers a fresh user with the app's SMS and registration services and logs them in. */
    private String newUser() {
        String phone = nextPhone();
        // call returns result and error; each step must finish without an error, and registration
        // uses the code the backend has just recorded for this phone.
        assertNull(call(SmsService.class, phone, 2)[1]);
        assertNull(call(RegisterService.class, phone, "abc123", backend.lastSmsCode(phone, 2), "")[1]);
        assertNull(login(phone, "abc123"));
        return phone;
    }

    /** Logs in as LoginActivity does: LoginPwdService, then UserInfoService. Returns the error, or null. */
    private String login(String phone, String pwd) {
        Object[] out = call(LoginPwdService.class, phone, pwd);
        if (out[1] != null) {
            return (String) out[1];
        }
        // Stores the last phone and the login info as a successful login does, before user info is
        // fetched.
        app.getRawCache().setLastPhone(phone);
        app.getAccountManager().setLoginInfo((LoginInfo) out[0]);
        // The returned value is the user info error, or null when both steps succeed.
        return (String) call(UserInfoService.class)[1];
    }

    private UserInfo refreshUser() {
        assertNull(call(UserInfoService.class)[1]);
        return app.getAccountManager().getUserInfo();
    }

    /** Runs one of the app's services; returns {result, error message or null}. */
    private Object[] call(Class<?> service, Object... args) {
        Object[] out = new Object[2];
        // The callback writes into the captured array; task status 0 means success, so the error
        // slot stays null. The TypeTaskMark id only tags this call.
        app.getServiceWraper().executeService((mark, ex, data) -> {
            out[0] = data;
            out[1] = mark.getTaskStatus() == 0 ? null : ex.getExMessage();
        }, new TypeTaskMark(99), service, args);
        // Settling lets the service finish so the array is filled before it is returned; if the
        // callback has not run, both slots are still null.
        AppRun.settle();
        return out;
    }

    /** A valid 18-digit ID number not used before in this JVM. */
    private static String idNumber() {
        // Builds 17 digits: a fixed area code, an 8-digit birth field and a 3-digit sequence from
        // the counter modulo 1000, so numbers repeat after 1000 calls.
        String first = String.format("510903%08d%03d", 19900101, seq++ % 1000);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Weighted sum of the 17 digits; the fixed prefix 510903 alone contributes 5*7 + 1*9 +
        // 0*10 + 9*5 + 0*8 + 3*4 = 101.
        for (int i = 0; i < 17; i++) {
            sum += (first.charAt(i) - '0') * w[i];
        }
        // The sum modulo 11 indexes the check characters: remainder 0 gives 1, 1 gives 0, 2 gives
        // X, 3 gives 9, and so on down to 10 giving 2.
        return first + "10X98765432".charAt(sum % 11);
    }

    /** Taps a scan slot, lets the scanner stand-in answer and waits for the upload. */
    private void scan(AuthActivity auth, int slot) {
        click(auth, slot);
        runForResult(auth);
        AppRun.settle();
        assertEquals("身份证上传成功", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the device activity the caller started for a result and hands its answer back. */
    private static void runForResult(Activity caller) {
        ShadowActivity.IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", sent);
        try {
            // The started component is built as a real activity with the same intent, and the
            // result it sets during setup is delivered back to the caller as if it had finished; a
            // class that cannot be loaded fails the test.
            Class<? extends Activity> type = Class.forName(sent.intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity device = Robolectric.buildActivity(type, sent.intent).setup().get();
            shadowOf(caller).receiveResult(sent.intent, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen the caller just opened, with the caller's intent. */
    private static <T extends Activity> T start(Activity caller, Class<T> type) {
        Intent next = shadowOf(caller).getNextStartedActivity();
        // Fails the test when the caller opened a different screen; the new screen gets the
        // caller's extras through the same intent.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits for what services outside AsyncOperation (xUtils) bring; xUtils' first request opens its cookie database slowly. */
    private static void await(BooleanSupplier done) {
        // At most 3600 rounds of settle plus a 25 ms sleep, about 90 seconds of sleeping; an
        // interrupt ends the wait early, and the final assertion reports the latest toast to show
        // what the screen said instead.
        for (int i = 0; i < 3600 && !done.getAsBoolean(); i++) {
            AppRun.settle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /** A tap more than a second after the last one (the app ignores quick double taps). */
    private static void click(Activity activity, int id) {
        // Moves main-looper time 1.1 s forward so the app's one-second guard against quick repeat
        // taps lets this tap through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View view = activity.findViewById(id);
        // A missing view fails with the id's resource name as the message.
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        // Runs work the tap posted, such as dialogs, popups and started activities, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialog(int id) {
        // Acts on whichever dialog was shown last.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void fill(Activity activity, Object... idText) {
        // Reads id and text pairs; an odd trailing element is skipped, which lets a three-element
        // step row carry its expected toast. Each text must be a String and each view an EditText.
        for (int i = 0; i + 1 < idText.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A toast text given as itself or as a string resource. */
    private String message(Object text) {
        return text instanceof Integer ? app.getString((Integer) text) : (String) text;
    }

    /** Draws a pattern (points 1-9, row by row) on the screen's lock pad. */
    private static void draw(Activity activity, int... points) {
        GestureLockViewGroup pad = activity.findViewById(R.id.lock_group);
        // The pad is divided into a 3 by 3 grid of square cells sized from its shorter side and
        // centred; it must already be laid out.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        assertTrue("pad not laid out", cell > 0);
        long t = SystemClock.uptimeMillis();
        // Runs one step more than there are points: DOWN on the first point, MOVE on each later
        // one, and UP repeating the last point, all with the same timestamp.
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)] - 1;
            // Point 6 is index 5, column 2 and row 1, so it is touched 2.5 cells across and 1.5
            // cells down from the grid's corner.
            float x = (pad.getWidth() - cell * 3) / 2 + cell * (p % 3 + 0.5f), y = (pad.getHeight() - cell * 3) / 2 + cell * (p / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs the pad's posted work so the prompt text is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writeJpeg(File file) throws Exception {
        // Writes a 150 by 150 single-colour JPEG at quality 90, creating missing parent
        // directories, so the file decodes as a real picture.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
