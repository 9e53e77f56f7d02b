/*
 * Base for API services. Each call turns its arguments into a ProtocolWrap, sends it through the
 * inherited HTTP code and runs the reply through the parser created once in the constructor.
 * createProtocolWrap builds a GET query and a JSON body from one parameter map, and for POST or
 * PUT it adds further URL parameters to the path. handleHttpService parses the whole body, or when
 * getProtocolMethod is non-empty it cuts out that method's response object and checks its sign
 * first.
 */
package com.hp.mob.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hp.mob.parser.ACheckableJsonParser;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.PageableResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.tracker.AInvokeTracker;
import com.hp.mob.tracker.IInvokeListener;
import com.hp.mob.tracker.MobInvokeTracker;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Service Base Class
 */
public abstract class AMobService<Parser extends ACheckableJsonParser> extends AHttpRequestService implements IInvokeListener {
	public static final String DOMAIN = "www.baidu.com";
	public static final String API_SERVICE_DOMAIN = DOMAIN + "/api.do?ac=";

	private MobInvokeTracker tracker;
	private Parser parser;

	/**
	 * createTracker and createParser run inside the constructor, so overrides must not depend on
	 * subclass fields, which are not yet initialized then.
	 */
	public AMobService(Context context,IResultReceiver receiver,String title) {
		super(context, title);


		tracker = createTracker(receiver);
		parser = createParser();

	}

	public AMobService(Context context,IResultReceiver receiver) {
		super(context, "");


		tracker = createTracker(receiver);
		parser = createParser();

	}

	/**
	 * 创建对应Tracker
	 *
	 * @return
	 */
	protected MobInvokeTracker createTracker(IResultReceiver receiver) {
		return new MobInvokeTracker(imContext,receiver, this);
	}

	/**
	 * 创建对应Parser
	 *
	 * @return
	 */
	protected abstract Parser createParser();

	/**
	 * Path appended to the host for the request
	 */
	protected abstract String getProtocolHostPath();

	/**
	 * POST method Name
	 */
	protected abstract String getProtocolMethod();




	protected ProtocolWrap createProtocolWrap(Object... objects) {

		LinkedHashMap<String, Object> paramsLinkedHashMap = null;
		ProtocolWrap protocolWrap = createProtocolWrap();
		protocolWrap.setGetData(getProtocolHostPath());

		LinkedHashMap<String, Object> mapAll = new LinkedHashMap<String, Object>();
		// Parameters are read only when at least three arguments are passed; objects[1] must be an
		// ATaskMark and objects[2] an Object[], or the casts throw.
		if (objects.length > 2) {
			paramsLinkedHashMap = getParamsLinkedHashMap((ATaskMark) objects[1], (Object[]) objects[2]);
			if (paramsLinkedHashMap != null) {
				mapAll.putAll(paramsLinkedHashMap);
			}
		}

		Iterator iter = mapAll.entrySet().iterator();
		StringBuffer paramsString = new StringBuffer();

		{//get 拼接参数
			// Builds "?k1=v1&k2=v2" in map order, with null values as empty strings, then trims
			// the trailing "&". With no entries the result is just "?".
			paramsString.append("?");

			try {
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String val = entry.getValue() == null ? "" : entry.getValue().toString();
                    paramsString.append(entry.getKey() + "=" + val
                            + "&");
				}
			} catch (Exception e) {
			}

			if (paramsString
					.length() > 0) {
				if ("&".equals(String.valueOf(paramsString
						.charAt(paramsString.length() - 1)))) {
                    paramsString.deleteCharAt(paramsString
							.length() - 1);
				}
			}

            // This string reaches the URL only for request types 0 and 2, and
            // doRequestServiceResource turns its leading "?" into "&" when the host already has a
            // query.
            protocolWrap.setParamsValus(paramsString

					.toString());
			Map<String, Object> innerParamsHashMap = new LinkedHashMap<String, Object>();
			innerParamsHashMap.putAll(mapAll);

            protocolWrap.setParamsValueMap(innerParamsHashMap);

		}


		{//post json

			// The same map is also serialized to JSON as the body, which doRequestServiceResource
			// sends only for types 1 and 3.
			MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

			String json = JSON.toJSONString(mapAll);
            protocolWrap.setBodyString(json);
            protocolWrap.setPostBody(RequestBody.create(mediaType, json));
		}

