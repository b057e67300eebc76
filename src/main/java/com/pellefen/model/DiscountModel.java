/*
 * Holds one discount entry as four string fields, a category name, that category's discount, and
 * two more values named basic and trade, each read and written through a plain getter and setter
 * with no parsing or checks.
 */
package com.pellefen.model;

public class DiscountModel {
    String category_name;
    String category_discount;
    String basic;
    String trade;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_discount() {
        return category_discount;
    }

    public void setCategory_discount(String category_discount) {
        this.category_discount = category_discount;
    }

    public String getBasic() {
        return basic;
    }

    public void setBasic(String basic) {
        this.basic = basic;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }
}
