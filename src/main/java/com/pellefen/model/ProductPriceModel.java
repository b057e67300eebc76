/*
 * Describes one priced variant of a product as it sits in the cart, with text for ids, size and
 * prices and doubles for box and piece quantities. DBHelper.getProducts builds one per cart row,
 * filling id from price_id, price from price_mrp, origanal_price from max_price, discount from
 * sell_price and gst from the weight column. Because it is Serializable, it can travel inside
 * ProductModel's list of price models.
 */
package com.pellefen.model;

import java.io.Serializable;

public class ProductPriceModel implements Serializable {
    String id;
    String gst;
    String weight_id;
    String discount;
    String size;
    String price;
    String total;
    String origanal_price;
    String name;
    String cart_item_id;
    /**
     * The quantities are doubles that default to 0.0; getProducts sets box_qty, pices and
     * box_packing from the cart row, while dispatch_qty and remaining_qty stay at 0.0 on that
     * path.
     */
    double box_qty;

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    double pices;
    double dispatch_qty;
    double remaining_qty;
    /**
     * Defaults to false, and only setFlag changes it.
     */
    boolean flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWeight_id() {
        return weight_id;
    }

    public void setWeight_id(String weight_id) {
        this.weight_id = weight_id;
    }

    double box_packing;

    String master_box_size;
    /**
     * Both change markers start true, unlike flag. They are reached through
     * isPieceChange/setPieceChange and isBoxChange/setBoxChange, whose setter names drop the "is"
     * prefix of the fields.
     */
    boolean isPieceChange = true;
    boolean isBoxChange = true;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOriganal_price() {
        return origanal_price;
    }

    public void setOriganal_price(String origanal_price) {
        this.origanal_price = origanal_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCart_item_id() {
        return cart_item_id;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }

    public double getBox_qty() {
        return box_qty;
    }

    public void setBox_qty(double box_qty) {
        this.box_qty = box_qty;
    }

    public double getPices() {
        return pices;
    }

    public void setPices(double pices) {
        this.pices = pices;
    }

    public double getBox_packing() {
        return box_packing;
    }

    public String getMaster_box_size() {
        return master_box_size;
    }

    public void setMaster_box_size(String master_box_size) {
        this.master_box_size = master_box_size;
    }

    public void setBox_packing(double box_packing) {
        this.box_packing = box_packing;
    }

    public double getDispatch_qty() {
        return dispatch_qty;
    }

    public void setDispatch_qty(double dispatch_qty) {
        this.dispatch_qty = dispatch_qty;
    }

    public double getRemaining_qty() {
        return remaining_qty;
    }

    public void setRemaining_qty(double remaining_qty) {
        this.remaining_qty = remaining_qty;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isBoxChange() {
        return isBoxChange;
    }

    public void setBoxChange(boolean boxChange) {
        isBoxChange = boxChange;
    }

    public boolean isPieceChange() {
        return isPieceChange;
    }

    public void setPieceChange(boolean pieceChange) {
        isPieceChange = pieceChange;
    }
}
