/*
 * Binds the user center's five display views to UserCenterActivity fields. Taps on the photo, auth
 * and verify rows all go to the single onClickView method, which tells them apart by view id.
 * unbind nulls the fields, removes all three listeners, and throws if it is called a second time.
 */
package cn.com.quaremex.suining.loan.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

import com.hp.ui.view.fresco.CommonDraweeView;

public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  /**
   * Kept so unbind can remove the photo row's listener; the next two fields do the same for the
   * auth row and the verify row.
   */
  private View view2131297508;

  private View view2131296378;

  private View view2131297546;

  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, with the quoted field name in its message, if the id is
    // missing or the view has the wrong type.
    target.portraitView = Utils.findRequiredViewAsType(source, R.id.user_portrait, "field 'portraitView'", CommonDraweeView.class);
    target.authText = Utils.findRequiredViewAsType(source, R.id.user_auth, "field 'authText'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameText'", TextView.class);
    target.idcardText = Utils.findRequiredViewAsType(source, R.id.user_idcard, "field 'idcardText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'phoneText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_photo_layout, "method 'onClickView'");
    view2131297508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so that onClickView can switch on its id.
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_layout, "method 'onClickView'");
    view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_layout, "method 'onClickView'");
    view2131297546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserCenterActivity target = this.target;
    // target is cleared before anything else, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitView = null;
    target.authText = null;
    target.nameText = null;
    target.idcardText = null;
    target.phoneText = null;

    view2131297508.setOnClickListener(null);
    view2131297508 = null;
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
    view2131297546.setOnClickListener(null);
    view2131297546 = null;
  }
}
