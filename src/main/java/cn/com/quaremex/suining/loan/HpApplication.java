/*
 * Application object for the app. onCreate initialises the xUtils library, then the mPaaS
 * launcher, and into the launcher it registers one JS API plugin for page events and two providers
 * for the H5 container's view and extended configuration. The bean manager built in
 * createBeanManager is kept in a field so activities can reach the account manager and raw cache
 * through this object. Those two getters need createBeanManager to have run first, otherwise the
 * field is still null.
 */
package cn.com.quaremex.suining.loan;

import cn.com.quaremex.suining.loan.impl.AccountManager;
import cn.com.quaremex.suining.loan.impl.HpBeanManager;
import cn.com.quaremex.suining.loan.impl.RawCacheManager;
import cn.com.quaremex.suining.loan.plugin.H5ExtConfigProviderImpl;
import cn.com.quaremex.suining.loan.plugin.H5JSApiPlugin;
import cn.com.quaremex.suining.loan.plugin.MerchantH5View;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.hp.mob.AApplication;
import com.hp.mob.impl.MobBeanManager;
import com.mpaas.nebula.adapter.api.H5ExtConfigProvider;
import com.mpaas.nebula.adapter.api.MPNebula;

import org.xutils.x;

public class HpApplication extends AApplication {
    /**
     * 登录令牌失效时置为 true，下一个界面启动时要求重新登录
     */
    public boolean needReLogin;
    private HpBeanManager beanManager;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        initMPaaS();
    }

    @Override
    protected MobBeanManager createBeanManager() {
        beanManager = new HpBeanManager(this);
        return beanManager;
    }

    /**
     * 启动 mPaaS，注册 H5 插件、自定义标题栏和容器配置
     */
    private void initMPaaS() {
        // Must run before LauncherApplicationAgent.getInstance is used to look up the H5 service.
        LauncherApplicationAgent.init(this);
        // The plugin is registered for the page scope with the three action names it defines plus
        // the page-finished and page-back events.
        MPNebula.registerH5Plugin(H5JSApiPlugin.class.getName(), "", "page",
                new String[]{H5JSApiPlugin.SSE_SERVICE_ACTION, H5JSApiPlugin.APP_SERVICE_ACTION,
                        H5JSApiPlugin.NATIVE_SERVICE_ACTION, "h5PageFinished", "h5PageBack"});
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(H5Service.class.getName());
        h5Service.getProviderManager().setProvider(H5ViewProvider.class.getName(), new MerchantH5View());
        h5Service.getProviderManager().setProvider(H5ExtConfigProvider.class.getName(), new H5ExtConfigProviderImpl());
    }

    public AccountManager getAccountManager() {
        return beanManager.getAccountManager();
    }

    public RawCacheManager getRawCache() {
        return beanManager.getRawCache();
    }
}
