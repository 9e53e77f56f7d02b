/*
 * Performs one HTTP exchange per ProtocolWrap with OkHttp and returns the raw body bytes.
 * requestServiceResource fills in a default host when none is set, checks that the URL has a
 * domain and maps failures to ActionException codes. doRequestServiceResource builds the client,
 * URL, method and headers, then sends the call. Subclasses supply the default host and can add
 * headers or HTTPS setup through overridable hooks.
 */
package com.hp.mob.service;

import android.content.Context;
import android.text.TextUtils;

import com.hp.mob.constants.MConstants;
import com.hp.mob.net.NetworkInfoParser;
import com.hp.mob.utils.StringUtil;
import com.hp.mob.utils.ULog;

import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求保持
 */
public abstract class AHttpRequestService {
	protected final String TAG;
	private static final int COMPRESSION_MIN_SIZE = 2048;
	protected Context imContext;

	public AHttpRequestService(Context context,String tag) {
		imContext = context;
		TAG = tag;
	}

	protected abstract String getDefaultHostUrl();

	/**
	 * Starts from the wrap's own header values; overrides can add more, and initRequestHeaders
	 * sends whatever map this returns.
	 */
	protected Map<String, String> getHttpRequestHeaders(Context context,ProtocolWrap wrap) {
		Map<String, String> headers = new HashMap<String, String>();

		if (wrap != null && wrap.getHeaderValues() != null
				&& wrap.getHeaderValues().size() > 0) {
			headers.putAll(wrap.getHeaderValues());
		}

		return headers;
	}

	protected final byte[] requestServiceResource(ProtocolWrap protocol) throws ActionException {
		try {

			// The default host is stored back into the wrap, where doRequestServiceResource reads
			// it.
			String host = protocol.getHost();
			if (host == null) {
				host = addTransferProtocol(getDefaultHostUrl());
				protocol.setHost(host);
			}else{
				host = protocol.getHost();
			}

			// A host without a scheme would parse with no domain, which is why addTransferProtocol
			// runs first. A malformed string throws URISyntaxException and ends up as
			// OPERATE_ERROR.
			URI uri = new URI(host);

			if (uri.getHost() == null) {
				throw new ActionException(ResultCode.OPERATE_ERROR, "requred URL has no domain, urlStr: "+host);
			}

			return doRequestServiceResource(protocol);
		} catch (Exception e) {
			e.printStackTrace();

			if (e instanceof ActionException) {
				throw ((ActionException) e);
			}

			// Unwraps an ActionException carried as the cause, so its original code reaches the
			// caller.
			Throwable t = e.getCause();
			if (t instanceof ActionException) {
				throw ((ActionException) t);
			}

			// UnknownHostException is not a SocketException, so it needs its own branch to map to
			// NETWORK_ERROR as well.
			if (e instanceof SocketException) {
				throw new ActionException(
						ResultCode.NETWORK_ERROR, "网络异常，请检查网络",
						e);
			} else if (e instanceof UnknownHostException) {
				throw new ActionException(
						ResultCode.NETWORK_ERROR, "网络异常，请检查网络",
						e);
			} else {
				throw new ActionException(
						ResultCode.OPERATE_ERROR,
						"数据获取失败，请确定网络是否正常", e);
			}
		}
	}

	private String addTransferProtocol(String host) {
		if (!host.startsWith("http://") && !host.startsWith("https://")) {
			host = "http://" + host;
		}

		return host;
	}


