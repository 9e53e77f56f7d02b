/*
 * Supplies the H5 container with the custom blue title bar, while the nav menu, pull header and
 * web content factories all return null.
 */
package cn.com.quaremex.suining.loan.plugin;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;

public class MerchantH5View implements H5ViewProvider {
    @Override
    public H5TitleView createTitleView(Context context) {
        return new MerchantH5TitleView(context);
    }

    @Override
    public H5NavMenuView createNavMenu() {
        return null;
    }

    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public H5WebContentView createWebContentView(Context context) {
        return null;
    }
}
