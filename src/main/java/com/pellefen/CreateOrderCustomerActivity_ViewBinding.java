/*
 * Wires the views of CreateOrderCustomerActivity's layout into that activity's fields and clears
 * them again. A binding is built either from the activity alone, which searches its window's decor
 * view, or from an explicit root view. Each lookup must find a view of the declared type. unbind()
 * can run once per binding: it drops the reference to the activity and nulls every field it set,
 * so the activity no longer holds those views.
 */
package com.pellefen;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreateOrderCustomerActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(). A null here is how unbind() recognises a second
   * call.
   */
  private CreateOrderCustomerActivity target;

  @UiThread
  public CreateOrderCustomerActivity_ViewBinding(CreateOrderCustomerActivity target) {
    // Uses the whole window's decor view as the search root, so this form needs the activity's
    // content view to be set already, or the required lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrderCustomerActivity_ViewBinding(CreateOrderCustomerActivity target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.booking = Utils.findRequiredViewAsType(source, R.id.booking, "field 'booking'", EditText.class);
    target.transport = Utils.findRequiredViewAsType(source, R.id.transport, "field 'transport'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.nested = Utils.findRequiredViewAsType(source, R.id.nested, "field 'nested'", NestedScrollView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.gstTotal = Utils.findRequiredViewAsType(source, R.id.gst_total, "field 'gstTotal'", TextView.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", LinearLayout.class);
    target.amountLayout = Utils.findRequiredViewAsType(source, R.id.amount_layout, "field 'amountLayout'", LinearLayout.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.cashDiscout = Utils.findRequiredViewAsType(source, R.id.cash_discout, "field 'cashDiscout'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.cashDiscountSwitch = Utils.findRequiredViewAsType(source, R.id.cash_discount_switch, "field 'cashDiscountSwitch'", Switch.class);
    target.cashDiscountLayout = Utils.findRequiredViewAsType(source, R.id.cash_discount_layout, "field 'cashDiscountLayout'", LinearLayout.class);
    target.gstDiscout = Utils.findRequiredViewAsType(source, R.id.gst_discout, "field 'gstDiscout'", TextView.class);
    target.gstLayout = Utils.findRequiredViewAsType(source, R.id.gst_layout, "field 'gstLayout'", LinearLayout.class);
    target.finalTotalLayout = Utils.findRequiredViewAsType(source, R.id.final_total_layout, "field 'finalTotalLayout'", LinearLayout.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout, "field 'switchLayout'", LinearLayout.class);
    target.roundOfTotal = Utils.findRequiredViewAsType(source, R.id.round_of_total, "field 'roundOfTotal'", TextView.class);
    target.roundOf = Utils.findRequiredViewAsType(source, R.id.round_of, "field 'roundOf'", TextView.class);
    target.roundOfTotalLayout = Utils.findRequiredViewAsType(source, R.id.round_of_total_layout, "field 'roundOfTotalLayout'", LinearLayout.class);
    target.roundOfLayout = Utils.findRequiredViewAsType(source, R.id.round_of_layout, "field 'roundOfLayout'", LinearLayout.class);
    target.totalLayout = Utils.findRequiredViewAsType(source, R.id.total_layout, "field 'totalLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies to a local first so the field can be cleared before the views, making any later call
    // hit the check below.
    CreateOrderCustomerActivity target = this.target;
    // A second unbind() on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor assigned, in the same order; a field added to one
    // list must also be added to the other.
    target.recycleview = null;
    target.total = null;
    target.booking = null;
    target.transport = null;
    target.submit = null;
    target.nested = null;
    target.emptyText = null;
    target.emptyLayout = null;
    target.gstTotal = null;
    target.table = null;
    target.amountLayout = null;
    target.buttonLayout = null;
    target.name = null;
    target.email = null;
    target.phone = null;
    target.address = null;
    target.cashDiscout = null;
    target.discount = null;
    target.cashDiscountSwitch = null;
    target.cashDiscountLayout = null;
    target.gstDiscout = null;
    target.gstLayout = null;
    target.finalTotalLayout = null;
    target.switchLayout = null;
    target.roundOfTotal = null;
    target.roundOf = null;
    target.roundOfTotalLayout = null;
    target.roundOfLayout = null;
    target.totalLayout = null;
  }
}
