/*
 * Base for services with a caller-chosen checkable JSON parser type; it only forwards the context
 * and result receiver to ABaseService.
 */
package cn.com.quaremex.suining.loan.service;

import android.content.Context;

import com.hp.mob.parser.ACheckableJsonParser;
import com.hp.mob.task.IResultReceiver;

public abstract class AHpParserService<Parser extends ACheckableJsonParser> extends ABaseService<Parser> {
    public AHpParserService(Context context, IResultReceiver receiver) {
        super(context, receiver);
    }

}
