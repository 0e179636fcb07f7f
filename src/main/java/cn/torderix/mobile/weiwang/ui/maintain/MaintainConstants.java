/*
 * Holds shared constants for the car-care screens. These are a developer-mode switch and two
 * string keys for images and a position. There are also integer codes for four modification
 * categories, with two keys for a modification record and its part. Last comes a fixed list of
 * image URLs. The class is final and its constructor is private, so it can be neither subclassed
 * nor instantiated.
 */
package cn.torderix.mobile.weiwang.ui.maintain;

public final class MaintainConstants {

	/**
	 * Build-time configuration flags.
	 */
	public static class Config {
		/**
		 * A static final boolean is a compile-time constant, so javac inlines it and drops any if
		 * (DEVELOPER_MODE) branch from the classes that read it; turning it on means recompiling
		 * those classes, not just this one.
		 */
		public static final boolean DEVELOPER_MODE = false;
	}

	/**
	 * String keys; the package-style prefix keeps them from clashing with shorter keys used in the
	 * same key space.
	 */
	public static class Extra {
		/**
		 * Key for the image list.
		 */
		public static final String IMAGES = "cn.torderix.mobile.weiwang.ui.repair.IMAGES";
		/**
		 * Key for a selected position, used alongside the image list key.
		 */
		public static final String IMAGE_POSITION = "cn.torderix.mobile.weiwang.ui.repair.IMAGE_POSITION";
	}

	// 爱车改装
	public static final int MODIFICATION_CHASSIS = 1;
	/**
	 * Category codes run 1 to 4 and are distinct, so a switch can tell them apart; none uses 0,
	 * the default value of an unset int field, and a new category needs an unused value.
	 */
	public static final int MODIFICATION_BODY = 2;
	public static final int MODIFICATION_ENGINE = 3;
	public static final int MODIFICATION_TYRE = 4;
	/**
	 * Keys for a modification record and for the selected part, the latter expected to hold one of
	 * the category codes above.
	 */
	public static final String MODIFICATION_INTENT_BEAN = "modification";
	public static final String MODIFICATION_INTENT_PART = "part";

	/**
	 * Holds 67 entries alternating between two addresses: indices 0, 2, through 66 hold the first
	 * and indices 1, 3, through 65 the second, so the array starts and ends with the same URL.
	 */
	public static final String[] IMAGES = new String[] {
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg",
			"http://p1.pccoo.cn/store/20131104/201311041738241245.jpg",
			"http://img1.bitautoimg.com/bitauto/2012/02/06/80887940.jpg" };

	/**
	 * Private so the class is never instantiated; it only groups static members.
	 */
	private MaintainConstants() {
	}
}
