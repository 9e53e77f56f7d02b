/*
 * Base for services whose response is a single JSON object: createParser builds a FastJsonParser
 * for the class that each concrete subclass returns from getBeanClass.
 */
package com.hp.mob.service.impl;

import android.content.Context;

import com.hp.mob.parser.FastJsonParser;
import com.hp.mob.service.AMobService;
import com.hp.mob.task.IResultReceiver;

public abstract class AJSONService extends AMobService<FastJsonParser> {
    public AJSONService(Context context, IResultReceiver receiver, String requestUrl) {
        super(context, receiver, requestUrl);
    }

    public AJSONService(Context context, IResultReceiver receiver) {
        super(context, receiver);
    }

    @Override
    protected FastJsonParser createParser() {
        return new FastJsonParser(getBeanClass());
    }

    protected abstract Class<?> getBeanClass();
}
