/*
 * Exercises the loan app's home, loan and "我的" tabs, the loan and guarantee lists, drawdown, the
 * calculator, the rate page and group allotment under Robolectric, checking what each screen
 * shows, which screen a tap starts and what the app caches. Tests that need a user log in through
 * the app's own login and user-info services, then start screens with start(), tap with click() or
 * clickText(), and read results from the started-intent queue, toasts, dialogs and the flattened
 * screen text from AppRun. Every controller that start() builds goes into the static STARTED list,
 * so tearDown can destroy it and clear pending async tasks that would otherwise outlive the test.
 * Private members of HomeActivity and other classes are reached by reflection where a screen
 * offers no public way in.
 */
package cn.com.quaremex.suining.loan;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.LoanBackend;
import cn.com.quaremex.suining.loan.activity.auth.AuthActivity;
import cn.com.quaremex.suining.loan.activity.common.CommonWebActivity;
import cn.com.quaremex.suining.loan.activity.coupon.MineCouponActivity;
import cn.com.quaremex.suining.loan.activity.home.HomeActivity;
import cn.com.quaremex.suining.loan.activity.loan.LoanGoodsActivity;
import cn.com.quaremex.suining.loan.activity.loan.LoanHistoryActivity;
import cn.com.quaremex.suining.loan.activity.loan.MineLoanActivity;
import cn.com.quaremex.suining.loan.activity.loan.WithdrawApplyActivity;
import cn.com.quaremex.suining.loan.activity.loan.WithdrawFinishActivity;
import cn.com.quaremex.suining.loan.activity.loan.WithdrawInfoActivity;
import cn.com.quaremex.suining.loan.activity.loan.WithdrawListActivity;
import cn.com.quaremex.suining.loan.activity.login.LoginActivity;
import cn.com.quaremex.suining.loan.activity.setting.AboutUsActivity;
import cn.com.quaremex.suining.loan.activity.setting.SafeCenterActivity;
import cn.com.quaremex.suining.loan.activity.tool.GroupAllotActivity;
import cn.com.quaremex.suining.loan.activity.tool.RepayDetailActivity;
import cn.com.quaremex.suining.loan.activity.tool.ToolCalculateActivity;
import cn.com.quaremex.suining.loan.activity.tool.ToolLprActivity;
import cn.com.quaremex.suining.loan.bean.LoginInfo;
import cn.com.quaremex.suining.loan.impl.DownloadAppManager;
import cn.com.quaremex.suining.loan.service.login.LoginPwdService;
import cn.com.quaremex.suining.loan.service.user.UserInfoService;
import cn.linkface.liveness.ui.LivenessActivity;
import com.alipay.mobile.h5container.service.H5Service;
import com.hp.mob.task.AsyncOperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6: the home, loan and "我的" tabs, my loans and guarantees, drawdown, the loan tools and group
 * allotment, driven through their screens against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest {
    /**
     * Two accounts the backend knows: VERIFIED passes the auth gates and sees the full figures,
     * while UNVERIFIED logs in but is sent to AuthActivity by the gated entries, as
     * loginThenAuthGates shows.
     */
    private static final String VERIFIED = "13800138000", UNVERIFIED = "13900139000";
    /**
     * Static, so it spans tests; each test's screens are added in start order and the list is
     * emptied in tearDown.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();
    /**
     * Set in setUp before any screen starts; supplies the base URL restored after the offline home
     * and the SMS codes the drawdown form needs.
     */
    private LoanBackend backend;

    /** EventBus and the operation registry are process-wide: screens and services of a test end with it. */
    @After
    public void tearDown() {
        // Each screen a test started goes through pause, stop and destroy, so its listeners and
        // registrations are released before the next test.
        for (ActivityController<?> controller : STARTED) {
            try {
                // A screen that has already finished or been torn down can throw here; skipping it
                // still lets the remaining controllers be destroyed.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        // Emptied so the next test neither destroys these controllers again nor inherits them.
        STARTED.clear();
        // Cancels the pending tasks of every registered operation, so callbacks from this test's
        // requests cannot land in the next one.
        for (AsyncOperation operation : AsyncOperation.asyncOperations()) {
            operation.clearAsysnTask(true);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Fetched per test; the same instance serves baseUrl() and lastSmsCode().
        backend = AppRun.backend();
    }

    // ------------------------------------------------------------------ one test per job

    @Test
    public void homeTabShowsConfigRefreshesFadesAndOpensTools() throws Exception {
        // start() settles async work, so the home's content load has finished; the recommend
        // titles come back joined by " | " in the flattened screen text.
        HomeActivity home = home();
        assertTrue(AppRun.screen(home).contains("薪易贷 | 工薪族专享，年利率低至4.35% | 创业贷 | 扶持小微创业，最长3年 | 惠民贷"));
        // The main recommended product is kept in the raw cache, which the product taps below read
        // from.
        assertEquals("P001", app().getRawCache().getMainRecommendItem().getProductCode());
        ViewGroup banner = home.findViewById(R.id.home_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner is expected to hold three children: one more than the two slides counted
        // here.
        assertEquals(2, banner.getChildCount() - 1);

        // Tools that need no login open at once; those behind the login gate are tapped only after
        // login(VERIFIED).
        tool(home, "贷款计算器");
        assertEquals(ToolCalculateActivity.class.getName(), next().getComponent().getClassName());
        click(home.findViewById(R.id.home_tool_dkll));
        assertEquals(ToolLprActivity.class.getName(), next().getComponent().getClassName());
        login(VERIFIED);
        tool(home, "我的担保");
        Intent mine = next();
        assertEquals(MineLoanActivity.class.getName(), mine.getComponent().getClassName());
        // The guarantee tile opens the mine-loan screen on its second page, so the index extra is
        // 1 rather than the default 0.
        assertEquals(1, mine.getIntExtra("loan_mine_index", 0));
        tool(home, "群体分配");
        assertEquals(GroupAllotActivity.class.getName(), next().getComponent().getClassName());
        click(home.findViewById(R.id.home_tool_jq));
        assertEquals(WithdrawListActivity.class.getName(), next().getComponent().getClassName());
        click(home.findViewById(R.id.recommend_three_two));
        // Each product entry point leaves its own site number in the cache; this slot opens
        // product P003 with site 2.
        assertH5("P003", 2);
        tool(home, "贷款还款");
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
        // This tile starts no screen; after settling, the loan tab's apply button is on screen
        // instead.
        tool(home, "贷款支用");
        AppRun.settle();
        assertTrue(home.findViewById(R.id.loan_apply_btn).isShown());

        // pull to refresh reloads the content; the header fades in as the page scrolls
        selectTab(home, 0);
        TextView first = home.findViewById(R.id.recommend_title_three_one);
        // The title is blanked so that only a reload from the pull can bring its text back.
        first.setText("");
        // Laid out again so the swipe layout and scroll view have real sizes before the drag and
        // the scroll.
        layout(home);
        pull(home.findViewById(R.id.main_home_view));
        assertEquals("薪易贷", first.getText().toString());
        View bg = home.findViewById(R.id.main_home_bg_view);
        NestedScrollView scroll = home.findViewById(R.id.main_home_scroll);
        // Scrolling by half the background's height should leave both the background and the head
        // image at alpha 0.5; for a 400 px tall background, a scroll of 200 gives 200/400 = 0.5.
        scroll.scrollTo(0, bg.getHeight() / 2);
        assertEquals(0.5f, bg.getAlpha(), 0.02f);
        assertEquals(0.5f, home.findViewById(R.id.head_image).getAlpha(), 0.02f);

        // no home content yet (the server could not be reached): the main item and the slots open nothing
        System.setProperty("loan.api.host", "http://127.0.0.1:1/");
        HomeActivity offline = home();
        System.setProperty("loan.api.host", backend.baseUrl());
        // Intents left from the offline start are dropped so the null check below sees only what
        // the two taps start.
        drainStarted();
        click(offline.findViewById(R.id.main_goods_view));
        click(offline.findViewById(R.id.recommend_three_one));
        assertNull(nextOrNull());
    }

    @Test
    public void startUpStepsBehindTheSignatureCheck() throws Exception {
        // Starting the home first brings up the signature warning dialog.
        HomeActivity home = home();
        assertTrue(AppRun.dialog().contains("侦测到未经授权的修改"));
        // The root-exit dialog is brought up directly through its private method.
        invoke(home, "showRootExit");
        assertTrue(AppRun.dialog().contains("您当前设备被root或在虚拟环境"));
        // Cancelling the root dialog leaves the privacy dialog, whose agree button is used next.
        click(dialogView(R.id.ut_tv_cancle));
        View agree = dialogView(R.id.ut_tv_agree);
        // Agreeing before the policy has been opened is refused with a toast and starts no screen.
        click(agree);
        assertEquals("请点击《示例银行App用户隐私政策》阅读详细信息。", ShadowToast.getTextOfLatestToast());
        assertNull(nextOrNull());
        // Opening the policy through the bottom view starts CommonWebActivity. After that the same
        // agree button is accepted, and the first-run flag is stored as false.
        click(dialogView(R.id.bottomView));
        Intent policy = next();
        assertEquals(CommonWebActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("隐私政策", policy.getStringExtra("intentTitle"));
        click(agree);
        assertEquals(false, app().getSharedPrefManager().get("sp_is_first_yszc", true));
        assertTrue(AppRun.dialog().contains("权限说明"));
        // Agreeing to the permission explanation leads to the system prompt, answered by
        // grantPermissions with the home so the result reaches it.
        click(dialogView(R.id.ut_tv_agree));
        grantPermissions(home);
        AppRun.settle();
        // Once permissions are granted the home loads its dictionary labels: code DDQY under this
        // key maps to "待签约".
        assertEquals("待签约", app().getRawCache().getDistLabel("XWD_CREDIT_APPLY_SHOW_STATUS", "DDQY"));
        assertTrue(AppRun.dialog().contains("发现新版本1.1.0点击下载更新？"));
        // Confirming the update enqueues a DownloadManager request. Its id is read from the
        // singleton's private downloadId field, and the shadowed request's URI is checked.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://app.loan.example/download/loan-1.1.0.apk",
                shadowOf(shadowOf(dm).getRequest((Long) field(DownloadAppManager.getInstance(app()), "downloadId"))).getUri().toString());
        assertTrue(AppRun.dialog().contains("正在下载"));

        // Bringing the protocol dialog back up and choosing exit finishes the home.
        invoke(home, "showPotocol");
        click(dialogView(R.id.ut_tv_exit));
        assertTrue(home.isFinishing());

        // "我的" switches: spoken tab names, then care mode after a restart
        home = home();
        selectTab(home, 2);
        // Turning on TTS mode stores the flag. Selecting tab 0 afterwards has the tab's name
        // spoken.
        click(home.findViewById(R.id.careTTsMode));
        assertEquals(true, app().getSharedPrefManager().get("sp_tts_mode", false));
        selectTab(home, 0);
        // When no TextToSpeech has been created, this yields null, so the assertion fails instead
        // of throwing.
        assertEquals("首页", ShadowTextToSpeech.getLastTextToSpeechInstance() == null ? null
                : shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        selectTab(home, 2);
        android.widget.Switch care = home.findViewById(R.id.careMode);
        click(care);
        assertTrue(AppRun.dialog().contains("模式切换需要重启APP"));
        // Backing out of the restart dialog reverts the switch and leaves the stored care-mode
        // flag false.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(care.isChecked());
        assertEquals(false, app().getSharedPrefManager().get("sp_care_mode", false));
        click(care);
        assertTrue(AppRun.dialog().contains("模式切换需要重启APP"));
        // The positive button accepts the restart, and the home finishes.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(home.isFinishing());
        // The last controller is taken out of STARTED and destroyed here, so its TextToSpeech can
        // be checked as shut down and tearDown does not touch it again.
        STARTED.remove(STARTED.size() - 1).pause().stop().destroy();
        assertTrue(shadowOf((android.speech.tts.TextToSpeech) field(home, "toSpeech")).isShutdown());
        home = home();
        // The next home starts in care mode, so its tool grid is laid out in three columns.
        assertEquals(3, ((GridView) ((ViewGroup) home.findViewById(R.id.view_pager)).getChildAt(0)).getNumColumns());
    }

    @Test
    public void loanTabListsCategoriesAndOpensGoods() throws Exception {
        // The loan tab is behind the login and auth gates, so a verified login comes first.
        login(VERIFIED);
        HomeActivity home = home();
        selectTab(home, 1);
        String screen = AppRun.screen(home);
        assertTrue(screen, screen.contains("个人消费贷") && screen.contains("经营贷款"));
        // Some categories go straight to a product page: this one opens P003 with site 3. The
        // other category opens a goods list instead.
        clickText(home.findViewById(R.id.goods_list), "经营贷款");
        AppRun.settle();
        assertH5("P003", 3);
        clickText(home.findViewById(R.id.goods_list), "个人消费贷");
        AppRun.settle();
        Intent goods = next();
        assertEquals(LoanGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("C01", goods.getStringExtra("in_category_code"));
        // The goods list is started with the intent the home produced, so it loads category C01
        // and lists its products.
        LoanGoodsActivity list = start(LoanGoodsActivity.class, goods);
        screen = AppRun.screen(list);
        assertTrue(screen, screen.contains("个人消费贷") && screen.contains("惠民贷") && screen.contains("薪易贷"));
        clickText(list.findViewById(R.id.goods_list), "薪易贷");
        assertH5("P002", 3);
        // Back on the home's loan tab, "my loans" opens the mine-loan screen on page 0.
        click(home.findViewById(R.id.loan_wddk));
        assertEquals(0, next().getIntExtra("loan_mine_index", -1));
        click(home.findViewById(R.id.loan_apply_btn));
        // The apply button opens the main recommended product P001 with site 1.
        assertH5("P001", 1);
    }

    @Test
    public void mineTabShowsUserFiguresAndRows() throws Exception {
        login(UNVERIFIED);
        HomeActivity home = home();
        selectTab(home, 2);
        // An unverified user is shown by a masked phone number in place of a name.
        assertEquals("139****9000", text(home, R.id.user_name));
        assertEquals("未认证", text(home, R.id.user_auth));

        // The second login replaces the stored account. A new home is started because the one
        // above showed the earlier user.
        login(VERIFIED);
        home = home();
        selectTab(home, 2);
        AppRun.settle();
        assertEquals("张三", text(home, R.id.user_name));
        assertEquals("已认证", text(home, R.id.user_auth));
        assertEquals("2", text(home, R.id.mine_coupon_count));
        assertEquals("1", text(home, R.id.mine_red_count));
        assertEquals("300000", text(home, R.id.mine_apply_money));
        // The loan total stays masked until the eye view is tapped, while the used total is always
        // shown with two decimals.
        assertEquals("******", text(home, R.id.mine_loan_totle));
        assertTrue(text(home, R.id.mine_use_totle).matches("\\d+\\.\\d{2}"));
        click(home.findViewById(R.id.mine_eye_view));
        assertTrue(text(home, R.id.mine_loan_totle).matches("\\d+\\.\\d{2}"));
        click(home.findViewById(R.id.mine_coupon_layout));
        assertEquals(MineCouponActivity.class.getName(), next().getComponent().getClassName());
        click(home.findViewById(R.id.mine_safe_layout));
        assertEquals(SafeCenterActivity.class.getName(), next().getComponent().getClassName());
        click(home.findViewById(R.id.mine_about_layout));
        assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
        click(home.findViewById(R.id.mine_red_layout));
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
        // A verified user who is not a merchant is stopped at the merchant row with a toast.
        click(home.findViewById(R.id.mine_merchant_layout));
        assertEquals("您不是商户账号不能进入商户服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myLoansAndGuaranteesWithDictionaryLabels() throws Exception {
        login(VERIFIED);
        HomeActivity home = home();
        // Permissions are granted only at the shadow level, with no result sent back. Running the
        // home's private requestPermissions then takes the path that follows a grant, after which
        // the start-up test saw the dictionary labels loaded.
        grantPermissions(null);
        invoke(home, "requestPermissions");
        AppRun.settle();
        MineLoanActivity loans = start(MineLoanActivity.class, new Intent().putExtra("loan_mine_index", 0));
        String screen = AppRun.screen(loans);
        // Each row flattens to status label, amount, rate and term text, and the action button.
        assertTrue(screen, screen.contains("待签约 | 50000.00 | 利率4.35%，期限12个月 | 去处理"));
        assertTrue(screen, screen.contains("审批中 | 100000.00 | 利率4.75%，期限24个月 | 详情"));
        // clickText takes the first match in the tree, which is the first row's button. It opens
        // P002 with site 4 and caches that row's apply id.
        clickText(loans.findViewById(R.id.view_pager), "去处理");
        assertH5("P002", 4);
        assertEquals("A20240301001", app().getRawCache().getApplyId());
        clickText(loans.findViewById(R.id.view_pager), "查看历史贷款");
        // The history screen is started from the intent the link produced.
        LoanHistoryActivity past = start(LoanHistoryActivity.class, next());
        screen = AppRun.screen(past);
        assertTrue(screen, screen.contains("A20230105003") && screen.contains("已结清") && screen.contains("30000.00"));

        // Index 1 opens the guarantees page of the same screen.
        loans = start(MineLoanActivity.class, new Intent().putExtra("loan_mine_index", 1));
        screen = AppRun.screen(loans);
        assertTrue(screen, screen.contains("待确认 | 80000.00 | 利率4.75%，期限36个月 | 去处理"));
        clickText(loans.findViewById(R.id.view_pager), "去处理");
        assertH5("P003", 5);
    }

    @Test
    public void drawdownFromContractToResult() throws Exception {
        login(VERIFIED);
        WithdrawListActivity contracts = start(WithdrawListActivity.class, new Intent());
        String screen = AppRun.screen(contracts);
        assertTrue(screen, screen.contains("HT20240301001"));
        // The available line is read before the drawdown so the end of the test can compare.
        double before = Double.parseDouble(kyed(screen));
        // The info screen's button leads to the apply screen.
        WithdrawInfoActivity info = start(WithdrawInfoActivity.class, new Intent());
        click(info.findViewById(R.id.sure_btn));
        assertEquals(WithdrawApplyActivity.class.getName(), next().getComponent().getClassName());

        WithdrawApplyActivity apply = openApply(contracts);
        assertTrue(AppRun.screen(apply).contains("6217000010001234567"));
        // fillApply sets the amount to 1000. The sure button then asks for a liveness check, and
        // face() feeds its result back.
        fillApply(apply, "1000");
        click(apply.findViewById(R.id.sure_btn));
        face(apply);
        Intent done = next();
        assertEquals(WithdrawFinishActivity.class.getName(), done.getComponent().getClassName());
        // Finishing the drawdown also closes the earlier info screen.
        assertTrue(info.isFinishing());
        WithdrawFinishActivity finish = start(WithdrawFinishActivity.class, done);
        screen = AppRun.screen(finish);
        assertTrue(screen, screen.contains("1000.00") && screen.contains("HT20240301001") && screen.contains("4.35%"));
        // The result carries a reference of "JJ" followed by at least twelve digits.
        assertTrue(screen, screen.matches(".*JJ\\d{12,}.*"));
        screen = AppRun.screen(start(WithdrawListActivity.class, new Intent()));
        // A freshly started list must show the line lowered by exactly the 1000 drawn.
        assertEquals(before - 1000, Double.parseDouble(kyed(screen)), 0.001);
    }

    @Test
    public void calculatorShowsFirstPeriodAndSchedule() throws Exception {
        ToolCalculateActivity calc = start(ToolCalculateActivity.class, new Intent());
        // Asking for the schedule before any calculation is refused with a toast.
        click(calc.findViewById(R.id.repay_detail));
        assertEquals("请重新计算贷款数据", ShadowToast.getTextOfLatestToast());
        // The amount field is in units of 10000, as the figures show: "12" gives 120000 over 12
        // months at 6% a year, method 2.
        calculate(calc, "12", "12", "6", 2);
        assertEquals("等额本金", text(calc, R.id.loan_method));
        assertEquals("10600.00", text(calc, R.id.month_money));
        assertEquals("3900.00", text(calc, R.id.rate_money));
        assertEquals("123900.00", text(calc, R.id.total_money));
        click(calc.findViewById(R.id.repay_detail));
        RepayDetailActivity detail = start(RepayDetailActivity.class, next());
        RecyclerView list = detail.findViewById(R.id.list);
        assertEquals(12, list.getAdapter().getItemCount());
        String screen = AppRun.screen(detail);
        // Columns are period, payment, principal, interest and remaining. In period 2 the
        // remaining 110000 at 0.5% gives 550 interest, so 10550 is paid and 100000 is left.
        assertTrue(screen, screen.contains("第1期 | ¥10600.0 | ¥10000 | ¥600 | ¥110000 | 第2期 | ¥10550.0 | ¥10000 | ¥550 | ¥100000"));
        // The last period charges 0.5% of the final 10000, which is 50, and leaves 0.
        assertTrue(screen, screen.endsWith("第12期 | ¥10050.0 | ¥10000 | ¥50 | ¥0"));
    }

    @Test
    public void lprRatesAndLinkToCalculator() throws Exception {
        ToolLprActivity lpr = start(ToolLprActivity.class, new Intent());
        assertEquals("3.45%", text(lpr, R.id.one_lpr));
        assertEquals("3.95%", text(lpr, R.id.five_lpr));
        // The rate page's button leads to the calculator.
        click(lpr.findViewById(R.id.cal_btn));
        assertEquals(ToolCalculateActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void groupAllotRequestedThenReportedFinishedByThePoll() throws Exception {
        login(VERIFIED);
        HomeActivity home = home();
        // The home's handler is installed before the allot screen starts, so the poll that reports
        // completion below has it to run on.
        makePollHandler(home);
        GroupAllotActivity allot = start(GroupAllotActivity.class, new Intent());
        // The submit checks run in order: protocol agreement first, then reading the letter.
        click(allot.findViewById(R.id.submit_btn));
        assertEquals("群体分配前必须同意相关协议", ShadowToast.getTextOfLatestToast());
        click(allot.findViewById(R.id.check_protocol));
        click(allot.findViewById(R.id.submit_btn));
        assertEquals("请阅读《综合授权书》", ShadowToast.getTextOfLatestToast());
        click(allot.findViewById(R.id.allot_protocol));
        AppRun.settle();
        Intent letter = next();
        assertEquals("综合授权书", letter.getStringExtra("intentTitle"));
        // The letter's page parameter, once URL-decoded, carries the logged-in user's name under
        // "sqr".
        assertTrue(URLDecoder.decode(letter.getStringExtra("intentPut"), "UTF-8").contains("\"sqr\":\"张三\""));
        click(allot.findViewById(R.id.submit_btn));
        AppRun.settle();
        assertEquals("群体分配申请已提交", ShadowToast.getTextOfLatestToast());
        // After submission the loading layer shows, and the screen stays open until the poll
        // reports back.
        assertEquals(View.VISIBLE, allot.findViewById(R.id.loading_layout).getVisibility());
        assertFalse(allot.isFinishing());
        // Advancing the main looper by five seconds lets the poll run. It reports the allotment
        // finished, and the screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppRun.settle();
        assertEquals("群体分配已完成", ShadowToast.getTextOfLatestToast());
        assertTrue(allot.isFinishing());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void loginThenAuthGates() throws Exception {
        // Without a login, every gated entry opens LoginActivity, and the loan tab shows no apply
        // button.
        HomeActivity home = home();
        tool(home, "我的贷款");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        click(home.findViewById(R.id.main_goods_view));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        selectTab(home, 1);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(home.findViewById(R.id.loan_apply_btn) != null && home.findViewById(R.id.loan_apply_btn).isShown());
        selectTab(home, 2);
        click(home.findViewById(R.id.user_layout));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // Logged in but unverified, the same entries open AuthActivity. The calculator stays open
        // to everyone.
        login(UNVERIFIED);
        tool(home, "我的贷款");
        assertEquals(AuthActivity.class.getName(), next().getComponent().getClassName());
        click(home.findViewById(R.id.home_tool_qtfp));
        assertEquals(AuthActivity.class.getName(), next().getComponent().getClassName());
        click(home.findViewById(R.id.mine_merchant_layout));
        assertEquals(AuthActivity.class.getName(), next().getComponent().getClassName());
        selectTab(home, 1);
        assertEquals(AuthActivity.class.getName(), next().getComponent().getClassName());
        tool(home, "贷款计算器");
        assertEquals(ToolCalculateActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void calculatorChecksAndThreeMethodsAgainstHandWorkedFigures() throws Exception {
        ToolCalculateActivity calc = start(ToolCalculateActivity.class, new Intent());
        String[] toasts = {"请输入贷款金额", "请输入贷款期限", "请输入贷款利率", "请选择还款方式"};
        String[] inputs = {"12", "12", "6"};
        int[] ids = {R.id.loan_money, R.id.loan_limit, R.id.loan_rate};
        // Each tap shows the next missing-field toast, and that field is then filled. The fourth
        // complaint is about the method, which calculate() supplies below.
        for (int i = 0; i < 4; i++) {
            click(calc.findViewById(R.id.cal_btn));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < 3) {
                ((EditText) calc.findViewById(ids[i])).setText(inputs[i]);
            }
        }
        // 120000 over 12 months at 6% a year (0.5% a month)
        // 1 annuity: 120000*0.005*1.005^12/(1.005^12-1) = 10327.97; interest 12*10327.9716-120000 = 3935.66
        calculate(calc, "12", "12", "6", 1);
        assertEquals("10327.97 3935.66 123935.66", figures(calc));
        // 2 equal principal: 10000 + 600 first; interest 600*(12+11+...+1)/12 = 3900
        calculate(calc, "12", "12", "6", 2);
        assertEquals("10600.00 3900.00 123900.00", figures(calc));
        // 3 interest monthly, principal at the end: 600 a month; interest 7200
        calculate(calc, "12", "12", "6", 3);
        assertEquals("600.00 7200.00 127200.00", figures(calc));
        // a lone decimal point is no number: a hint, nothing sent
        calculate(calc, ".", "12", "6", 3);
        // A lone "." is refused, and the earlier figures stay on screen.
        assertEquals("请输入正确的数字", ShadowToast.getTextOfLatestToast());
        assertEquals("600.00 7200.00 127200.00", figures(calc));
    }

    @Test
    public void drawdownChecksAndOverTheAvailableLine() throws Exception {
        login(VERIFIED);
        WithdrawApplyActivity apply = openApply(start(WithdrawListActivity.class, new Intent()));
        String[] toasts = {"请输入借款用途", "请输入提款金额", "请输入正确的提款金额", "请选择到期日期", "请阅读并同意《借款合同》",
                "请阅读《借款合同》", "点击获取验证码", "请输入验证码"};
        // Each pass supplies what the previous toast asked for, then taps again and expects the
        // next complaint.
        for (int i = 0; i < toasts.length; i++) {
            switch (i) {
                case 1: setText(apply, R.id.apply_yt, "装修"); break;
                // An amount of 0 is refused as an invalid amount, not as a missing one.
                case 2: setText(apply, R.id.apply_ed, "0"); break;
                case 3: setText(apply, R.id.apply_ed, "100"); break;
                case 4: pickDate(apply); break;
                case 5: click(apply.findViewById(R.id.apply_protocol_check)); break;
                case 6: click(apply.findViewById(R.id.apply_protocol)); break;
                // Requesting a code without typing it produces the last complaint.
                case 7: click(apply.findViewById(R.id.get_code)); AppRun.settle(); break;
                default:
            }
            click(apply.findViewById(R.id.sure_btn));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // The form is now complete except that the amount is far above the line. It passes the
        // screen's own checks and the liveness step, and is then refused with the over-line toast
        // while the screen stays open.
        setText(apply, R.id.apply_ed, "99999999");
        setText(apply, R.id.edit_code, backend.lastSmsCode(VERIFIED, 7));
        // Intents left over from the checks above, such as the contract page, are dropped before
        // submitting.
        drainStarted();
        click(apply.findViewById(R.id.sure_btn));
        face(apply);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("提款金额须大于0且不超过可用额度"));
        assertFalse(apply.isFinishing());
    }

    @Test
    public void updateOfferedOnlyWhenTheBackendHoldsANewerVersion() throws Exception {
        HomeActivity home = home();
        grantPermissions(null);
        invoke(home, "requestPermissions");
        AppRun.settle();
        // At the default installed version, the backend's version counts as newer and the update
        // dialog appears.
        assertTrue(AppRun.dialog().contains("版本更新"));
        ShadowDialog.getLatestDialog().dismiss();

        // Raising the installed version code to 2 makes the same check offer nothing.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;
        invoke(home, "requestPermissions");
        AppRun.settle();
        assertNull(AppRun.dialog());
    }

    // ------------------------------------------------------------------ helpers

    private static HpApplication app() {
        // The app under test runs as HpApplication, whose caches and managers the tests read.
        return (HpApplication) RuntimeEnvironment.getApplication();
    }

    private static HomeActivity home() {
        return start(HomeActivity.class, new Intent());
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible. The controller is recorded for tearDown,
        // async work is settled, and the window is laid out.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        T activity = controller.get();
        AppRun.settle();
        layout(activity);
        return activity;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 1080 by 1920 size gives views real dimensions, which getHeight, isShown and the
        // touch drag rely on.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Logs in through the app's login service against the backend, then loads the user as the login screen does. */
    private static void login(String phone) {
        // A task status of 0 is asserted as the success case. The LoginInfo result is stored on
        // the account manager, and the settle lets it complete before the user-info load that
        // depends on it.
        app().getServiceWraper().executeService((mark, e, result) -> {
            assertEquals(0, mark.getTaskStatus());
            app().getAccountManager().setLoginInfo((LoginInfo) result);
        }, LoginPwdService.class, phone, "abc123");
        AppRun.settle();
        app().getServiceWraper().executeService((mark, e, result) -> assertEquals(0, mark.getTaskStatus()), UserInfoService.class);
        AppRun.settle();
    }

    /** A tap, then the main looper runs what it posted (ButterKnife re-arms its clicks by a post). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextOrNull() {
        // Takes one recorded intent off the application's started-activity record, or null when
        // none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent next() {
        Intent intent = nextOrNull();
        assertNotNull("no screen started", intent);
        return intent;
    }

    private static void drainStarted() {
        // Empties the record so later next() calls see only intents started afterwards.
        while (nextOrNull() != null) {
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The site number identifies which entry point opened the product; the tests use 1 to 5.
     */
    private static void assertH5(String productCode, int site) {
        Intent h5 = next();
        assertEquals("20210106", h5.getStringExtra("appId"));
        // The container's last opened app id must match the intent's.
        assertEquals("20210106", H5Service.getLastAppId());
        assertEquals(productCode, app().getRawCache().getProductCode());
        assertEquals(site, app().getRawCache().getProductSite());
    }

    private static Object invoke(Object target, String name) throws Exception {
        Class<?> c = target.getClass();
        Method m = null;
        // getDeclaredMethod sees only one class, including its private methods, so the loop climbs
        // superclasses until a no-argument method of that name turns up.
        for (; m == null; c = c.getSuperclass()) {
            try {
                m = c.getDeclaredMethod(name);
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        m.setAccessible(true);
        Object out = m.invoke(target);
        // Work the method posted to the main looper runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    private static Object field(Object target, String name) throws Exception {
        // Only fields declared on the runtime class itself are visible here, not inherited ones.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void selectTab(HomeActivity home, int position) throws Exception {
        // The tab bar is private, so it is read by reflection. Selecting a tab fires the home's
        // tab listener, then the work is settled and the window laid out again.
        Field f = HomeActivity.class.getDeclaredField("tabLayout");
        f.setAccessible(true);
        ((cn.com.quaremex.suining.loan.widget.tablayout.TabLayout) f.get(home)).getTabAt(position).select();
        AppRun.settle();
        layout(home);
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().getWindow().findViewById(id);
    }

    /** Clicks the nearest clickable view holding the text, within the view tree. */
    private static void clickText(View root, String text) {
        // find() returns the first visible TextView, depth first, whose text starts with the given
        // text.
        View view = find(root, text);
        assertNotNull(text, view);
        // Click listeners often sit on a row or cell rather than on the text itself, so the search
        // climbs parents until it reaches one that has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE prunes its whole subtree, so text on hidden pages never
        // matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A prefix match, so a label is found even when more text follows it in the same view.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tool(HomeActivity home, String name) {
        // Tool tiles live inside the home's view pager.
        clickText(home.findViewById(R.id.view_pager), name);
    }

    /** A finger drag down the pull-to-refresh layout, from the top of the page. */
    private static void pull(View view) {
        // The drag goes to the app's own swipe-refresh layout found under the given view.
        ViewGroup swipe = (ViewGroup) findSwipe(view);
        long t = 0;
        // A press at (500, 100) is followed by 16 moves, 50 px apart and 16 ms apart, down to y
        // 900, and then a release: an 800 px pull.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 500, 900, 0));
        AppRun.settle();
    }

    /**
     * A depth-first search; the first match in child order wins.
     */
    private static View findSwipe(View view) {
        if (view instanceof cn.com.quaremex.suining.loan.view.broswer.TSwipeRefreshLayout) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findSwipe(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user grants the system permission prompt; with a home, its result goes back to it. */
    private static void grantPermissions(HomeActivity home) {
        // Each of the three permissions is granted. The result array holds 0, which is
        // PERMISSION_GRANTED, for each of them.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(app()).grantPermissions(perms);
        if (home != null) {
            // Robolectric does not deliver the prompt's result by itself, so it is handed to the
            // home directly, with the request code the home checks.
            home.onRequestPermissionsResult(9527, perms, new int[]{0, 0, 0});
        }
    }

    private static void calculate(ToolCalculateActivity calc, String amount, String months, String rate, int method) {
        setText(calc, R.id.loan_money, amount);
        setText(calc, R.id.loan_limit, months);
        setText(calc, R.id.loan_rate, rate);
        // The method row opens a dialog with a NumberPicker. Methods 1 to 3 map to picker values 0
        // to 2.
        click(calc.findViewById(R.id.loan_method_layout));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) findPicker(picker)).setValue(method - 1);
        // The confirm button is found by its text within the picker dialog.
        clickText(picker, "确定");
        click(calc.findViewById(R.id.cal_btn));
        AppRun.settle();
    }

    private static View findPicker(View view) {
        if (view instanceof NumberPicker) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String figures(ToolCalculateActivity calc) {
        // Monthly payment, interest and total, space-separated, for compact comparison.
        return text(calc, R.id.month_money) + " " + text(calc, R.id.rate_money) + " " + text(calc, R.id.total_money);
    }

    private static String kyed(String screen) {
        // In the flattened screen text, the available-line label is followed by " | " and an
        // amount with two decimals.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("可用额度 \\| (\\d+\\.\\d{2})").matcher(screen);
        assertTrue(screen, m.find());
        return m.group(1);
    }

    private static WithdrawApplyActivity openApply(WithdrawListActivity contracts) {
        // Leftover intents are dropped first so next() returns the apply screen's intent.
        drainStarted();
        click(contracts.findViewById(R.id.loan_opt_btn));
        Intent intent = next();
        assertEquals(WithdrawApplyActivity.class.getName(), intent.getComponent().getClassName());
        return start(WithdrawApplyActivity.class, intent);
    }

    private static void pickDate(WithdrawApplyActivity apply) {
        click(apply.findViewById(R.id.apply_date_layout));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The due date is set six months ahead. Calendar.MONTH is zero-based, as is the picker's
        // month argument.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 6);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button delivers the chosen date to the screen.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * An instance method because it needs backend for the SMS code.
     */
    private void fillApply(WithdrawApplyActivity apply, String amount) {
        setText(apply, R.id.apply_yt, "装修");
        setText(apply, R.id.apply_ed, amount);
        pickDate(apply);
        // The contract must be opened before its box can be checked; its page is marked as forced
        // reading.
        click(apply.findViewById(R.id.apply_protocol));
        Intent contract = next();
        assertTrue(contract.getBooleanExtra("intentIsForce", false));
        click(apply.findViewById(R.id.apply_protocol_check));
        // The code is requested through the screen and then read back from the backend for the
        // number it was sent to.
        click(apply.findViewById(R.id.get_code));
        AppRun.settle();
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        setText(apply, R.id.edit_code, backend.lastSmsCode(VERIFIED, 7));
    }

    /** The liveness screen the apply screen asked for answers with its face image. */
    private static void face(WithdrawApplyActivity apply) {
        // The apply screen started the liveness screen for a result; the request is taken from its
        // shadow.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(LivenessActivity.class.getName(), request.intent.getComponent().getClassName());
        drainStarted();
        // The liveness screen is only created. Its result code and data, as set by then, go back
        // to the apply screen through receiveResult, and the screen's follow-up work is settled.
        Activity live = Robolectric.buildActivity(LivenessActivity.class, request.intent).create().get();
        shadowOf(apply).receiveResult(request.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        AppRun.settle();
    }

    /** HomeActivity makes its poll handler after the signature check; a test begins behind it. */
    private static void makePollHandler(HomeActivity home) throws Exception {
        // The inner class is loaded by its binary name; its constructor takes the outer
        // HomeActivity.
        Class<?> type = Class.forName(HomeActivity.class.getName() + "$CountDownHandler");
        Constructor<?> c = type.getDeclaredConstructor(HomeActivity.class);
        c.setAccessible(true);
        Field f = HomeActivity.class.getDeclaredField("handler");
        f.setAccessible(true);
        // The new handler goes into the home's private handler field.
        f.set(home, c.newInstance(home));
    }
}