		// POST / PUT: extra params go into the URL query
		if ((protocolWrap.getRequestType() == 1 || protocolWrap.getRequestType() == 3)) {


			{
				//拼接参数
				String host = protocolWrap.getGetData();

				// Runs only when the wrap from createProtocolWrap() has type 1 or 3. These
				// parameters are added to the path with a leading "?", which becomes "&" once the
				// path is joined to a host that already has a query.
				LinkedHashMap<String, Object> postParams = null;
				if (objects.length > 2) {
					postParams = getPostUrlParamsLinkedHashMap((ATaskMark) objects[1], (Object[]) objects[2]);
					if (postParams != null && postParams.size() > 0) {

						iter = postParams.entrySet().iterator();
						StringBuffer sb = new StringBuffer();

						//get 拼接参数
						if (postParams.size() > 0) {
							sb.append("?");
						}

						try {
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								String val = entry.getValue() == null ? "" : entry.getValue().toString();
								sb.append(entry.getKey() + "=" + val
										+ "&");
							}
						} catch (Exception e) {
						}

						if (sb
								.length() > 0) {
							if ("&".equals(String.valueOf(sb
									.charAt(sb.length() - 1)))) {
								sb.deleteCharAt(sb
										.length() - 1);
							}
						}

						protocolWrap.setGetData(host + sb

								.toString());

					}
				}
			}

		}

		return protocolWrap;
	}

	protected ProtocolWrap createProtocolWrap() {
		return new ProtocolWrap();
	}

	/**
	 * Both parameter hooks return an empty map by default, giving "?" as the query and "{}" as the
	 * body.
	 */
	protected LinkedHashMap<String, Object> getParamsLinkedHashMap(ATaskMark mark, Object[] objects) {

		return new LinkedHashMap<>();
	}

	/**
	 * for POST url params
	 */
	protected LinkedHashMap<String, Object> getPostUrlParamsLinkedHashMap(ATaskMark mark, Object[] objects) {

		return new LinkedHashMap<>();
	}


	public AInvokeTracker getTracker() {
		return tracker;
	}

	/**
	 * Handle Local Service call
	 */
	public Object handleLocalService(Object... objects) throws ActionException {

		return handleHttpService(objects);
	}

	/**
	 * Handle Http Service call</br> Invoke getDefaultHostUrl() as the default
	 * host address.
	 */
	protected Object handleHttpService(Object... objects) throws ActionException {
		ProtocolWrap protocol = createProtocolWrap(objects);

		try {

			Log.e("TAG",protocol.getGetData());
			byte[] jsonBuf = requestServiceResource(protocol);

			Log.e("TAG==",new String(jsonBuf));

			// With no method name the whole UTF-8 body goes to the parser; otherwise the body is
			// treated as a signed envelope.
			String method = getProtocolMethod();
			if (TextUtils.isEmpty(method)) {
				String jsonStr = new String(jsonBuf, "utf-8");
				parser.parserJson(jsonStr);
			}else{
				String oriJsonStr = new String(jsonBuf, "utf-8");
				JSONObject respJSONObj = new JSONObject(oriJsonStr);

				String sign = respJSONObj.getString("sign");

				//find response json
				oriJsonStr = oriJsonStr.replace("\"sign\":\""+sign+"\"","");
				// Removing the "sign" pair and the final character leaves the response object's
				// closing brace as the last "}". Example: method "user.get" looks for
				// "user_get_response" in {"user_get_response":{...},"sign":"s"}, and the text from
				// the first "{" after that key up to that brace becomes responseData.
				oriJsonStr = oriJsonStr.substring(0,oriJsonStr.length()-1);
				int lastIndexOfResq = oriJsonStr.lastIndexOf("}");

				String responseKey = method.replace(".","_")+"_response";
				int indexOfResponseKey = oriJsonStr.indexOf(responseKey);
				if(indexOfResponseKey==-1){
					throw new ActionException(ResultCode.NETWORK_ERROR,"not find response data, key:"+responseKey);
				}

				String responseData = oriJsonStr.substring(oriJsonStr.indexOf("{", indexOfResponseKey), lastIndexOfResq+1);

				if(!checkResponseDataSign(sign,responseData)){
					throw new ActionException(ResultCode.NETWORK_ERROR,"sign is error!");
				}

				parser.parserJson(responseData);

			}


		} catch (Exception e) {
			// Failures that are not ActionExceptions, such as a missing "sign" key, are reported
			// as NETWORK_ERROR.
			if (e instanceof ActionException)
				throw (ActionException) e;

			throw new ActionException(
					ResultCode.NETWORK_ERROR, e);
		}

		/**
		 * 用于处理分页
		 */
		if (parser.getPageInfo() != null) {
			/**
			 * 处理分页
			 */
			return new PageableResult(parser.getResultData(), parser.getPageInfo());
		}

		// When the parser holds no page info, resultData is returned as is and may be null.
		return parser.getResultData();
	}

	/**
	 * 验证返回data的签名
	 */
	protected boolean checkResponseDataSign(String sign,String responseData){

		// Returns true unless overridden, so by default every extracted response passes.
		return true;
	}

	@Override
	protected String getDefaultHostUrl() {
		return API_SERVICE_DOMAIN;
	}


	@Override
	public void invokeHandleTaskRefresh(ATaskMark mark, OperateResult result) {
		// Empty Function
	}

	@Override
	public void invokeHandleFault(OperateResult result) {
		// Empty Function
	}

	@Override
	public void invokeHandleInvokeFinalize(OperateResult result, ATaskMark mark) {
		// Empty Function
	}



}
