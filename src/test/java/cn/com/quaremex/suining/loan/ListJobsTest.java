/*
 * Drives the app's address, bank card, coupon and message screens under Robolectric and checks
 * what each screen shows, which toasts it raises and what result it returns to a caller. Each test
 * first prepares an account through the app's own services via call(), which runs a service
 * through the service wrapper and waits with AppRun.settle(). It then builds activities, clicks
 * views and settles again before reading toasts or screen text. Screens that another screen
 * launches are built by start() from the Intent the launcher recorded. Lists are read through
 * layout(), row() and pageView(), which force a measure and layout pass so RecyclerView rows exist
 * before they are looked up.
 */
package cn.com.quaremex.suining.loan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TaskMark;
import com.hp.mob.task.mark.TypeTaskMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.com.quaremex.suining.loan.activity.address.AddAddressActivity;
import cn.com.quaremex.suining.loan.activity.address.QueryAddressActivity;
import cn.com.quaremex.suining.loan.activity.card.BindActivity;
import cn.com.quaremex.suining.loan.activity.card.QueryCardActivity;
import cn.com.quaremex.suining.loan.activity.card.UnBindActivity;
import cn.com.quaremex.suining.loan.activity.coupon.CouponChooseActivity;
import cn.com.quaremex.suining.loan.activity.coupon.MineCouponActivity;
import cn.com.quaremex.suining.loan.activity.message.MessageCenterActivity;
import cn.com.quaremex.suining.loan.activity.message.MessageDetailActivity;
import cn.com.quaremex.suining.loan.adapter.ViewPageAdapter;
import cn.com.quaremex.suining.loan.bean.AddressItem;
import cn.com.quaremex.suining.loan.bean.BankCardItem;
import cn.com.quaremex.suining.loan.bean.CouponItem;
import cn.com.quaremex.suining.loan.bean.LoginInfo;
import cn.com.quaremex.suining.loan.service.address.AddAddressService;
import cn.com.quaremex.suining.loan.service.common.SmsService;
import cn.com.quaremex.suining.loan.service.login.LoginPwdService;
import cn.com.quaremex.suining.loan.service.login.RegisterService;
import cn.com.quaremex.suining.loan.service.user.UserInfoService;
import cn.com.quaremex.suining.loan.view.broswer.ALoadableView;
import cn.com.quaremex.suining.loan.view.broswer.ARecyclerViewWithHeaderFooterAdapter;
import cn.com.quaremex.suining.loan.view.broswer.TSwipeRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5: delivery addresses, bank cards, coupons and messages, driven through their screens
 * against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    /**
     * Incremented by newUser() and used as the last four digits of the phone number, so two
     * registrations within the same second of one run still get different numbers.
     */
    private static int seq;

    @Test
    public void addressesListAddEditDefaultDeleteAndRefresh() throws Exception {
        // A fresh account starts with no addresses, so row 0 below can only be the address this
        // test adds.
        newUser();
        ActivityController<QueryAddressActivity> list = Robolectric.buildActivity(QueryAddressActivity.class).setup();
        AppRun.settle();
        // The toolbar's right icon launches the add screen; start() checks that the recorded
        // Intent targets AddAddressActivity and builds the activity from it.
        list.get().findViewById(R.id.back_toolbar_right_icon).performClick();
        AddAddressActivity add = start(list.get(), AddAddressActivity.class);
        // Added as not default, which the row's checkbox must reflect after the reload.
        fillAddress(add, "13712345678", false, "遂州中路8号", "629000");
        add.findViewById(R.id.sure_btn).performClick();
        AppRun.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // The add screen was built as a separate activity, so the list only picks up the new
        // address if it reloads on this pause and resume cycle.
        list.pause().resume();
        AppRun.settle();
        View row = row(list.get(), 0);
        // The texts are joined with " | " by text(): the phone with its middle four digits masked,
        // then the region taken from the picker's first entries and the detail line.
        assertTrue(screen(list.get()), text(row).contains("137****5678 | 北京市北京市东城区 遂州中路8号"));
        assertFalse(((CheckBox) row.findViewById(R.id.ut_cb_is_default)).isChecked());

        // The edit icon launches the same add screen, this time with the row's data, so saving it
        // must raise the modify toast rather than the add toast.
        row.findViewById(R.id.ut_edit_image).performClick();
        AddAddressActivity edit = start(list.get(), AddAddressActivity.class);
        ((EditText) edit.findViewById(R.id.edit_detail)).setText("遂州中路9号");
        ((CheckBox) edit.findViewById(R.id.ut_cb_make_default)).setChecked(true);
        edit.findViewById(R.id.sure_btn).performClick();
        AppRun.settle();
        // Ticking make-default on the edit screen must show as a ticked default checkbox on the
        // reloaded row.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        list.pause().resume();
        AppRun.settle();
        row = row(list.get(), 0);
        assertTrue(text(row), text(row).contains("北京市北京市东城区 遂州中路9号"));
        assertTrue(((CheckBox) row.findViewById(R.id.ut_cb_is_default)).isChecked());

        // The clean view deletes the address straight from the row, with no further screen and no
        // pause and resume before the text is gone.
        row.findViewById(R.id.ut_tv_clean).performClick();
        AppRun.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(screen(list.get()), screen(list.get()).contains("遂州中路9号"));

        addAddress("13712345678", "西城区2号");  // added elsewhere; shows after a pull
        // The test relies on setRefreshing(true) starting a reload, which brings in the address
        // added through the service without a pause and resume.
        find(list.get().getWindow().getDecorView(), TSwipeRefreshLayout.class).setRefreshing(true);
        AppRun.settle();
        assertTrue(screen(list.get()), screen(list.get()).contains("西城区2号"));
    }

    @Test
    public void chooseAddressReturnsIt() throws Exception {
        newUser();
        addAddress("13712345678", "船山路1号");
        // With the in_choose extra the list acts as a picker instead of opening screens.
        QueryAddressActivity list = Robolectric.buildActivity(QueryAddressActivity.class,
                new Intent().putExtra("in_choose", true)).setup().get();
        AppRun.settle();
        // tap() idles the main looper, so the finish and result set by the click have run before
        // the assertions.
        tap(row(list, 0).findViewById(R.id.address_layout));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The chosen row comes back as a serializable AddressItem under the in_address extra.
        assertEquals("船山路1号", ((AddressItem) shadowOf(list).getResultIntent().getSerializableExtra("in_address")).getAddress());
    }

    @Test
    public void bankCardsBindListChooseUnbind() throws Exception {
        newUser();
        ActivityController<QueryCardActivity> list = Robolectric.buildActivity(QueryCardActivity.class).setup();
        AppRun.settle();
        // No masked card number on screen means no bound card yet, so row 0 is the add-card entry.
        assertFalse(screen(list.get()), screen(list.get()).contains("****"));
        row(list.get(), 0).findViewById(R.id.bank_add_layout).performClick();
        BindActivity bind = start(list.get(), BindActivity.class);
        // The bank chooser shows a picker dialog; pick() confirms its current selection, which
        // fills the card number field.
        bind.findViewById(R.id.tv_choose_bank).performClick();
        AppRun.settle();
        pick("选择银行卡");
        assertEquals("6217000010001234567", ((EditText) bind.findViewById(R.id.edit_bank_card)).getText().toString());
        bind.findViewById(R.id.bind_btn).performClick();
        AppRun.settle();
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());

        list.pause().resume();
        AppRun.settle();
        assertTrue(screen(list.get()), screen(list.get()).contains("**** **** **** 4567"));
        // A second list instance in choose mode, while the first one stays open for the unbind
        // step.
        QueryCardActivity choose = Robolectric.buildActivity(QueryCardActivity.class,
                new Intent().putExtra("in_choose", true)).setup().get();
        AppRun.settle();
        tap(row(choose, 0).findViewById(R.id.bank_layout));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("6217000010001234567", ((BankCardItem) shadowOf(choose).getResultIntent().getSerializableExtra("in_bankcard")).getCardNo());

        // In normal mode tapping the card row launches the unbind screen with the card number
        // already filled in.
        tap(row(list.get(), 0).findViewById(R.id.bank_layout));
        UnBindActivity unbind = start(list.get(), UnBindActivity.class);
        assertEquals("6217000010001234567", ((EditText) unbind.findViewById(R.id.edit_bank_card)).getText().toString());
        unbind.findViewById(R.id.unbind_btn).performClick();
        AppRun.settle();
        assertEquals("银行卡解绑成功", ShadowToast.getTextOfLatestToast());
        list.pause().resume();
        AppRun.settle();
        // After the unbind and a reload, no masked number is left on the list.
        assertFalse(screen(list.get()), screen(list.get()).contains("****"));
    }

    @Test
    public void couponsByStatusRulesChooseAndEmpty() throws Exception {
        // Unlike the other tests this logs in a fixed account, whose coupons the assertions below
        // expect.
        login("13800138000");
        MineCouponActivity coupons = Robolectric.buildActivity(MineCouponActivity.class).setup().get();
        AppRun.settle();
        ViewPager pager = coupons.findViewById(R.id.view_pager);
        // The pager splits coupons by status: page 0 must hold the first two named coupons and
        // neither of the other two.
        assertTrue(page(pager, 0), page(pager, 0).contains("新客利率券") && page(pager, 0).contains("消费贷专享券"));
        assertFalse(page(pager, 0).contains("周年庆券") || page(pager, 0).contains("春节红包券"));
        // Moving to the last page makes the pager create the fragments for pages 1 and 2, which
        // pageView() needs because it reads views of fragments that already exist.
        pager.setCurrentItem(2);
        AppRun.settle();
        assertTrue(page(pager, 1), page(pager, 1).contains("周年庆券"));
        assertTrue(page(pager, 2), page(pager, 2).contains("春节红包券") && !page(pager, 2).contains("新客利率券"));

        // The rule area of a coupon row starts hidden and each arrow click toggles it.
        View rule = row(pageView(pager, 0), 0).findViewById(R.id.coupon_rule_layout);
        assertEquals(View.GONE, rule.getVisibility());
        // The row is looked up again after each click, since the following layout pass can rebind
        // or replace row views.
        row(pageView(pager, 0), 0).findViewById(R.id.coupon_arrow).performClick();
        layout(coupons);
        assertEquals(View.VISIBLE, row(pageView(pager, 0), 0).findViewById(R.id.coupon_rule_layout).getVisibility());
        row(pageView(pager, 0), 0).findViewById(R.id.coupon_arrow).performClick();
        layout(coupons);
        assertEquals(View.GONE, row(pageView(pager, 0), 0).findViewById(R.id.coupon_rule_layout).getVisibility());

        // With an application id the chooser lists only the coupons that apply to it, so the
        // second coupon of page 0 is absent.
        CouponChooseActivity choose = Robolectric.buildActivity(CouponChooseActivity.class,
                new Intent().putExtra("in_coupon_applyid", "A20240315002")).setup().get();
        AppRun.settle();
        assertFalse(screen(choose).contains("消费贷专享券"));
        tap(row(choose, 0).findViewById(R.id.coupon_opt));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Choosing row 0 returns the first coupon as a serializable CouponItem under the in_coupon
        // extra.
        assertEquals("新客利率券", ((CouponItem) shadowOf(choose).getResultIntent().getSerializableExtra("in_coupon")).getCouponCode());

        // A new account has no coupons, so the screen must show its empty-state text.
        newUser();
        MineCouponActivity none = Robolectric.buildActivity(MineCouponActivity.class).setup().get();
        AppRun.settle();
        assertTrue(screen(none), screen(none).contains("暂无优惠券"));
    }

    @Test
    public void messagesUnreadReadDetail() throws Exception {
        // A fresh account starts with the named message unread on page 0.
        newUser();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        AppRun.settle();
        ViewPager pager = center.findViewById(R.id.view_pager);
        assertTrue(page(pager, 0), page(pager, 0).contains("系统升级公告"));
        row(pageView(pager, 0), 0).performClick();
        // Clicking the row only records an Intent; the message id travels as a string extra.
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("in_message_id"));
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        AppRun.settle();
        String screen = screen(detail);
        // The body is matched with its leading full-width spaces, so the detail screen must keep
        // that indentation.
        assertTrue(screen, screen.contains("系统升级公告") && screen.contains("2024.03.20") && screen.contains("　　为提升服务质量"));

        // A new message center reads both lists again; having opened the detail moves the message
        // from page 0 to page 1.
        center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        AppRun.settle();
        pager = center.findViewById(R.id.view_pager);
        assertFalse(page(pager, 0), page(pager, 0).contains("系统升级公告"));
        assertTrue(page(pager, 1), page(pager, 1).contains("系统升级公告"));

        // Without an id extra the detail screen toasts and finishes during setup, before anything
        // is settled.
        MessageDetailActivity missing = Robolectric.buildActivity(MessageDetailActivity.class).setup().get();
        assertEquals("无法获取消息数据", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void addressChecks() throws Exception {
        newUser();
        // Not settled after resume, so the region list that the screen reads in the background is
        // not ready when the picker is tapped.
        AddAddressActivity early = Robolectric.buildActivity(AddAddressActivity.class).create().start().resume().get();
        tap(early.findViewById(R.id.address_choose));  // before the region list is read
        assertEquals("地区数据加载中，请稍后", ShadowToast.getTextOfLatestToast());
        AppRun.backend();  // re-arms the click debouncing, whose re-enabling post the unshown screen keeps
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // Each step is phone, detail, postcode and expected toast; the steps check the validations
        // in order: phone, then region, then detail, then postcode.
        String[][] steps = {{"1371234", null, null, "请输入正确的手机号码"}, {"13712345678", null, null, "请选择所在地区"},
                {"13712345678", "", null, "请输入详情地址"}, {"13712345678", "1号", "", "请输入邮政编码"}};
        for (String[] step : steps) {
            ((EditText) add.findViewById(R.id.edit_phone)).setText(step[0]);
            if (step[1] != null) {
                // A null detail skips fillAddress, so the region stays unchosen and the second
                // step hits the region check.
                fillAddress(add, step[0], false, step[1], step[2]);
            }
            add.findViewById(R.id.sure_btn).performClick();
            AppRun.settle();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
            // A refused save must keep the screen open.
            assertFalse(add.isFinishing());
        }
        // Asking to modify without passing an address makes the screen toast during setup.
        Robolectric.buildActivity(AddAddressActivity.class, new Intent().putExtra("in_modify", true)).setup();
        assertEquals("没有找到相应的地址信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardBindRefusals() throws Exception {
        newUser();
        // Each step is a card number and the expected toast: blank spaces count as empty, a
        // four-digit number fails the format check, and three different numbers each bind.
        String[][] steps = {{"  ", "请选择或填写银行卡卡号"}, {"1234", "请输入正确的银行卡号"},
                {"6217000010001234567", "银行卡绑定成功"}, {"6228480010009876543", "银行卡绑定成功"}, {"6222020010005555666", "银行卡绑定成功"}};
        for (String[] step : steps) {
            // A new bind screen for every step, so no state carries over between numbers.
            BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
            ((EditText) bind.findViewById(R.id.edit_bank_card)).setText(step[0]);
            bind.findViewById(R.id.bind_btn).performClick();
            AppRun.settle();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        // With those three numbers bound, the chooser reports nothing left to bind; the test
        // relies on them being every card this account is offered.
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        bind.findViewById(R.id.tv_choose_bank).performClick();
        AppRun.settle();
        assertEquals("您暂无可绑定的银行卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesSecondPageOnScrollAndBackendError() throws Exception {
        newUser();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        AppRun.settle();
        RecyclerView rows = find(pageView(center.findViewById(R.id.view_pager), 0), RecyclerView.class);
        // The first page of messages holds 20 rows.
        assertEquals(20, rows.getAdapter().getItemCount());
        // Jumping to the end, then a short smooth scroll and a stop, lets the list see scroll
        // state changes as well as offsets before settling.
        rows.scrollBy(0, 100000);
        rows.smoothScrollBy(0, 50);
        rows.stopScroll();
        AppRun.settle();
        // The second page adds 3 rows, 20 + 3 = 23, which shows paging stops after a short page.
        assertEquals(23, rows.getAdapter().getItemCount());
        // Scrolls again so the last of the 23 rows is laid out and its text is on screen.
        rows.scrollBy(0, 100000);
        assertTrue(screen(center), screen(center).contains("平台公告第23期"));

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("in_message_id", "999")).setup().get();
        AppRun.settle();
        assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    /** The list views' base classes: a load-more-only view takes a refresh result; a staggered grid's header wraps its height. */
    @Test
    public void loadMoreOnlyViewAndStaggeredGridHeader() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A minimal view that supports only load-more, whose query does nothing, so only
        // receiveResult's handling is exercised.
        ALoadableView<HpApplication> more = new ALoadableView<HpApplication>(host) {
            @Override
            protected View createContentView() {
                return new View(getContext());
            }

            @Override
            protected boolean isSupportLoadMore() {
                return true;
            }

            @Override
            public boolean isLoadDataEmpty() {
                return false;
            }

            @Override
            protected void tryQueryNewItems(int loadingMode) {
            }
        };
        TaskMark mark = new TaskMark();
        more.initLoadableView(mark, false);
        // The mark is made to report a finished refresh with a null result and no exception; the
        // check is that receiveResult copes with a refresh on a view that only loads more.
        mark.setTaskType(ATaskMark.TYPE_REFRESH);
        mark.setTaskStatus(ATaskMark.HANDLE_OVER);
        more.receiveResult(mark, null, null);

        RecyclerView list = new RecyclerView(host);
        StaggeredGridLayoutManager grid = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(grid);
        // An adapter with no items, so the wrapped list holds nothing but the header.
        RecyclerView.Adapter none = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        };
        ARecyclerViewWithHeaderFooterAdapter wrapper = new ARecyclerViewWithHeaderFooterAdapter(grid, none) {
        };
        TextView header = new TextView(host);
        header.setText("头部");
        wrapper.addHeader(header);
        list.setAdapter(wrapper);
        // Measured and laid out at a fixed 1080 by 1920, the same size layout() uses.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The header is the first child; a height below 1920 shows it wraps its content instead of
        // filling the grid, and the failure message is that height.
        assertTrue(list.getChildAt(0).getHeight() + "", list.getChildAt(0).getHeight() < 1920);
    }

    // ---------------------------------------------------------------- helpers

    private static HpApplication app() {
        // The Robolectric application is assumed to be the app's HpApplication.
        return (HpApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs one of the app's services to its end and returns its result. */
    private static Object call(Class<?> service, Object... args) {
        // The callback cannot assign locals, so slot 0 takes the result and slot 1 the exception.
        Object[] out = new Object[2];
        app().getServiceWraper().executeService((mark, e, result) -> {
            out[0] = result;
            out[1] = e;
        }, new TypeTaskMark(0), service, args);
        // The callback has run once settle() returns, so out holds the service's outcome.
        AppRun.settle();
        if (out[1] != null) {
            // A failing service stops the test here with the service's own message, so setup
            // errors are not mistaken for screen errors.
            throw new AssertionError(((ActionException) out[1]).getExMessage());
        }
        return out[0];
    }

    /** Logs the user in as the login screen does: auth/login, then user/info. */
    private static void login(String phone) {
        AppRun.backend();
        // The LoginInfo is stored before user info is fetched, so that call runs as the logged-in
        // account; the password matches the one newUser() registers.
        app().getAccountManager().setLoginInfo((LoginInfo) call(LoginPwdService.class, phone, "abc123"));
        call(UserInfoService.class);
    }

    /** Registers a fresh user and logs it in. */
    private static void newUser() {
        AppRun.backend();
        // For example, at 1700000123 seconds the middle part is 123, and with seq at 1 the number
        // is 13751230001, eleven digits.
        String phone = String.format("1375%03d%04d", (System.currentTimeMillis() / 1000) % 1000, ++seq);
        // The SMS is requested with type 2, and registration reads back the code sent to this
        // phone for the same type.
        call(SmsService.class, phone, 2);
        call(RegisterService.class, phone, "abc123", AppRun.backend().lastSmsCode(phone, 2), "");
        login(phone);
    }

    private static void addAddress(String phone, String detail) {
        // The region is fixed, so rows added here always show the same province, city and
        // district.
        AddressItem item = new AddressItem();
        item.setPhone(phone);
        item.setProvince("北京市");
        item.setCity("北京市");
        item.setCountry("西城区");
        item.setAddress(detail);
        item.setYzbm("100000");
        call(AddAddressService.class, item);
    }

    /** Fills the add-address screen; the region comes from the picker's first entries. */
    private static void fillAddress(AddAddressActivity add, String phone, boolean isDefault, String detail, String yzbm) throws Exception {
        // The screen reads its region list on the thread in m_thread; it is reached by reflection
        // and joined so the picker has data before it is opened.
        Field f = AddAddressActivity.class.getDeclaredField("m_thread");
        f.setAccessible(true);
        // Idling first runs anything the screen posted during setup before the join waits on the
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        ((Thread) f.get(add)).join();
        ((EditText) add.findViewById(R.id.edit_phone)).setText(phone);
        add.findViewById(R.id.address_choose).performClick();
        // The region picker must show a dialog whose text contains this title.
        pick("城市选择");
        ((EditText) add.findViewById(R.id.edit_detail)).setText(detail);
        ((EditText) add.findViewById(R.id.edit_yzbm)).setText(yzbm);
        ((CheckBox) add.findViewById(R.id.ut_cb_make_default)).setChecked(isDefault);
    }

    /** Confirms the showing picker dialog with its current selection. */
    private static void pick(String title) {
        // The dialog to confirm is the latest one Robolectric saw shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AppRun.dialog() is also the failure message, so a missing or wrong dialog shows what was
        // on screen.
        assertTrue(AppRun.dialog(), AppRun.dialog() != null && AppRun.dialog().contains(title));
        clickText(dialog.getWindow().getDecorView(), "确定");
        // Runs what the confirm click posted, such as closing the dialog and filling the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and lets the main looper run what the tap posted. */
    private static void tap(View view) {
        // performClick() is true only when the view had a click listener, so this also checks that
        // the view is clickable.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean clickText(View view, String text) {
        // Searches depth first and clicks the first TextView whose whole text equals the given
        // text; returns false when no such view exists.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the activity the given one launched last. */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // Robolectric removes the Intent from the queue when it is read, so each launch can be
        // taken only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when the last launch was a different screen than the caller expects.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The activity's texts after a layout pass, as the user would see them. */
    private static String screen(Activity activity) {
        layout(activity);
        return AppRun.screen(activity);
    }

    /** Lets a frame pass (RecyclerView applies data changes on the next frame), then lays the window out. */
    private static void layout(Activity activity) {
        // The 20 ms idle lets a frame pass before measuring at a fixed 1080 by 1920.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Runs anything that the layout pass itself posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The n-th row view of the first list under the activity or view. */
    private static View row(Object in, int n) {
        // Only an Activity is laid out here; pageView() already lays out the activity before
        // handing over a page view.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        if (in instanceof Activity) {
            layout((Activity) in);
        }
        RecyclerView list = find(root, RecyclerView.class);
        // Gives null for a position that is not laid out, which the assertion reports as a missing
        // row.
        View row = list.getLayoutManager().findViewByPosition(n);
        assertTrue("no row " + n, row != null);
        return row;
    }

    private static String text(View view) {
        // Joined with " | ", so a row's texts read in view order, as in the address row check
        // above.
        return String.join(" | ", AppRun.texts(view));
    }

    /** The view of the pager's page n (its fragment must exist). */
    private static View pageView(ViewPager pager, int n) {
        // The cast assumes the pager's context is its Activity.
        layout((Activity) pager.getContext());
        // getView() of the page's fragment; a fragment that was never created gives no view.
        return ((ViewPageAdapter) pager.getAdapter()).getItem(n).getView();
    }

    private static String page(ViewPager pager, int n) {
        return text(pageView(pager, n));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Checks the view itself before its children, so the first match in depth-first order
        // wins; null when none matches.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
