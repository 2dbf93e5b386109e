/*
 * Carries one payment order as plain fields set by the caller; only productId, orderId and payType
 * can be read back from this class.
 */
package com.dh.ulibrary.bean;

/**
 * @title 支付订单信息
 */
public class UOrderInfo {
    /**
     * The amount is kept as text, so this class does no rounding or parsing, and its format is
     * whatever the caller sets.
     */
    private String amount;
    private String currency;
    private String productId;
    /**
     * count and payType are ints and default to 0 until set; every String field defaults to null.
     */
    private int count;
    private String cpOrderId;
    /**
     * orderId has both a setter and a getter, while cpOrderId can only be set.
     */
    private String orderId;
    private String ext;
    private int payType;
    private String productDesc;
    private String productName;
    private String notifyUrl;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
