/*
 * Describes a service order through type and state codes, a name, money amounts, chosen Optional
 * items, a service time, an address, and service and car ids. orderMoney and freight feed a
 * derived totalMoney that their setters keep in step, and no public method sets the total
 * directly.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    private int orderType;
    private int orderState;
    private int orderDetailedType;
    private String name;
    private double orderMoney;

    private double freight;
    // orderMoney plus freight, recomputed whenever either changes
    private double totalMoney;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getOrderDetailedType() {
        return orderDetailedType;
    }

    public void setOrderDetailedType(int orderDetailedType) {
        this.orderDetailedType = orderDetailedType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    /**
     * Recomputes the total right after storing the amount; for example orderMoney 120 with freight
     * 8 gives totalMoney 128.
     */
    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
        setTotalMoney();
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
        setTotalMoney();
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    /**
     * Private, so the total changes only through setOrderMoney and setFreight. A new order starts
     * with all three at 0.0, and Java deserialization restores the stored total without calling
     * this.
     */
    private void setTotalMoney() {
        this.totalMoney = orderMoney + freight;
    }

    public ArrayList<Optional> getOptionals() {
        return optionals;
    }

    public void setOptionals(ArrayList<Optional> optionals) {
        this.optionals = optionals;
    }

    /**
     * Null until setOptionals is called; the getter returns this same list, so changes made
     * through it show up here.
     */
    private ArrayList<Optional> optionals;

    // 服务时间
    private String ServiceTime;


    public String getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(String serviceTime) {
        ServiceTime = serviceTime;
    }

    // 服务地址
    private CarTrialAddress address;

    public CarTrialAddress getAddress() {
        return address;
    }

    public void setAddress(CarTrialAddress address) {
        this.address = address;
    }

    private long serviceId;

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    private long carId;

}
