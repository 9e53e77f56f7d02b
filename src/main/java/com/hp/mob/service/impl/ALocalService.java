/*
 * Base for services that produce their result locally instead of parsing a response:
 * handleLocalService unpacks its varargs and passes them to the subclass's handleLocalData.
 */
package com.hp.mob.service.impl;

import android.content.Context;

import com.hp.mob.parser.ResultStateParse;
import com.hp.mob.service.AMobService;
import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;

public abstract class ALocalService extends AMobService<ResultStateParse> {

    public ALocalService(Context context, IResultReceiver receiver, String requestUrl) {
        super(context, receiver, requestUrl);
    }

    public ALocalService(Context context, IResultReceiver receiver) {
        super(context, receiver);
    }

    @Override
    public final Object handleLocalService(Object... args) throws ActionException {

        // Expects at least three arguments, the second an ATaskMark and the third an Object[], and
        // ignores the first; with null or fewer arguments it returns null without calling
        // handleLocalData.
        if (args != null && args.length > 2) {
            return handleLocalData((ATaskMark) args[1], (Object[]) args[2]);
        }
        return null;
    }

    protected abstract Object handleLocalData(final ATaskMark taskMark, Object[] params)
            throws ActionException;

}
