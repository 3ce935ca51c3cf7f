package com.baidu.netdisk.car.bean;

/**
 * One row of the home list; HomeAdapter binds nothing from it.
 */
public class HomeBean {
}
