/*
 * Connects AuthActivity's annotated fields and its click handler to the layout. The constructor
 * looks up each view by id and assigns it to the matching field. It then gives the front, back and
 * auth layouts a DebouncingOnClickListener that forwards to onClick, keeping those three views so
 * unbind can detach their listeners. unbind clears every field and listener and can succeed only
 * once.
 */
package cn.com.quaremex.suining.loan.activity.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  private View idcardFrontLayoutClick;
  private View idcardBackLayoutClick;
  private View authLayoutClick;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    // The single-argument form searches the window's decor view, so every id below must exist
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view is not of the declared type.
    target.m_ivIdcardFront = Utils.findRequiredViewAsType(source, R.id.ut_iv_idcard_front, "field 'm_ivIdcardFront'", ImageView.class);
    target.m_tvIdcardNo = Utils.findRequiredViewAsType(source, R.id.ut_tv_idcard_no, "field 'm_tvIdcardNo'", EditText.class);
    target.m_tvIdcardName = Utils.findRequiredViewAsType(source, R.id.ut_tv_idcard_name, "field 'm_tvIdcardName'", EditText.class);
    target.m_rlIdCardFront = Utils.findRequiredViewAsType(source, R.id.ut_rl_idcard_front, "field 'm_rlIdCardFront'", LinearLayout.class);
    target.m_ivIdcardBack = Utils.findRequiredViewAsType(source, R.id.ut_iv_idcard_back, "field 'm_ivIdcardBack'", ImageView.class);
    target.m_tvIdcardIssuingAuthority = Utils.findRequiredViewAsType(source, R.id.ut_tv_idcard_issuing_authority, "field 'm_tvIdcardIssuingAuthority'", EditText.class);
    target.m_tvIdcardLimited = Utils.findRequiredViewAsType(source, R.id.ut_tv_idcard_limited, "field 'm_tvIdcardLimited'", EditText.class);
    target.m_rlIdCardBack = Utils.findRequiredViewAsType(source, R.id.ut_rl_idcard_back, "field 'm_rlIdCardBack'", LinearLayout.class);
    target.frontSelectLayout = Utils.findRequiredViewAsType(source, R.id.idcard_front_select, "field 'frontSelectLayout'", LinearLayout.class);
    target.backSelectLayout = Utils.findRequiredViewAsType(source, R.id.idcard_back_select, "field 'backSelectLayout'", LinearLayout.class);
    target.authSelectLayout = Utils.findRequiredViewAsType(source, R.id.auth_select, "field 'authSelectLayout'", LinearLayout.class);
    target.m_ivIdAuth = Utils.findRequiredViewAsType(source, R.id.ut_iv_id_auth, "field 'm_ivIdAuth'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.idcard_front_layout, "method 'onClick'");
    idcardFrontLayoutClick = view;
    // The debouncing listener drops extra clicks that arrive before it re-enables itself on the
    // main thread. This applies before the isFastDoubleClick checks inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.idcard_back_layout, "method 'onClick'");
    idcardBackLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_layout, "method 'onClick'");
    authLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before anything else, so a second unbind throws instead of running twice.
    AuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_ivIdcardFront = null;
    target.m_tvIdcardNo = null;
    target.m_tvIdcardName = null;
    target.m_rlIdCardFront = null;
    target.m_ivIdcardBack = null;
    target.m_tvIdcardIssuingAuthority = null;
    target.m_tvIdcardLimited = null;
    target.m_rlIdCardBack = null;
    target.frontSelectLayout = null;
    target.backSelectLayout = null;
    target.authSelectLayout = null;
    target.m_ivIdAuth = null;

    // The anonymous listeners hold a reference to the activity, so they are removed from the views
    // along with the stored view references.
    idcardFrontLayoutClick.setOnClickListener(null);
    idcardFrontLayoutClick = null;
    idcardBackLayoutClick.setOnClickListener(null);
    idcardBackLayoutClick = null;
    authLayoutClick.setOnClickListener(null);
    authLayoutClick = null;
  }
}
