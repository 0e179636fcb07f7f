/*
 * Holds one message string set by the constructor; no getter exposes it.
 */
package cn.torderix.mobile.weiwang.event;

/**
 * 菜单刷新事件
 */
public class ReflushMenuEvent {
	private String msg;

	public ReflushMenuEvent(String msg) {
		this.msg = msg;
	}
}
