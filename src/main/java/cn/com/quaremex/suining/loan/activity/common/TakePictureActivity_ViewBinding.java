/*
 * Butter Knife binding that looks up the view with id ut_ll_main_content and assigns it to
 * m_llContent, then clears it again on unbind.
 */
package cn.com.quaremex.suining.loan.activity.common;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class TakePictureActivity_ViewBinding implements Unbinder {
    private TakePictureActivity target;

    public TakePictureActivity_ViewBinding(TakePictureActivity target) {
        // Uses the window's decor view as the root for the view lookup.
        this(target, target.getWindow().getDecorView());
    }

    public TakePictureActivity_ViewBinding(TakePictureActivity target, View source) {
        this.target = target;

        target.m_llContent = Utils.findRequiredViewAsType(source, R.id.ut_ll_main_content, "field 'm_llContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TakePictureActivity target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.m_llContent = null;
    }
}
