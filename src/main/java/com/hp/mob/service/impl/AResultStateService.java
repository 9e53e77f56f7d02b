/*
 * Base for services whose response is parsed by a ResultStateParse; createParser returns a new one
 * on every call and, unlike the JSON services, takes no bean class.
 */
package com.hp.mob.service.impl;

import android.content.Context;

import com.hp.mob.parser.ResultStateParse;
import com.hp.mob.service.AMobService;
import com.hp.mob.task.IResultReceiver;

public abstract class AResultStateService extends AMobService<ResultStateParse> {

    public AResultStateService(Context context, IResultReceiver receiver, String requestUrl) {
        super(context, receiver, requestUrl);
    }

    public AResultStateService(Context context, IResultReceiver receiver) {
        super(context, receiver);
    }

    @Override
    protected ResultStateParse createParser() {
        return new ResultStateParse();
    }

}