	public final byte[] doRequestServiceResource(ProtocolWrap protocol) throws Exception {

		Response response = null;
		try {


			// Refreshes the cached network state and may preset a proxy before timeouts and HTTPS
			// setup are added.
			OkHttpClient.Builder okHttpClientBuilder = NetworkInfoParser.getHttpConnector(imContext);

			//ssl situation 设置HTTPS证书
			String host = protocol.getHost();
			if (!StringUtil.isEmptyString(host) && (host.startsWith("https"))) {
				initHttpsCertificate(okHttpClientBuilder, protocol);
			}

			// Timeouts are in milliseconds; a zero or negative value in the wrap means the
			// MConstants default.
			OkHttpClient okHttpClient = okHttpClientBuilder
					.connectTimeout(protocol.getConnectTimeout() > 0 ? protocol.getConnectTimeout() : MConstants.DEFAULT_CONNECTION_TIMEOUT,
							TimeUnit.MILLISECONDS)
					.readTimeout(protocol.getSoTimeout() > 0 ? protocol.getSoTimeout() : MConstants.DEFAULT_SO_TIMEOUT,
							TimeUnit.MILLISECONDS).build();


			//拼接完整URL
			if (!TextUtils.isEmpty(protocol.getGetData())) {
				// a host that already holds a query ("...?ac=") takes the next '?' as '&'
				host = host + (host.contains("?") ? protocol.getGetData().replaceFirst("\\?", "&") : protocol.getGetData());
				String paramsValus = protocol.getParamsValus() != null && host.contains("?") ? protocol.getParamsValus().replaceFirst("\\?", "&") : protocol.getParamsValus();
				//get
				host = host + (protocol.getRequestType() == 0 && paramsValus != null ? paramsValus : "");
				//delete
				host = host + (protocol.getRequestType() == 2 && paramsValus != null ? paramsValus : "");
			}

			Request.Builder requestBuilder = new Request.Builder().url(host);


			// Type 1 with a body is POST, type 2 is DELETE and type 3 with a body is PUT. Anything
			// else, including 1 or 3 without a body, is sent as GET.
			if (protocol.getPostBody() != null && protocol.getRequestType() == 1) {
				RequestBody body = protocol.getPostBody();
				ULog.d(TAG, "post info: contentType - " + body.contentType() + " ; content - " + body);
				requestBuilder.post(body);
			} else if (protocol.getRequestType() == 2) {
				requestBuilder.delete();
			} else if(protocol.getPostBody()!=null&&protocol.getRequestType()==3){
				RequestBody body = protocol.getPostBody();
				ULog.d(TAG, "post info: contentType - " + body.contentType() + " ; content - " + body);
				requestBuilder.put(body);
			} else {
				requestBuilder.get();
			}

			initRequestHeaders(requestBuilder, protocol);

			Request request = requestBuilder.build();

			ULog.d(TAG,"requestServiceResource sendProtocol \nprotocol: "+protocol+" \nurlStr: "+host+"\npost data: "+protocol.getPostBody()+"\n");

			Headers headers = request.headers();

			ULog.d(TAG,"request.headers()------------ \n" + headers.toString());

			if (protocol.getPostBody() != null) {
				ULog.d(TAG,protocol.getPostBody() + "\n");
			}

			response = okHttpClient.newCall(request).execute();
			int httpCode = response.code();
			ULog.d(TAG,"requestServiceResource response httpCode: "+httpCode);
			ULog.d(TAG,"response.headers()------------ \n"+response.headers().toString());


			// Both 200 and 500 return the body for the caller to parse. Any other status becomes
			// OPERATE_ERROR carrying the HTTP code.
			if (httpCode == 200 || httpCode == 500) {
				byte[] result = response.body().bytes();
				ULog.d(TAG,result==null?"result=null":"result size: "+result.length+"\n"+new String(result));

				return result;
			} else {
				ULog.d(TAG,"result=null");
				throw new ActionException(
						ResultCode.OPERATE_ERROR, httpCode,
						"operate httpcode error:" + httpCode);
			}


		} finally {
			// Closing the body releases the connection whether or not it was read; errors from
			// close are ignored.
			if (response != null) {
				try {
					response.body().close();
				} catch (Exception e) {
				}
			}
		}
	}


	/**
	 * Null header values are sent as empty strings.
	 */
	protected void initRequestHeaders(Request.Builder builder, ProtocolWrap protocol) {
		// set HttpHeaders or Cookie if need
		Map<String, String> headers = getHttpRequestHeaders(imContext,protocol);

		for (String key : headers.keySet()) {
			builder.addHeader(key,
					headers.get(key) == null ? "" : headers.get(key));
		}
	}
	/**
	 * Called for https hosts before the client is built; it does nothing unless overridden.
	 */
	protected void initHttpsCertificate(OkHttpClient.Builder builder,	ProtocolWrap protocolWrap) {

	}
}
