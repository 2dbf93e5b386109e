package com.dh.ulibrary.bean;

/**
 * @title 实名信息
 */
public class URealNameInfo {

}
