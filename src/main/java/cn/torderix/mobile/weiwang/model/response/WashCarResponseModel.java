package cn.torderix.mobile.weiwang.model.response;

/**
 * A wash shop of the C1035 list: the same fields as a check shop.
 */
public class WashCarResponseModel extends CheckCarResponseModel {
}
