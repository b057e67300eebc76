/*
 * Wires the four TextViews of a discountAdapter row holder to views found by id in the row layout,
 * and clears them again on unbind.
 */
package com.pellefen.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellefen.R;

public class discountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private discountAdapter.ViewHolder target;

  @UiThread
  public discountAdapter$ViewHolder_ViewBinding(discountAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or the view is not a
    // TextView; the quoted field name goes into that error message.
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
    target.categoryDiscount = Utils.findRequiredViewAsType(source, R.id.category_discount, "field 'categoryDiscount'", TextView.class);
    target.basic = Utils.findRequiredViewAsType(source, R.id.basic, "field 'basic'", TextView.class);
    target.trade = Utils.findRequiredViewAsType(source, R.id.trade, "field 'trade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    discountAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call drops the target reference before it nulls
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryName = null;
    target.categoryDiscount = null;
    target.basic = null;
    target.trade = null;
  }
}
