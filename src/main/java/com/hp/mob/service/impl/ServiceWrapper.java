/*
 * Starts services as asynchronous operations keyed by task marks. Services are either passed in or
 * built by reflection through a public (Context, IResultReceiver) constructor, with the
 * application as the context. Each start either takes over a registered operation that has the
 * same mark and points it at the new receiver, or wraps the service in a new AsyncOperation and
 * runs it with the given params. Any exception is printed and turned into a null return, so
 * callers must check for null.
 */
package com.hp.mob.service.impl;

import android.content.Context;

import com.hp.mob.AApplication;
import com.hp.mob.service.AMobService;
import com.hp.mob.task.AServiceWrapper;
import com.hp.mob.task.AsyncOperation;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.APageTaskMark;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TaskMark;

import java.lang.reflect.Constructor;

public class ServiceWrapper extends AServiceWrapper {
    public static final String TAG = ServiceWrapper.class.getSimpleName();

    public ServiceWrapper(AApplication imContext) {
        super(imContext);
    }

    public AsyncOperation executeService(IResultReceiver receiver, ATaskMark taskMark,
                                         Class<?> serviceClass, Object... params) {
        AMobService service;
        AsyncOperation operation = null;
        try {
            // If an operation with this mark is already registered, no new service is built; its
            // tracker is pointed at this receiver instead, so duplicate requests share one
            // operation.
            if (isTaskExist(taskMark)) {
                operation = takeoverExistTask(receiver, taskMark);
            } else {
                // getConstructor finds only public constructors, so a service class without a
                // public (Context, IResultReceiver) constructor fails here and the method returns
                // null.
                Constructor<?> constructor = serviceClass.getConstructor(Context.class,
                        IResultReceiver.class);
                service = (AMobService) constructor.newInstance(imContext, receiver);
                operation = wraperOperation(taskMark, service, null);
                operation.excuteOperate(service, taskMark, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return operation;
    }

    public AsyncOperation executeService(IResultReceiver receiver, Class<?> serviceClass,
                                         Object... params) {
        AMobService service;
        AsyncOperation operation = null;
        try {
            Constructor<?> constructor = serviceClass.getConstructor(Context.class,
                    IResultReceiver.class);
            service = (AMobService) constructor.newInstance(imContext, receiver);
            // A fresh TaskMark is made on each call and isTaskExist is never checked, so this form
            // never takes over an existing task and repeated calls each start their own operation.
            ATaskMark taskMark = new TaskMark();
            operation = wraperOperation(taskMark, service, null);
            operation.excuteOperate(service, taskMark, params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return operation;
    }

    /**
     * Builds the service without starting it, for use with the overloads that take a service
     * instance; returns null if construction fails.
     */
    public AMobService createService(IResultReceiver receiver,
                                     Class<? extends AMobService> serviceClass) {
        AMobService service = null;

        try {
            Constructor<?> constructor = serviceClass.getConstructor(Context.class,
                    IResultReceiver.class);
            service = (AMobService) constructor.newInstance(imContext, receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return service;
    }

    public APageService createPageService(IResultReceiver receiver,
                                          Class<? extends APageService> serviceClass) {

        APageService service = null;

        try {
            Constructor<?> constructor = serviceClass.getConstructor(Context.class,
                    IResultReceiver.class);
            service = (APageService) constructor.newInstance(imContext, receiver);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return service;
    }

    public AsyncOperation executeService(AMobService service, ATaskMark taskMark,
                                         Object... params) {
        AsyncOperation operation = null;
        try {
            if (isTaskExist(taskMark)) {
                // Takeover uses the receiver already held by this service's tracker, so the
                // running operation reports to whatever receiver this service instance reports to.
                operation = takeoverExistTask(service.getTracker().getResultReceiver(), taskMark);
            } else {
                operation = wraperOperation(taskMark, service, null);
                operation.excuteOperate(service, taskMark, params);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return operation;
    }

    /**
     * Same flow as the service-instance overload, typed for paged services and paged task marks.
     */
    public AsyncOperation executePageService(APageService service, APageTaskMark taskMark,
                                             Object... params) {

        AsyncOperation operation = null;
        try {
            if (isTaskExist(taskMark)) {
                operation = takeoverExistTask(service.getTracker().getResultReceiver(), taskMark);
            } else {
                operation = wraperOperation(taskMark, service, null);
                operation.excuteOperate(service, taskMark, params);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return operation;
    }

}
