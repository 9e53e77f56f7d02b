package org.xutils.http.request;

import org.xutils.http.RequestParams;

import java.lang.reflect.Type;

/**
 * Test support for H5JobsTest (the network's part, not the app's): xUtils requests to LinkFace's cloud
 * host go to the stand-in backend named by the system property loan.api.host. Registered with
 * UriRequestFactory.registerRequestClass("https", LinkFaceRoute.class); it sits in xUtils' package
 * because HttpRequest's constructor is package-private.
 */
public class LinkFaceRoute extends HttpRequest {
    private static final String HOST = "https://cloudapi.linkface.cn/";

    public LinkFaceRoute(RequestParams params, Class<?> type) throws Throwable {
        super(params, (Type) type);
    }

    @Override
    protected String buildQueryUrl(RequestParams params) {
        String url = super.buildQueryUrl(params);
        return url.startsWith(HOST) ? System.getProperty("loan.api.host") + url.substring(HOST.length()) : url;
    }
}
