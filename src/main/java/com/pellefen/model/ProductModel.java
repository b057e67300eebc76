/*
 * Carries one product between screens and the local cart as a Serializable bean, so it can be
 * passed whole along with its list of ProductPriceModel entries, which are Serializable too. Each
 * field has a getter and setter that store and return the given value or array reference as is,
 * with no copying or validation. DBHelper.addproducts reads pid, p_name, descr, gst and image_path
 * from it when it writes a cart row, and it stores gst in the cart's weight column.
 */
package com.pellefen.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductModel implements Serializable {
    String p_name;
    String descr;
    String gst;
    /**
     * Turned into text and matched against the cart's pid column, together with the weight id, to
     * choose between insert and update in DBHelper.addproducts.
     */
    int pid;
    String[] alt_img;
    String[] alt_image;
    String weight;
    String price;
    String discount_price;
    String image_path;
    /**
     * The pricing values are kept as separate String arrays, and nothing here checks that they
     * have equal lengths, so code that reads them by a shared index must ensure that itself.
     */
    String[] pricing_inner_size;
    String[] pricing_outer_size;
    String[] pricing_gram;
    String[] pricing_mrp;
    String[] pricing_price;
    String[] pricing_id;
    int favorite;
    String rate;
    String type;
    String sku;
    String[] ingredient;
    /**
     * Defaults to the string "0" rather than null, so a model whose setter was never called still
     * yields a non-null value.
     */
    String isDiscounted="0";

    /**
     * A primitive int, so it reads as 0 until it is set.
     */
    int orderitemstatus_slug;
    public String getOrderitemstatus() {
        return orderitemstatus;
    }

    public void setOrderitemstatus(String orderitemstatus) {
        this.orderitemstatus = orderitemstatus;
    }

    String orderitemstatus;
    String notes;
    String cart_item_id;
    /**
     * Created empty with the object, so getPriceModels returns a non-null list unless
     * setPriceModels is given null; the getter hands out the live list, so adding to it changes
     * this model.
     */
    ArrayList<ProductPriceModel> priceModels = new ArrayList<>();

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCart_item_id() {
        return cart_item_id;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }

    public int getOrderitemstatus_slug() {
        return orderitemstatus_slug;
    }

    public void setOrderitemstatus_slug(int orderitemstatus_slug) {
        this.orderitemstatus_slug = orderitemstatus_slug;
    }
    /**
     * The array getters and setters pass the same array reference in and out, so writing into a
     * returned array changes this model, and changes to an array after it was passed in show up
     * here.
     */
    public String[] getPricing_id() {
        return pricing_id;
    }

    public void setPricing_id(String[] pricing_id) {
        this.pricing_id = pricing_id;
    }

    public String[] getPricing_gram() {
        return pricing_gram;
    }

    public void setPricing_gram(String[] pricing_gram) {
        this.pricing_gram = pricing_gram;
    }

    public String[] getPricing_price() {
        return pricing_price;
    }

    public void setPricing_price(String[] pricing_price) {
        this.pricing_price = pricing_price;
    }

    public String[] getPricing_outer_size() {
        return pricing_outer_size;
    }

    public void setPricing_outer_size(String[] pricing_outer_size) {
        this.pricing_outer_size = pricing_outer_size;
    }

    public String[] getPricing_inner_size() {
        return pricing_inner_size;
    }

    public void setPricing_inner_size(String[] pricing_inner_size) {
        this.pricing_inner_size = pricing_inner_size;
    }

    public String[] getPricing_mrp() {
        return pricing_mrp;
    }

    public void setPricing_mrp(String[] pricing_mrp) {
        this.pricing_mrp = pricing_mrp;
    }

    public String getIsDiscounted() {
        return isDiscounted;
    }

    public void setIsDiscounted(String isDiscounted) {
        this.isDiscounted = isDiscounted;
    }



    public String[] getAlt_img() {
        return alt_img;
    }

    public void setAlt_img(String[] alt_img) {
        this.alt_img = alt_img;
    }


    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    /**
     * Stored as an int that defaults to 0 when never set.
     */
    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String[] getIngredient() {
        return ingredient;
    }

    public void setIngredient(String[] ingredient) {
        this.ingredient = ingredient;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String[] getAlt_image() {
        return alt_image;
    }

    public void setAlt_image(String[] alt_image) {
        this.alt_image = alt_image;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * DBHelper.addproducts writes this value into the cart's weight column, and
     * DBHelper.getProducts reads that column back as the gst of each ProductPriceModel.
     */
    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public ArrayList<ProductPriceModel> getPriceModels() {
        return priceModels;
    }

    public void setPriceModels(ArrayList<ProductPriceModel> priceModels) {
        this.priceModels = priceModels;
    }
}
