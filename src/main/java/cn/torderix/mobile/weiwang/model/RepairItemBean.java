/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package cn.torderix.mobile.weiwang.model;

public class RepairItemBean {
}
