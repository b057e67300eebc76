/*
 * Carries one row of a customer's order history as six strings that setters fill and getters read
 * back; nothing is parsed or checked, and a field left unset reads as null.
 */
package com.pellefen.model;

public class OrderHistoryModel {
    String id;
    String order_no;
    String company_name;
    String order_date;
    /**
     * The quantity is kept as text like the date, so a caller that sums or compares it must parse
     * it first.
     */
    String total_qty;
    String status_slug;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(String total_qty) {
        this.total_qty = total_qty;
    }

    public String getStatus_slug() {
        return status_slug;
    }

    public void setStatus_slug(String status_slug) {
        this.status_slug = status_slug;
    }
}
