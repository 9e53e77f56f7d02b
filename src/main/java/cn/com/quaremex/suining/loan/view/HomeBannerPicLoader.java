/*
 * Banner image loader that builds each view from a layout holding a CommonDraweeView, and loads
 * each banner by appending its path, which must be a String, to an image host read from a system
 * property with a built-in default.
 */
package cn.com.quaremex.suining.loan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.com.quaremex.suining.loan.R;

import com.hp.ui.view.fresco.CommonDraweeView;
import com.youth.banner.loader.ImageLoader;

public class HomeBannerPicLoader extends ImageLoader {
    /**
     * The cast relies on createImageView returning a CommonDraweeView.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ((CommonDraweeView) imageView).loadThumbImageUrl(System.getProperty("loan.image.host", "https://app.loan.example/") + (String) path);
    }

    @Override
    public ImageView createImageView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_banner_image, null);
        CommonDraweeView iv = (CommonDraweeView)view.findViewById(R.id.iv_home_banner);
        return iv;
    }
}
