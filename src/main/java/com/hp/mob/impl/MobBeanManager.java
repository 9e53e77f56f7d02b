/*
 * Builds four manager beans for the application: createBean matches the requested class exactly
 * and constructs it with imContext, and each getter passes its class to the inherited getBean.
 */
package com.hp.mob.impl;

import com.hp.mob.AApplication;
import com.hp.mob.ABeanManager;
import com.hp.mob.service.impl.ServiceWrapper;

public abstract class MobBeanManager<A extends AApplication> extends ABeanManager<A> {

    public MobBeanManager(A application) {
        super(application);
    }

    /**
     * The unchecked casts hold because each branch constructs exactly the class it compared
     * against.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected <T> T createBean(Class<T> beanClass, String beanName) {
        // Any other class, including subclasses of these four since the checks use ==, leaves bean
        // null and null is returned.
        T bean = null;
        if (beanClass == FrescoManager.class) {
            bean = (T) (new FrescoManager(imContext));
        } else if (beanClass == SharedPrefManager.class) {
            bean = (T) (new SharedPrefManager(imContext));
        }else if (beanClass == ServiceWrapper.class) {
            bean = (T) (new ServiceWrapper(imContext));
        } else if (beanClass == DeviceConfigManager.class) {
            bean = (T) (new DeviceConfigManager(imContext));
        }
        return bean;
    }

    public FrescoManager getFrescoManager() {
        return getBean(FrescoManager.class);
    }

    public SharedPrefManager getSharedPrefManager() {
        return getBean(SharedPrefManager.class);
    }

    public ServiceWrapper getServiceWrapper() {
        return getBean(ServiceWrapper.class);
    }

    public DeviceConfigManager getDeviceConfigManager() {
        return getBean(DeviceConfigManager.class);
    }
}
