/*
 * Empty event type with no fields or methods; only its class identifies it.
 */
package cn.torderix.mobile.weiwang.event;

public class ReflushAccountEvent {

}
