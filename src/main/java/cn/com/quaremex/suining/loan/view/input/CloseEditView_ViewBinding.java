/*
 * Finds the field and the clear button by id in a source view and stores them in the target. It
 * also routes button clicks to `onClearInput`. `unbind` reverses both steps.
 */
package cn.com.quaremex.suining.loan.view.input;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class CloseEditView_ViewBinding implements Unbinder {
  private CloseEditView target;

  private View clearBtnView;

  @UiThread
  public CloseEditView_ViewBinding(CloseEditView target) {
    // The target view itself is used as the source to search for child views.
    this(target, target);
  }

  @UiThread
  public CloseEditView_ViewBinding(final CloseEditView target, View source) {
    this.target = target;

    View view;
    target.inputView = Utils.findRequiredViewAsType(source, R.id.close_input_view, "field 'inputView'", EditText.class);
    // A missing id fails here, naming the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.close_clear_btn, "field 'clearBtn' and method 'onClearInput'");
    target.clearBtn = Utils.castView(view, R.id.close_clear_btn, "field 'clearBtn'", ImageButton.class);
    // This reference is kept so `unbind` can remove the click listener.
    clearBtnView = view;
    // The debouncing listener ignores rapid repeat clicks before it calls `doClick`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearInput();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloseEditView target = this.target;
    // A second `unbind` throws, because `target` is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputView = null;
    target.clearBtn = null;

    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
  }
}
