/*
 * Fetches selectable cards from "card/choose" with no request parameters. A fresh CardListParser
 * is made for each request. After the result arrives, each string in the result list is decrypted
 * in place, turning the values encrypted in BindCardService back into readable text.
 */
package cn.com.quaremex.suining.loan.service.card;

import android.content.Context;

import cn.com.quaremex.suining.loan.service.AHpParserService;
import cn.com.quaremex.suining.loan.service.parser.CardListParser;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.AESUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CardListService extends AHpParserService<CardListParser> {
	public CardListService(Context context,
			IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected CardListParser createParser() {
		// A new parser is returned on each call, so no parser state is shared between requests.
		return new CardListParser();
	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
		return null;
	}

	@Override
	protected String getProtocolHostPath() {
		return "card/choose";
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.card.choose";
	}
	@Override
	public void invokeHandleResult(OperateResult operateResult) {
		// The result data is cast unchecked to a list of strings. A null or empty list is left
		// untouched.
		List<String> out = (List<String>) operateResult.getResultData();
		if(null != out && out.size()>0){
			// The values are copied out before clearing, because adding to the list while
			// iterating it would throw ConcurrentModificationException. For example, [c1, c2]
			// becomes temp [c1, c2], then out is emptied and refilled as [decrypt(c1),
			// decrypt(c2)]. Order is kept, and anyone holding the same list object sees the
			// decrypted values.
			List<String> temp = new ArrayList<>();
			temp.addAll(out);
			out.clear();
			for(String s:temp){
				out.add(AESUtils.decryptAES(s,"AES_KEY_16_BYTES","AES_KEY_16_BYTES"));
			}
		}
	}
}
