/*
 * Adds executeParallel, which submits the task to AsyncTask's shared thread pool and returns it so
 * the caller can keep it for cancel.
 */
package com.hp.mob.task;

import android.os.AsyncTask;

/**
 * 后台任务基类：doInBackground 在工作线程执行，onPostExecute 回到主线程。
 */
public abstract class RunAsyncTask extends AsyncTask<Object, Object, Object> {

    /**
     * 在线程池中并行执行，不排在串行队列后面
     */
    public final RunAsyncTask executeParallel(Object... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        return this;
    }
}
