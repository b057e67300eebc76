/*
 * Connects productFragment's grid, empty text and empty layout fields to views found by id in the
 * inflated layout, and sets those fields back to null on unbind. ButterKnife.bind in the fragment
 * creates it, and the fragment keeps it as its Unbinder.
 */
package com.pellefen.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellefen.R;

public class productFragment_ViewBinding implements Unbinder {
  private productFragment target;

  @UiThread
  public productFragment_ViewBinding(productFragment target, View source) {
    this.target = target;

    // Throws if a view with this id is missing or has a different type, naming the field in the
    // message.
    target.gv_products = Utils.findRequiredViewAsType(source, R.id.gv_products, "field 'gv_products'", GridView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    productFragment target = this.target;
    // Unbinding a second time throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_products = null;
    target.emptyText = null;
    target.emptyLayout = null;
  }
}
