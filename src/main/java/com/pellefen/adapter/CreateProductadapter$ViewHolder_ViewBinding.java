/*
 * Binds the discount and rate text views of a CreateProductadapter row holder from its row view,
 * and unbind sets them back to null; a second unbind throws IllegalStateException because the
 * target is already cleared.
 */
package com.pellefen.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellefen.R;

public class CreateProductadapter$ViewHolder_ViewBinding implements Unbinder {
  private CreateProductadapter.ViewHolder target;

  @UiThread
  public CreateProductadapter$ViewHolder_ViewBinding(CreateProductadapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView.
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateProductadapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discount = null;
    target.rate = null;
  }
}
