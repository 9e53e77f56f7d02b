/*
 * Generic base for services that name their own parser type, bounded to ACheckableJsonParser; it
 * passes both constructors through and adds no behavior of its own.
 */
package com.hp.mob.service.impl;

import android.content.Context;

import com.hp.mob.parser.ACheckableJsonParser;
import com.hp.mob.service.AMobService;
import com.hp.mob.task.IResultReceiver;

public abstract class AParserService<Parser extends ACheckableJsonParser> extends
        AMobService<Parser> {

    public AParserService(Context context, IResultReceiver receiver, String requestUrl) {
        super(context, receiver, requestUrl);
    }

    public AParserService(Context context, IResultReceiver receiver) {
        super(context, receiver);
    }

}
