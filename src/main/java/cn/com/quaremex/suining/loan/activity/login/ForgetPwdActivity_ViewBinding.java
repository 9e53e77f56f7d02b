/*
 * Connects the forgot-password layout to ForgetPwdActivity. It looks up the hint, the three step
 * layouts, the five input views, the get-code link and the submit button by id into the activity's
 * fields. Taps on the link and the button are routed to handleGetCode and handleSubmit. unbind
 * clears the same fields and both listeners, and it may run only once.
 */
package cn.com.quaremex.suining.loan.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.view.input.CloseEditView;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View getCodeView;

  private View sureBtnView;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // With no view given, the lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", TextView.class);
    target.oneLayout = Utils.findRequiredViewAsType(source, R.id.one_layout, "field 'oneLayout'", LinearLayout.class);
    target.twoLayout = Utils.findRequiredViewAsType(source, R.id.two_layout, "field 'twoLayout'", LinearLayout.class);
    target.threeLayout = Utils.findRequiredViewAsType(source, R.id.three_layout, "field 'threeLayout'", LinearLayout.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.fg_phone_view, "field 'phoneEdit'", CloseEditView.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.fg_pwd_view, "field 'pwdEdit'", CloseEditView.class);
    target.surePwdEdit = Utils.findRequiredViewAsType(source, R.id.fg_sure_view, "field 'surePwdEdit'", CloseEditView.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.fg_code_view, "field 'codeEdit'", CloseEditView.class);
    // The get-code view serves as both the codeText field and the click target, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'codeText' and method 'handleGetCode'");
    target.codeText = Utils.castView(view, R.id.get_code, "field 'codeText'", TextView.class);
    getCodeView = view;
    // Debouncing drops quick repeat taps, so a double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleGetCode();
      }
    });
    target.idCardEdit = Utils.findRequiredViewAsType(source, R.id.fg_idcard_view, "field 'idCardEdit'", CloseEditView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'handleSubmit'");
    target.sureBtn = Utils.castView(view, R.id.sure_btn, "field 'sureBtn'", Button.class);
    sureBtnView = view;
    // Each tap on the button moves one step or submits, and debouncing keeps a double tap from
    // skipping a step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind fails fast, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintText = null;
    target.oneLayout = null;
    target.twoLayout = null;
    target.threeLayout = null;
    target.phoneEdit = null;
    target.pwdEdit = null;
    target.surePwdEdit = null;
    target.codeEdit = null;
    target.codeText = null;
    target.idCardEdit = null;
    target.sureBtn = null;

    // The click views are kept so their listeners, which hold the activity, can be removed here.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
