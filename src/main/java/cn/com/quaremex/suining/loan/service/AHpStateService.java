/*
 * Base for services whose reply is parsed only for its result state: it fixes ABaseService's
 * parser type to ResultStateParse and hands out a new one from createParser.
 */
package cn.com.quaremex.suining.loan.service;

import android.content.Context;

import com.hp.mob.parser.ResultStateParse;
import com.hp.mob.task.IResultReceiver;

/**
 * Services whose answer carries only the result state
 */
public abstract class AHpStateService extends ABaseService<ResultStateParse> {

	public AHpStateService(Context context, IResultReceiver receiver) {
		super(context, receiver);
	}

	@Override
	protected ResultStateParse createParser() {
		return new ResultStateParse();
	}
}
