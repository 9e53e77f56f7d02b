/*
 * Exercises the app's H5 mini-app bridge end to end under Robolectric, against the backend AppRun
 * starts. Most tests log in through the real login screen, open the mini-app page, and send
 * nativeService events whose oper names the job through the H5 service; the reply is read off the
 * event's bridge context. Screens the page starts for a result are built from the recorded intent
 * and run, and their result is handed back with receiveResult. The helpers idle the main looper
 * after each step because clicks, starts and replies are posted there. The application's account,
 * raw cache and H5 service carry state from one step to the next.
 */
package cn.com.quaremex.suining.loan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.activity.H5Activity;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.mpaas.nebula.adapter.api.H5ExtConfigProvider;
import com.pelrofen.idcardscan.sdk.ISCardScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.com.quaremex.suining.loan.activity.address.QueryAddressActivity;
import cn.com.quaremex.suining.loan.activity.auth.AuthActivity;
import cn.com.quaremex.suining.loan.activity.card.QueryCardActivity;
import cn.com.quaremex.suining.loan.activity.common.CommonWebActivity;
import cn.com.quaremex.suining.loan.activity.common.TakePictureActivity;
import cn.com.quaremex.suining.loan.activity.home.HomeActivity;
import cn.com.quaremex.suining.loan.activity.home.TestActivity;
import cn.com.quaremex.suining.loan.activity.loan.LoanGoodsActivity;
import cn.com.quaremex.suining.loan.activity.loan.MineLoanActivity;
import cn.com.quaremex.suining.loan.activity.login.LoginActivity;
import cn.com.quaremex.suining.loan.activity.login.RegisterActivity;
import cn.com.quaremex.suining.loan.activity.setting.ModifyPhoneActivity;
import cn.com.quaremex.suining.loan.activity.setting.ModifyPwdActivity;
import cn.com.quaremex.suining.loan.activity.tool.GroupAllotActivity;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.impl.AccountManager;
import cn.com.quaremex.suining.loan.impl.RawCacheManager;
import cn.com.quaremex.suining.loan.widget.tablayout.TabLayout;
import cn.linkface.liveness.ui.LivenessActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the H5 mini-app bridge, web pages, photo picking, the home scan and the debug screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5JobsTest {

    @Before
    public void setUp() {
        // The backend starts only once per JVM, but calling this before each test also resets the
        // click debouncing and the download manager singleton before the new Application runs.
        AppRun.backend();
    }

    /** Job 1: every place that opens the mini-app stores its open parameters first. */
    @Test
    public void opensMiniAppFromEachPlaceWithItsOpenParams() {
        // Logging in first puts home and the mine tab on their signed-in paths; the merchant check
        // later reads this logged-in user.
        login("13800138000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.settle();
        click(home, R.id.main_goods_view);
        // The expected string joins user type, product code, apply id and site with '|', so
        // "SQR|P001||1" means no apply id and site 1.
        assertOpened("SQR|P001||1");
        ((TabLayout) home.findViewById(R.id.main_tab_layout)).getTabAt(1).select();
        // Selecting the tab starts that tab's loads, and settle waits for them so that its apply
        // button and goods list exist.
        AppRun.settle();
        click(home, R.id.loan_apply_btn);
        assertOpened("SQR|P001||1");
        RecyclerView goods = (RecyclerView) home.findViewById(R.id.goods_list);
        // Row 1 of the goods list opens the mini-app directly with site 3, while row 0 starts the
        // goods list screen instead.
        clickRow(goods, 1);
        AppRun.settle();
        assertOpened("SQR|P003||3");
        clickRow(goods, 0);
        AppRun.settle();
        // The list screen is built from the intent home recorded, and its first row opens with
        // site 3 as well.
        Activity list = start(nextStarted(LoanGoodsActivity.class));
        clickRow(recycler(list), 0);
        assertOpened("SQR|P001||3");
        // Indexes 0 and 1 of the mine-loan screen show different lists, and the first row's button
        // of each stores its own type, apply id and site.
        for (int index = 0; index < 2; index++) {
            Activity mine = start(new Intent(app(), MineLoanActivity.class).putExtra("loan_mine_index", index));
            View row = recycler(mine).getChildAt(0);
            row.findViewById(R.id.loan_opt_btn).performClick();
            assertOpened(index == 0 ? "SQR|P002|A20240301001|4" : "DBR|P003|A20240320004|5");
        }
        ((TabLayout) home.findViewById(R.id.main_tab_layout)).getTabAt(2).select();
        AppRun.settle();
        click(home, R.id.mine_merchant_layout);
        // A user who is not a merchant gets only a toast and no page; after the flag is set, the
        // same click opens with type SYT and site 0.
        assertEquals("您不是商户账号不能进入商户服务", ShadowToast.getTextOfLatestToast());
        UserInfo merchant = account().getUserInfo();
        merchant.setMerchant(true);
        // The changed user is written back through setUserInfo, so the next click reads a merchant
        // from the account manager.
        account().setUserInfo(merchant);
        click(home, R.id.mine_merchant_layout);
        assertOpened("SYT|||0");
    }

    /** Job 2: token, account, scan, back, re-login and close. */
    @Test
    public void bridgeAnswersTokenAccountScanBackAndSession() {
        login("13800138000");
        String token = account().getLoginInfo().getAccess_token();
        ((HpApplication) app()).getRawCache().setMpaasOpenParam("SQR", "P002", "A1", 4);
        H5Activity page = openPage();
        // The container's extension config provider must report app verification as "YES" for this
        // page.
        assertEquals("YES", ((H5ExtConfigProvider) h5().getProviderManager().getProvider(H5ExtConfigProvider.class.getName())).getConfig("h5_shouldverifyapp"));
        // gettoken nests the token at data.data, while getaccount puts it at data.token.
        assertEquals(token, call("gettoken", null).getJSONObject("data").getString("data"));
        JSONObject acc = call("getaccount", null);
        assertEquals("", acc.getString("error"));
        // Six fields are joined with '|' so that one assert shows which field differs; devType
        // must be ANDROID.
        assertEquals(token + "|SQR|P002|A1|4|ANDROID", String.join("|", acc.getJSONObject("data").getString("token"),
                acc.getJSONObject("data").getString("type"), acc.getJSONObject("data").getString("productCode"),
                acc.getJSONObject("data").getString("applyId"), acc.getJSONObject("data").getString("productSite"),
                acc.getJSONObject("data").getString("devType")));
        // setNextResult primes what the scanner answers next, so the reply of scanaction can be
        // checked against it.
        ScanService.setNextResult("https://qr.example/pay?id=7");
        assertEquals("https://qr.example/pay?id=7", call("scanaction", null).getJSONObject("data").getString("code"));
        // Back is sent to the page as a backAction event and does not finish the activity; only
        // the closeapp call does that.
        page.onBackPressed();
        assertEquals("backAction", h5().getTopH5Page().getBridge().getSentEvents().get(0).getString("action"));
        assertFalse(page.isFinishing());
        call("closeapp", null);
        assertTrue(page.isFinishing());
        // This oper logs the user out, shows the expired-login toast and starts the login screen;
        // nextStarted throws if that start is missing.
        call("tokeninvaild", null);
        assertEquals("登录账号已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(account().isLogin());
        nextStarted(LoginActivity.class);
    }

    /** Job 2: ocr of the ID card's two sides and of a bank card, through the scanner stand-ins. */
    @Test
    public void ocrAnswersIdCardSidesAndBankCard() {
        login("13800138000");
        H5Activity page = openPage();
        // Camera permission is granted first; without it ocr only toasts, as the last test shows.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // The ID scanner is primed with front-side fields. Type 1 answers name, id and card image,
        // type 2 the back side, and type 3 the bank card through a different scanner class.
        ISCardScanActivity.setNextFront("李四", "女", "汉", "1991年2月3日", "四川省遂宁市船山区1号", "510903199102030023");
        // Each ocr type is started for a result with its own request code, 100 to 102, and
        // runForResult checks that code before handing the scanner's result back.
        JSONObject front = callForResult(page, "ocr", type("1"), 100).getJSONObject("data");
        assertEquals("李四|510903199102030023", front.getString("name") + "|" + front.getString("id"));
        assertTrue(front.getString("cardimg").length() > 100);
        ISCardScanActivity.setNextBack("遂宁市公安局", "20200101-20400101");
        JSONObject back = callForResult(page, "ocr", type("2"), 101).getJSONObject("data");
        // The validity comes in as two eight-digit halves joined by '-' and is answered with a dot
        // after year and month in each half.
        assertEquals("遂宁市公安局|2020.01.01-2040.01.01", back.getString("authority") + "|" + back.getString("validity"));
        com.pelrofen.ccrengine.ISCardScanActivity.setNextResult("6217 0000 1000 1234 567");
        // The bank card number comes back with its spaces removed.
        assertEquals("6217000010001234567", callForResult(page, "ocr", type("3"), 102).getJSONObject("data").getString("cardnum"));
    }

    /**
     * Job 2: getlocation answers the GPS fix the device gives AMap. AMap answers from its network attempt, run right
     * after it starts GPS, unless it holds a GPS fix under 2.8 s old, and it counts the first 2.8 s after boot as one: so
     * the just-booted device gives a fix each second from the moment AMap listens, and AMap, kept waiting, answers the
     * fix it has once its 2 s interval (less 200 ms) has passed, offset to GCJ-02.
     */
    @Test
    public void locationAnswersGpsFixFromAMap() throws Exception {
        login("13800138000");
        openPage();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        H5Event event = send("getlocation", null);
        // Polls for up to 5 s (200 rounds of 25 ms) until AMap registers a listener, because that
        // registration happens off the test thread.
        for (int i = 0; i < 200 && shadowOf(lm).getLocationUpdateListeners().isEmpty(); i++) sleep(25);
        // Each round feeds a fix stamped with the current time, waits 100 ms for it to be taken
        // and moves the looper clock 1 s, for at most 20 rounds or until the page holds a reply.
        for (int i = 0; i < 20 && event.getBridgeContext().getLastResult() == null; i++) {
            shadowOf(lm).simulateLocation(gpsFix());
            sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        JSONObject reply = event.getBridgeContext().getLastResult();
        // The expected point is the same GPS coordinate run through AMap's own converter, so no
        // GCJ-02 numbers are hard-coded, and the 1e-9 tolerance allows only rounding.
        DPoint gcj = new CoordinateConverter(app()).from(CoordinateConverter.CoordType.GPS).coord(new DPoint(30.5328, 105.5929)).convert();
        assertEquals("", reply.getString("error"));
        assertEquals(gcj.getLatitude(), reply.getJSONObject("data").getDoubleValue("latitude"), 1e-9);
        assertEquals(gcj.getLongitude(), reply.getJSONObject("data").getDoubleValue("longitude"), 1e-9);
        // the released page lets go of AMap's location service
        h5().onPageDestroyed(event.getH5page());
        // Unbinding may be posted after the page is destroyed, so the loop idles for up to 1 s
        // before the list of bound connections must be empty.
        for (int i = 0; i < 40 && !shadowOf(app()).getBoundServiceConnections().isEmpty(); i++) {
            sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty());
    }

    /** Job 2: liveauth runs liveness, then the hack detection, and answers the face. */
    @Test
    public void liveauthAnswersFaceAfterHackDetection() {
        login("13800138000");
        H5Activity page = openPage();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The hack-detection request goes to the test backend through this system property, which
        // is set before liveauth starts.
        System.setProperty("linkface.hack.url", AppRun.backend().baseUrl() + "hackness/liveness_hack_detect");
        H5Event event = send("liveauth", null);
        // Liveness runs as request 107. The hack check answers from a background thread, so
        // waitFor polls the reply in after the screen's result is handed back.
        runForResult(page, 107);
        waitFor(event);
        assertEquals("", event.getBridgeContext().getLastResult().getString("error"));
        assertTrue(event.getBridgeContext().getLastResult().getJSONObject("data").getString("imgs").length() > 100);
    }

    /** Job 2: uploadpic by gallery and by camera (answered by local broadcast), uploadfile opens the picker. */
    @Test
    public void uploadPicByGalleryAndCameraAndFilePicker() throws Exception {
        login("13800138000");
        H5Activity page = openPage();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A small real JPEG is written so the picked file can be decoded; an imgs value longer
        // than 100 characters shows that a picture was encoded into the reply.
        File jpeg = jpeg(new File(app().getCacheDir(), "pick.jpg"));
        H5Event gallery = send("uploadpic", null);
        // The album choice starts a pick intent from the photo screen; its result carries the
        // file's URI, and the screen finishes once it has answered.
        Activity take = popupChoice(R.id.ut_ll_album);
        Intent pick = nextStarted(null);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(take).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.getBridgeContext().getLastResult().getJSONObject("data").getString("imgs").length() > 100);
        assertTrue(take.isFinishing());
        H5Event camera = send("uploadpic", null);
        take = popupChoice(R.id.ut_ll_camera);
        Intent capture = nextStarted(null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture intent names its output URI, and the JPEG is written under CameraCache with
        // that file name, so the photo screen finds a picture even though the result intent is
        // null.
        jpeg(new File(Environment.getExternalStorageDirectory() + "/CameraCache", out.getLastPathSegment()));
        shadowOf(take).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.getBridgeContext().getLastResult().getJSONObject("data").getString("imgs").length() > 100);
        // uploadfile starts a content picker from the page itself, not from the photo screen.
        send("uploadfile", null);
        assertEquals(Intent.ACTION_GET_CONTENT, nextStarted(null).getAction());
        ShadowActivity.IntentForResult file;
        while ((file = shadowOf(page).getNextStartedActivityForResult()).requestCode != 104) ;
        // Request 104 is the file picker's. The returned content URI has no provider behind it, so
        // reading it fails and only the error toast follows.
        shadowOf(page).receiveResult(file.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gone.example/files/1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("选择文件出错", ShadowToast.getTextOfLatestToast());
    }

    /** Job 2: address, bank card and coupon are chosen on their screens and read back. */
    @Test
    public void chooseScreensAnswerAddressCardAndCoupon() {
        login("13800138000");
        H5Activity page = openPage();
        // getaddressinfo, getbankcard and coupon each start a choose screen for requests 108, 109
        // and 110; chooseRow picks the first row, and the reply carries that row's fields.
        H5Event address = send("getaddressinfo", null);
        chooseRow(page, 108, R.id.address_layout);
        JSONObject a = address.getBridgeContext().getLastResult().getJSONObject("data").getJSONObject("addressInfo");
        assertEquals("遂州中路1号|张三", a.getString("address") + "|" + a.getString("name"));
        H5Event card = send("getbankcard", null);
        chooseRow(page, 109, R.id.bank_layout);
        assertEquals("6217000010001234567", card.getBridgeContext().getLastResult().getJSONObject("data").getJSONObject("bankCardInfo").getString("cardNo"));
        JSONObject data = new JSONObject();
        data.put("applyId", "A20240301001");
        // coupon is sent with an applyId in its data, and only the presence of a coupon code in
        // the reply is checked.
        H5Event coupon = send("coupon", data);
        chooseRow(page, 110, R.id.coupon_opt);
        assertNotNull(coupon.getBridgeContext().getLastResult().getJSONObject("data").getJSONObject("couponInfo").getString("couponCode"));
    }

    /** Job 3: the privacy policy and the authorisation letter open; forced reading holds the reader 10 s. */
    @Test
    public void webPagesOpenAndForcedReadingCountsDown() {
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The privacy link works without a login, and its page opens without the reading bar,
        // since readLayout is GONE.
        click(loginScreen, R.id.login_protocol);
        CommonWebActivity privacy = (CommonWebActivity) start(nextStarted(CommonWebActivity.class));
        assertTrue(AppRun.screen(privacy).contains("隐私政策"));
        assertEquals("https://loan-portal.example/minh5/ysqzc/index.html#/", shadowOf(privacy.wvShow).getLastLoadedUrl());
        assertEquals(View.GONE, privacy.readLayout.getVisibility());
        // The authorisation letter is reached from the group screen after login; its URL carries a
        // query that is checked only by prefix.
        login("13800138000");
        Activity allot = Robolectric.buildActivity(GroupAllotActivity.class).setup().get();
        click(allot, R.id.allot_protocol);
        AppRun.settle();
        CommonWebActivity letter = (CommonWebActivity) start(nextStarted(CommonWebActivity.class));
        assertTrue(AppRun.screen(letter).contains("综合授权书"));
        assertTrue(shadowOf(letter.wvShow).getLastLoadedUrl().startsWith("https://app.bank.example/minh5/zxsq/index.html#/?zxsqs="));

        // The last argument turns on forced reading: the button starts disabled with a 10 s count,
        // and back, by key or by toolbar, only shows a toast.
        CommonWebActivity.startActivity(app(), "https://app.bank.example/minh5/jkht/index.html#/?contNo=HT1", "借款合同", true);
        CommonWebActivity contract = (CommonWebActivity) start(nextStarted(CommonWebActivity.class));
        assertEquals("我已阅读(10s)", contract.readBtn.getText().toString());
        assertFalse(contract.readBtn.isEnabled());
        contract.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("请认真阅读合同相关信息", ShadowToast.getTextOfLatestToast());
        // Nine seconds leave 1 s on the count and back is still refused; one more second ends the
        // count, which enables the button and drops the seconds from its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("我已阅读(1s)", contract.readBtn.getText().toString());
        contract.findViewById(R.id.back_toolbar_icon).performClick();
        assertEquals("请认真阅读合同相关信息", ShadowToast.getTextOfLatestToast());
        assertFalse(contract.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("我已阅读", contract.readBtn.getText().toString());
        assertTrue(contract.readBtn.isEnabled());
        // Finishing also needs scrolling: a click before the web view has scrolled only toasts,
        // and after a 40 px scroll the same click finishes the screen.
        contract.readBtn.performClick();
        assertEquals("请阅读完合同的相关信息", ShadowToast.getTextOfLatestToast());
        contract.wvShow.scrollTo(0, 40);
        contract.readBtn.performClick();
        assertTrue(contract.isFinishing());
    }

    /** Job 4: the home tab's scan shows the text in "扫描结果"; "复制" puts it on the clipboard. */
    @Test
    public void homeScanShowsResultAndCopies() {
        // Home is built without a login, because the scan runs from the home tab either way.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.settle();
        ScanService.setNextResult("SN-20240301-0007");
        click(home, R.id.home_opt_scan);
        // The scan asks for QR mode, and the result dialog shows the text that setNextResult
        // primed.
        assertEquals(ScanRequest.ScanType.QRCODE, ScanService.getLastRequest().getScanType());
        String dialog = AppRun.dialog();
        assertTrue(dialog, dialog.contains("扫描结果") && dialog.contains("SN-20240301-0007"));
        // After sixteen more seconds of looper time the dialog must still be showing, so it does
        // not close on its own within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The copy button is found by its text in the dialog's view tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制");
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SN-20240301-0007", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Job 5: the debug screen's buttons, the H5 test URL among them. */
    @Test
    public void debugScreenButtonsAndH5TestUrl() {
        login("13800138000");
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(AppRun.screen(test).contains("登录用户：13800138000"));
        // The two arrays run in parallel: each button must start the screen at the same index, and
        // nextStarted skips any other activity started in between.
        int[] buttons = {R.id.register_btn, R.id.login_btn, R.id.auth_btn, R.id.modify_pwd_btn, R.id.modify_phone_btn, R.id.address_btn, R.id.card_btn};
        Class<?>[] screens = {RegisterActivity.class, LoginActivity.class, AuthActivity.class, ModifyPwdActivity.class, ModifyPhoneActivity.class, QueryAddressActivity.class, QueryCardActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(test, buttons[i]);
            nextStarted(screens[i]);
        }
        click(test, R.id.get_user_btn);
        // get_user_btn loads the user from the backend, so settle runs before the name can appear
        // on screen.
        AppRun.settle();
        assertTrue(AppRun.screen(test).contains("张三"));
        // With no URL saved the mini-app opens by app id; after a URL is saved, the same button
        // opens that URL and the H5 service records no app id.
        click(test, R.id.mpaas_btn);
        assertEquals("20210106", nextStarted(H5Activity.class).getStringExtra("appId"));
        ((EditText) test.findViewById(R.id.mpaas_url_edit)).setText("http://127.0.0.1:1/h5/index.html");
        click(test, R.id.mpaas_url_btn);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        click(test, R.id.mpaas_btn);
        Intent page = nextStarted(H5Activity.class);
        assertEquals("http://127.0.0.1:1/h5/index.html", page.getStringExtra("url"));
        assertNull(H5Service.getLastAppId());
    }

    /** The checks of the plugin: OCR type, camera permission, a cancelled photo, a failed liveness check. */
    @Test
    public void pluginRefusesBadOcrTypeNoCameraCancelledPhotoAndFailedLiveness() {
        login("13800138000");
        H5Activity page = openPage();
        // Before camera permission is granted, both ocr and liveauth only show the permission
        // toast.
        send("ocr", type("1"));
        assertEquals("没有权限访问相机", ShadowToast.getTextOfLatestToast());
        send("liveauth", null);
        assertEquals("没有权限访问相机", ShadowToast.getTextOfLatestToast());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Type 4 is outside 1 to 3, so the plugin shows a toast and leaves no reply at all.
        assertNull(send("ocr", type("4")).getBridgeContext().getLastResult());
        assertEquals("OCR识别类型有错", ShadowToast.getTextOfLatestToast());
        H5Event photo = send("uploadpic", null);
        Activity take = popupChoice(R.id.ut_ll_camera);
        // A cancelled camera result still answers the page, with an error string in place of an
        // image.
        shadowOf(take).receiveResult(nextStarted(null), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户取消!", photo.getBridgeContext().getLastResult().getString("error"));
        // The liveness screen is primed with a three-byte image that cannot serve as a face, so
        // the plugin toasts and sends no reply.
        LivenessActivity.setNextImage(new byte[]{1, 2, 3});
        H5Event live = send("liveauth", null);
        runForResult(page, 107);
        assertEquals("无法获取人脸，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(live.getBridgeContext().getLastResult());
    }

    // ------------------------------------------------------------------ helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static AccountManager account() {
        return ((HpApplication) app()).getAccountManager();
    }

    private static H5Service h5() {
        // The H5 service is looked up through the framework's micro-application context on each
        // call.
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
    }

    /** The next started activity of that class (null: any), skipping others. */
    private static Intent nextStarted(Class<?> cls) {
        // Idling first records any start posted by the last click. Each entry read is consumed, so
        // intents of other classes ahead of the match are dropped and cannot be found later.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as pick or capture actions, match only when cls is
            // null.
            if (cls == null || i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        // Running out of intents fails the test with an error that names the class.
        throw new AssertionError("not started: " + cls);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // The class is loaded by the intent's component name, so the intent must be explicit;
            // an unknown class fails the test.
            Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            AppRun.settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The mini-app was opened with the container parameters and the open parameters type|code|applyId|site. */
    private static void assertOpened(String params) {
        Intent page = nextStarted(H5Activity.class);
        assertEquals("20210106", page.getStringExtra("appId"));
        // The default here is true, so the check fails both when the extra is missing and when it
        // is true.
        assertFalse(page.getBooleanExtra("showTitleBar", true));
        RawCacheManager c = ((HpApplication) app()).getRawCache();
        assertEquals(params, c.getUserType() + "|" + c.getProductCode() + "|" + c.getApplyId() + "|" + c.getProductSite());
    }

    /** Opens the mini-app as the app does and starts its page. */
    private static H5Activity openPage() {
        // startH5Page with an empty argument takes the app's own path to open the mini-app; the
        // intent it records is then built into a page.
        account().startH5Page("");
        H5Activity page = (H5Activity) start(nextStarted(H5Activity.class));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static JSONObject type(String type) {
        JSONObject data = new JSONObject();
        data.put("type", type);
        return data;
    }

    /** A nativeService JS call on the top page. */
    private static H5Event send(String oper, JSONObject data) {
        // The parameters take the nativeService shape: oper names the job and the optional data
        // holds its arguments.
        JSONObject param = new JSONObject();
        param.put("oper", oper);
        if (data != null) param.put("data", data);
        H5Event event = h5().sendEvent("nativeService", param);
        // Only the main looper is idled, so replies made on other threads need settle or waitFor
        // before they can be read.
        shadowOf(Looper.getMainLooper()).idle();
        return event;
    }

    private static JSONObject call(String oper, JSONObject data) {
        H5Event event = send(oper, data);
        // settle also waits for backend operations, so a call that hits the backend has its reply
        // by the time it is read.
        AppRun.settle();
        return event.getBridgeContext().getLastResult();
    }

    /** Runs the screen the page started for a result and hands the page its answer. */
    private static Activity runForResult(Activity page, int requestCode) {
        // The oldest started-for-result entry is taken, so the checks must follow the order in
        // which the page started screens.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Activity screen = start(started.intent);
        return answer(page, started, screen);
    }

    private static Activity answer(Activity page, ShadowActivity.IntentForResult started, Activity screen) {
        // The screen's own result code and intent go back to the page as if it had finished, and
        // the idle runs the page's result handling.
        shadowOf(page).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static JSONObject callForResult(Activity page, String oper, JSONObject data, int requestCode) {
        H5Event event = send(oper, data);
        runForResult(page, requestCode);
        return event.getBridgeContext().getLastResult();
    }

    /** Chooses the first row of the choose screen the page started. */
    private static void chooseRow(Activity page, int requestCode, int rowView) {
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Activity screen = start(started.intent);
        // The screen is laid out at 1080x1920 before the click so that its list rows are bound;
        // findViewById then returns the first row's view with that id.
        layout(screen.getWindow().getDecorView());
        screen.findViewById(rowView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice must finish the screen before its result is handed back.
        assertTrue(screen.isFinishing());
        answer(page, started, screen);
    }

    private static RecyclerView recycler(Activity activity) {
        // The first RecyclerView in depth-first order is taken, and laying it out binds its
        // visible rows.
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        layout(list);
        return list;
    }

    private static void clickRow(RecyclerView list, int position) {
        layout(list);
        // findViewHolderForAdapterPosition finds only rows that have been laid out, which is why
        // layout runs first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View view) {
        // The exact 1080x1920 size matches the one AppRun.screenshot draws at.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static <T> T find(View view, Class<T> cls) {
        // Search is depth-first and returns the first match, or null when the tree has none.
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickText(View view, String text) {
        // Every TextView in the tree whose text matches is clicked, not only the first one.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
        // The idle runs after each view visited, so work posted by a click is done before later
        // siblings are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the photo screen the page opened and picks a choice of its popup. */
    private static Activity popupChoice(int choice) {
        // External storage is reported as mounted before the photo screen starts, and 400 ms of
        // looper time lets its popup show before the choice is read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity take = start(nextStarted(TakePictureActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return take;
    }

    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A 64x48 image of one colour at quality 90 is enough for a JPEG that decodes.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A GPS fix as the receiver reports it; AMap takes one without satellites, or with neither altitude, speed nor bearing, for mocked. */
    private static Location gpsFix() {
        // The satellites extra and the altitude are set for the reason above, and both clocks are
        // stamped now so that each fix counts as fresh.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5328);
        fix.setLongitude(105.5929);
        fix.setAltitude(310);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 9);
        fix.setExtras(extras);
        return fix;
    }

    /** Waits for a reply that comes back from a background thread. */
    private static void waitFor(H5Event event) {
        // Polls for up to about 5 s (200 rounds of 25 ms) and then returns without failing, so the
        // caller's assert fails on a null reply.
        for (int i = 0; i < 200 && event.getBridgeContext().getLastResult() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(25);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interruption fails the test instead of cutting the wait short without notice.
            throw new AssertionError(e);
        }
    }

    private static void click(Activity activity, int id) {
        // Idling before the click lets pending work finish, and idling after it runs whatever the
        // click posted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login(String phone) {
        // Logs in through the login screen with a fixed password and the agreement box ticked.
        // Afterwards the list of started activities is drained, so later nextStarted calls see
        // only new starts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setEdit(login.findViewById(R.id.lg_phone_view), phone);
        setEdit(login.findViewById(R.id.lg_pwd_view), "abc123");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.submit_btn);
        AppRun.settle();
        assertTrue(account().isLogin());
        while (shadowOf(app()).getNextStartedActivity() != null) ;
    }

    private static void setEdit(View view, String text) {
        // A field may wrap its EditText in a layout, so the text is set on every EditText found
        // beneath the view.
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setEdit(group.getChildAt(i), text);
        }
    }
}
