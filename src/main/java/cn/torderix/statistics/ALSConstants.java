/*
 * Shared statistics constants: four integer lifecycle types numbered 0 to 3, plus three string
 * names used for saved user data.
 */
package cn.torderix.statistics;

public class ALSConstants {

	/**
	 * 创建
	 */
	public static final int TYPE_MAIN = 0;

	/**
	 * 重新打开
	 */
	public static final int TYPE_RESUME = 1;
	/**
	 * 暂停
	 */
	public static final int TYPE_PAUSE = 2;
	/**
	 * 销毁
	 */
	public static final int TYPE_DESTROY = 3;

	/**
	 * DP name
	 */
	public static final String DP_NAME = "userMessage";
	/**
	 * 保存用户信息
	 */
	public static final String UPLOAD_MESSAGE = "upload";
	/**
	 * 保存用户信息
	 */
	public static final String UPLOAD_MESSAGE_LINK = "upload_link";
	
	
}
