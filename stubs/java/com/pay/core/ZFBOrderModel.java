// Stand-in for the payment library class of this name, written for this app.
package com.pay.core;

/**
 * An order to pay: subject, price in yuan ("12.5") and the shop's order number.
 */
public class ZFBOrderModel {
    private String subject;
    private String priceCount;
    private String out_trade_no;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPriceCount(String priceCount) {
        this.priceCount = priceCount;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }
}
