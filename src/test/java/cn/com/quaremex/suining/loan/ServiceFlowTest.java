package cn.com.quaremex.suining.loan;

import android.os.Looper;

import com.hp.mob.service.ActionException;
import com.hp.mob.service.AMobService;
import com.hp.mob.task.AsyncOperation;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.PageTaskMark;
import com.hp.mob.task.mark.TaskMark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.quaremex.suining.loan.bean.HomeInfo;
import cn.com.quaremex.suining.loan.bean.LoginInfo;
import cn.com.quaremex.suining.loan.service.common.SmsService;
import cn.com.quaremex.suining.loan.service.home.HomeService;
import cn.com.quaremex.suining.loan.service.login.LoginPwdService;
import cn.com.quaremex.suining.loan.service.message.MessageListService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The framework's service flow as the screens use it: a worker thread calls the backend, the result
 * reaches the receiver on the main thread, the operation is kept by its task mark until it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceFlowTest implements IResultReceiver {

    private HpApplication app;
    private ActionException error;
    private Object data;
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
        assertEquals(ATaskMark.HANDLE_DOING, mark.getTaskStatus());
        assertTrue(AsyncOperation.isTaskExist(mark));
        AppRun.settle();

        assertEquals(ATaskMark.HANDLE_OVER, mark.getTaskStatus());
        assertFalse(AsyncOperation.isTaskExist(mark));
        assertTrue(onMainThread);
        assertNull(error);
        HomeInfo home = (HomeInfo) data;
        assertEquals("惠民贷", home.getMain().get(0).getProductName());
        assertEquals(3, home.getOther().size());
    }

    @Test
    public void errorCodeReachesTheReceiverWithItsMessage() {
        TaskMark mark = new TaskMark();
        app.getServiceWraper().executeService(this, mark, SmsService.class, "123", 1);
        AppRun.settle();

        assertEquals(ATaskMark.HANDLE_ERROR, mark.getTaskStatus());
        assertEquals(40004, error.getExCode());
        assertEquals("请输入正确的手机号", error.getExMessage());
    }

    @Test
    public void pagedServiceAsksForTheNextPageAndAppendsIt() {
        app.getServiceWraper().executeService(this, LoginPwdService.class, "13800138000", "abc123");
        AppRun.settle();
        app.getAccountManager().setLoginInfo((LoginInfo) data);

        AMobService service = app.getServiceWraper().createService(this, MessageListService.class);
        PageTaskMark mark = new PageTaskMark();
        app.getServiceWraper().executeService(service, mark, 0);
        AppRun.settle();
        List<?> list = ((MessageListService) service).getDataList();
        assertEquals(20, list.size());
        assertEquals(1, mark.getPageInfo().getPageIndex());
        assertFalse(mark.isLoadEnd());

        app.getServiceWraper().executeService(service, mark, 0);
        AppRun.settle();
        assertNull(error);
        assertEquals(2, mark.getPageInfo().getPageIndex());
        assertTrue(mark.isLoadEnd());
        assertTrue(list.size() > 20);
    }
}
