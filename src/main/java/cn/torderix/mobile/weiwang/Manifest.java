/*
 * Holds the custom JPush message permission name as a string constant.
 */
package cn.torderix.mobile.weiwang;

public final class Manifest {

    public final static class permission {

        private permission() {}
        public final static String JPUSH_MESSAGE = "cn.torderix.mobile.weiwang.permission.JPUSH_MESSAGE";
    }
}
