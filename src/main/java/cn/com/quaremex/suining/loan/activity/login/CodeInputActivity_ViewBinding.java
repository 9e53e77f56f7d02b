/*
 * Connects the code input layout to CodeInputActivity. It looks up the hint text, the get-code
 * link and the PhoneCode view by id into the activity's fields, and routes taps on the link and
 * the back button to handleGetCode and handleBack. unbind undoes this and may run only once.
 */
package cn.com.quaremex.suining.loan.activity.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.view.input.PhoneCode;

public class CodeInputActivity_ViewBinding implements Unbinder {
  private CodeInputActivity target;

  private View getCodeView;

  private View backBtnView;

  public CodeInputActivity_ViewBinding(CodeInputActivity target) {
    // With no view given, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CodeInputActivity_ViewBinding(final CodeInputActivity target, View source) {
    this.target = target;

    View view;
    target.phoneHintText = Utils.findRequiredViewAsType(source, R.id.phone_hint, "field 'phoneHintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'codeText' and method 'handleGetCode'");
    target.codeText = Utils.castView(view, R.id.get_code, "field 'codeText'", TextView.class);
    getCodeView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not send two code
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleGetCode();
      }
    });
    target.phoneCode = Utils.findRequiredViewAsType(source, R.id.pcCode, "field 'phoneCode'", PhoneCode.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'handleBack'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleBack();
      }
    });
  }

  @Override
  public void unbind() {
    CodeInputActivity target = this.target;
    // A second unbind fails fast, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneHintText = null;
    target.codeText = null;
    target.phoneCode = null;

    // Removing the listeners drops the references they hold to the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
