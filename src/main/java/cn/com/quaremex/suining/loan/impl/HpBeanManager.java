/*
 * Extends the mob bean factory so RawCacheManager and AccountManager are built with the
 * application context. Every other class is deferred to the parent, and the typed getters fetch
 * these beans through getBean.
 */
package cn.com.quaremex.suining.loan.impl;

import cn.com.quaremex.suining.loan.HpApplication;

import com.hp.mob.impl.MobBeanManager;

public class HpBeanManager extends MobBeanManager<HpApplication> {

    public HpBeanManager(HpApplication application) {
        super(application);
    }

    @Override
    protected <T> T createBean(Class<T> c, String extra) {
        if (c == RawCacheManager.class) {
            return (T) new RawCacheManager(imContext);
        }
        if (c == AccountManager.class) {
            return (T) new AccountManager(imContext);
        }
        return super.createBean(c, extra);
    }

    public RawCacheManager getRawCache() {
        return getBean(RawCacheManager.class);
    }

    public AccountManager getAccountManager() {
        return getBean(AccountManager.class);
    }
}
