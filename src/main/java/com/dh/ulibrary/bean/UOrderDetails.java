package com.dh.ulibrary.bean;

/**
 * @title 订单信息
 */
public class UOrderDetails {

}
