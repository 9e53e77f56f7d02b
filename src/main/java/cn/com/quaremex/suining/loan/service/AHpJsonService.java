/*
 * Base for services that parse a single JSON object: subclasses name the target class through
 * getBeanClass, which createParser passes to a FastJsonParser.
 */
package cn.com.quaremex.suining.loan.service;

import android.content.Context;

import com.hp.mob.parser.FastJsonParser;
import com.hp.mob.task.IResultReceiver;

public abstract class AHpJsonService extends ABaseService<FastJsonParser>{

	public AHpJsonService(Context context, IResultReceiver resultReceiverParam) {
		super(context, resultReceiverParam);		
	}

	protected abstract Class<?> getBeanClass();
	
	@SuppressWarnings("unchecked")
	@Override
	protected FastJsonParser createParser() {
		return new FastJsonParser(getBeanClass());
	}
}
