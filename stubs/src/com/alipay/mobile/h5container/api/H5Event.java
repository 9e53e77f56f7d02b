package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the mPaaS Nebula H5Event: a JS API call (action + params) on a page. The stand-in
 * also keeps the bridge context the replies went to, and whether a plugin took the event.
 */
public class H5Event {
    private final String action;
    private final JSONObject param;
    private final H5Page page;
    private final H5BridgeContext bridgeContext;
    boolean handled;

    public H5Event(String action, JSONObject param, H5Page page) {
        this.action = action;
        this.param = param;
        this.page = page;
        this.bridgeContext = new H5BridgeContext(page == null ? null : page.getActivity());
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public H5Page getH5page() {
        return page;
    }

    public H5BridgeContext getBridgeContext() {
        return bridgeContext;
    }

    public boolean isHandled() {
        return handled;
    }

    /** Interceptors first, then handlers, as the container does; the first that returns true wins. */
    public boolean dispatch() {
        for (int round = 0; round < 2 && !handled && page != null; round++) {
            for (java.util.Map.Entry<H5Plugin, H5EventFilter> e : page.plugins.entrySet()) {
                if (e.getValue().hasAction(action) && (round == 0
                        ? e.getKey().interceptEvent(this, bridgeContext) : e.getKey().handleEvent(this, bridgeContext))) {
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }
}
