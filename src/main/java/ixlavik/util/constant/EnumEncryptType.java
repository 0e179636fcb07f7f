package ixlavik.util.constant;

/**
 * 加密类型
 */
public enum EnumEncryptType {
	/**
	 * 无加密
	 */
	None,
	/**
	 * 自定义加密
	 */
	Self,
	/**
	 * MD5加密
	 */
	MD5
}
