/*
 * Connects TestActivity's six text fields to views found by id under a source view. It also
 * attaches a click listener to each of ten buttons that calls the matching TestActivity method.
 * The button views are kept in fields so that unbind can detach their listeners, and unbind then
 * clears every field it set. Binding happens once in the constructor, and unbind may be called
 * only once after it.
 */
package cn.com.quaremex.suining.loan.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class TestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; its null state marks the binding as already
   * released.
   */
  private TestActivity target;

  /**
   * Held only so unbind can remove the listener.
   */
  private View registerBtnView;
  private View loginBtnView;
  private View authBtnView;
  private View modifyPwdBtnView;
  private View modifyPhoneBtnView;
  private View getUserBtnView;
  private View addressBtnView;
  private View cardBtnView;
  private View mpaasBtnView;
  private View mpaasUrlBtnView;

  public TestActivity_ViewBinding(TestActivity target) {
    // Without an explicit source, the activity's whole window decor view is searched, so the
    // activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    // Reused for each button lookup in turn; each result is also stored in its own field before
    // the listener is attached.
    View view;
    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view has another type. A layout change that drops one of these ids therefore breaks binding.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userInfoText = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfoText'", TextView.class);
    target.urlEdit = Utils.findRequiredViewAsType(source, R.id.mpaas_url_edit, "field 'urlEdit'", EditText.class);
    target.typeEdit = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeEdit'", EditText.class);
    target.applyIdEdit = Utils.findRequiredViewAsType(source, R.id.apply_id, "field 'applyIdEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'registerBtn'");
    registerBtnView = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after one is handled, so
    // a fast double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'loginBtn'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_btn, "method 'authBtn'");
    authBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_pwd_btn, "method 'modifyPwdBtn'");
    modifyPwdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPwdBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_phone_btn, "method 'modifyPhoneBtn'");
    modifyPhoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPhoneBtn();
      }
    });
    // This button starts a network fetch rather than navigation, and debouncing keeps a double tap
    // from sending two requests.
    view = Utils.findRequiredView(source, R.id.get_user_btn, "method 'getUserBtn'");
    getUserBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getUserBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_btn, "method 'addressBtn'");
    addressBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_btn, "method 'cardBtn'");
    cardBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.mpaas_btn, "method 'mpaasBtn'");
    mpaasBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mpaasBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.mpaas_url_btn, "method 'mpaasUrlBtn'");
    mpaasUrlBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mpaasUrlBtn();
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws instead of silently succeeding, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these are nulled, any later use of them in TestActivity, such as updateUserInfo, would
    // throw NullPointerException.
    target.userName = null;
    target.userInfoText = null;
    target.urlEdit = null;
    target.typeEdit = null;
    target.codeEdit = null;
    target.applyIdEdit = null;

    // Listeners are removed before the references are dropped, so a click after unbind no longer
    // calls into the activity.
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    authBtnView.setOnClickListener(null);
    authBtnView = null;
    modifyPwdBtnView.setOnClickListener(null);
    modifyPwdBtnView = null;
    modifyPhoneBtnView.setOnClickListener(null);
    modifyPhoneBtnView = null;
    getUserBtnView.setOnClickListener(null);
    getUserBtnView = null;
    addressBtnView.setOnClickListener(null);
    addressBtnView = null;
    cardBtnView.setOnClickListener(null);
    cardBtnView = null;
    mpaasBtnView.setOnClickListener(null);
    mpaasBtnView = null;
    mpaasUrlBtnView.setOnClickListener(null);
    mpaasUrlBtnView = null;
  }
}
