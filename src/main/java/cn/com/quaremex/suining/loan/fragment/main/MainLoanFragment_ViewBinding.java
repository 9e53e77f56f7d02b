/*
 * Connects MainLoanFragment to the views of its inflated layout through ButterKnife and
 * disconnects them again. The constructor looks up each id in the source view and writes it into
 * the fragment's package-private fields. unbind nulls those fields and can run only once.
 */
package cn.com.quaremex.suining.loan.fragment.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class MainLoanFragment_ViewBinding implements Unbinder {
    private MainLoanFragment target;

    /**
     * Every lookup is required: ButterKnife's Utils throws if an id is missing from source or if a
     * view has the wrong type.
     */
    public MainLoanFragment_ViewBinding(MainLoanFragment target, View source) {
        this.target = target;

        target.mainLoanLoadView = Utils.findRequiredViewAsType(source, R.id.main_loan_view, "field 'mainLoanLoadView'", MainLoanLoadView.class);
        target.headLayout = Utils.findRequiredView(source, R.id.loan_head_layout, "field 'headLayout'");
        target.bgView = Utils.findRequiredView(source, R.id.main_loan_bg_view, "field 'bgView'");
        target.statusBar = Utils.findRequiredView(source, R.id.main_status_bar, "field 'statusBar'");
        target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields, so a second unbind call throws
        // IllegalStateException instead of running again.
        MainLoanFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLoanLoadView = null;
        target.headLayout = null;
        target.bgView = null;
        target.statusBar = null;
        target.headImage = null;
    }
}
