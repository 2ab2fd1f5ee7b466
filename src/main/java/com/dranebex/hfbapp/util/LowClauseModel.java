package com.dranebex.hfbapp.util;

import java.util.List;

/**
 * One legal service combo: title, company type, price (in fen) and the titles of its clauses.
 */
public class LowClauseModel {

    private String title;
    private String qiyeType;
    private int price;
    private List<String> claustList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQiyeType(String qiyeType) {
        this.qiyeType = qiyeType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public List<String> getClaustList() {
        return claustList;
    }

    public void setClaustList(List<String> claustList) {
        this.claustList = claustList;
    }
}
