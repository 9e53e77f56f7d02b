/*
 * Robolectric tests that run the app's services through the wrapper from
 * HpApplication.getServiceWraper() and check what the receiver is handed afterwards. The test
 * class is itself the receiver: receiveResult overwrites the error, data and thread flag on every
 * callback, so a test that makes several calls sees only its latest result. Each test starts a
 * service, calls AppRun.settle(), and then reads those fields and the task mark's status. The last
 * test checks separate framework pieces (proxy choice, parser type, a cycle of dependent marks,
 * the dialog icon) without any backend call.
 */
package cn.com.quaremex.suining.loan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.hp.mob.bean.IInfo;
import com.hp.mob.net.NetworkInfoParser;
import com.hp.mob.parser.FastJsonArrayParser;

import com.hp.mob.service.ActionException;
import com.hp.mob.service.AMobService;
import com.hp.mob.service.impl.AJSONArrayService;
import com.hp.mob.task.AServiceWrapper;
import com.hp.mob.task.AsyncOperation;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.PageTaskMark;
import com.hp.mob.task.mark.TaskMark;
import com.hp.ui.dialog.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;

import cn.com.quaremex.suining.loan.bean.HomeInfo;
import cn.com.quaremex.suining.loan.bean.LoginInfo;
import cn.com.quaremex.suining.loan.constants.Config;
import cn.com.quaremex.suining.loan.service.common.SmsService;
import cn.com.quaremex.suining.loan.service.home.HomeService;
import cn.com.quaremex.suining.loan.service.login.LoginPwdService;
import cn.com.quaremex.suining.loan.service.message.MessageListService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The framework's service flow as the screens use it: a worker thread calls the backend, the result
 * reaches the receiver on the main thread, the operation is kept by its task mark until it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceFlowTest implements IResultReceiver {

    private HpApplication app;
    private ActionException error;
    private Object data;
    /**
     * True only when the latest callback ran on the main looper. A worker thread gives a different
     * looper or null, so its callback leaves this false.
     */
    private boolean onMainThread;

    @Before
    public void setUp() {
        AppRun.backend();
        app = (HpApplication) RuntimeEnvironment.getApplication();
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object data) {
        this.error = e;
        this.data = data;
        onMainThread = Looper.myLooper() == Looper.getMainLooper();
    }

    @Test
    public void successIsParsedIntoItsBeanOnTheMainThread() {
        TaskMark mark = new TaskMark();
        app.getServiceWraper().executeService(this, mark, HomeService.class);
        // The mark is already running and registered right after executeService returns, so the
        // call does not wait for the result.
        assertEquals(ATaskMark.HANDLE_DOING, mark.getTaskStatus());
        assertTrue(AsyncOperation.isTaskExist(mark));
        AppRun.settle();

        // After settling, the operation has ended and is no longer registered under its mark.
        assertEquals(ATaskMark.HANDLE_OVER, mark.getTaskStatus());
        assertFalse(AsyncOperation.isTaskExist(mark));
        assertTrue(onMainThread);
        assertNull(error);
        HomeInfo home = (HomeInfo) data;
        // The values come from the backend's seed: the first product of the home "main" list and
        // three entries in "other".
        assertEquals("惠民贷", home.getMain().get(0).getProductName());
        assertEquals(3, home.getOther().size());
    }

    @Test
    public void errorCodeReachesTheReceiverWithItsMessage() {
        TaskMark mark = new TaskMark();
        // "123" is not 11 digits starting with 1, so the backend rejects it with its default
        // failure code 40004 and the message asserted below.
        app.getServiceWraper().executeService(this, mark, SmsService.class, "123", 1);
        AppRun.settle();

        assertEquals(ATaskMark.HANDLE_ERROR, mark.getTaskStatus());
        assertEquals(40004, error.getExCode());
        assertEquals("请输入正确的手机号", error.getExMessage());
    }

    @Test
    public void pagedServiceAsksForTheNextPageAndAppendsIt() {
        // The message list needs a logged-in account. The test therefore logs in first and stores
        // the returned LoginInfo in the account manager before asking for pages.
        app.getServiceWraper().executeService(this, LoginPwdService.class, "13800138000", "abc123");
        AppRun.settle();
        app.getAccountManager().setLoginInfo((LoginInfo) data);

        // One service instance serves both page requests, so getDataList() holds every page
        // fetched so far.
        AMobService service = app.getServiceWraper().createService(this, MessageListService.class);
        PageTaskMark mark = new PageTaskMark();
        app.getServiceWraper().executeService(service, mark, 0);
        AppRun.settle();
        List<?> list = ((MessageListService) service).getDataList();
        // The first page brings 20 items and moves the page index to 1, and more pages remain.
        assertEquals(20, list.size());
        assertEquals(1, mark.getPageInfo().getPageIndex());
        assertFalse(mark.isLoadEnd());

        // Passing the same mark again asks for the next page. The list read earlier grows past 20,
        // which shows the page was appended rather than swapped in.
        app.getServiceWraper().executeService(service, mark, 0);
        AppRun.settle();
        assertNull(error);
        assertEquals(2, mark.getPageInfo().getPageIndex());
        assertTrue(mark.isLoadEnd());
        assertTrue(list.size() > 20);
    }

    @Test
    public void urlParamsJoinAHostThatHoldsAQueryAndKeepANullValue() {
        // the framework's host form "api.do?ac=", with a first parameter that has no value
        AMobService service = new LoginPwdService(app, this) {
            @Override
            protected String getDefaultHostUrl() {
                return Config.getApiHost() + "api.do?ac=";
            }

            @Override
            protected LinkedHashMap<String, Object> getPostUrlParamsLinkedHashMap(ATaskMark mark, Object... params) {
                LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
                // A null-valued parameter goes first, ahead of the parent's own parameters, so it
                // is the one joined directly onto a host that already ends in "?ac=".
                map.put("scope", null);
                map.putAll(super.getPostUrlParamsLinkedHashMap(mark, params));
                return map;
            }
        };
        app.getServiceWraper().executeService(service, new TaskMark(), "13800138000", "abc123");
        AppRun.settle();
        assertNull(error);
        // The login still succeeds, and the user name in the answer is the phone that was sent.
        assertEquals("13800138000", ((LoginInfo) data).getUser_name());
    }

    @Test
    public void frameworkPiecesOnPlainInput() throws Exception {
        // An active mobile connection whose extra info is "CMWAP" must make the HTTP connector go
        // through the WAP proxy address and port.
        NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(wap).setExtraInfo("CMWAP");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wap);
        assertEquals(new InetSocketAddress(NetworkInfoParser.WAP_PROXY_IP, NetworkInfoParser.WAP_PORT),
                NetworkInfoParser.getHttpConnector(app).build().proxy().address());

        AMobService array = new AJSONArrayService<IInfo>(app, this) {
            protected String getProtocolHostPath() { return "list"; }
            protected String getProtocolMethod() { return null; }
            public void invokeOverHandleInvokeResult(OperateResult result) { }
        };
        // The private parser field is read by reflection. The check is that the array service
        // chose a FastJsonArrayParser for IInfo, the type argument of the anonymous subclass.
        Field parser = AMobService.class.getDeclaredField("parser");
        parser.setAccessible(true);
        assertEquals(IInfo.class, ((FastJsonArrayParser) parser.get(array)).getClassName());

        TaskMark a = new TaskMark(), b = new TaskMark();
        // Each mark depends on the other, forming a cycle. There is no assertion, so the test
        // passes only if the discard call returns without throwing.
        a.setDependTask(b);
        b.setDependTask(a);
        AServiceWrapper.forceDiscardReceiveTask(a);

        CommonDialog dialog = new CommonDialog.Builder(app).setIcon(new ColorDrawable(0xffff0000)).setTitle("提示").create();
        // The icon given to the builder must end up as the left compound drawable of the title
        // view.
        assertNotNull(((TextView) dialog.findViewById(com.hp.ui.R.id.common_dialog_title_tv)).getCompoundDrawables()[0]);
    }
}
