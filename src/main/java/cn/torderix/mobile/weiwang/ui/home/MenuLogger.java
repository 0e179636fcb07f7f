/*
 * Holds one lazily created MenuLogger and a set of menu key constants. The instance is made on the
 * first getInstance call and reused afterwards, with no locking around the check.
 */
package cn.torderix.mobile.weiwang.ui.home;

/**
 * 用户日志收集工具
 */
public class MenuLogger {
    private static MenuLogger instance;
    
    private MenuLogger() {
        
    }
    
    public static MenuLogger getInstance() {
        if (instance == null) {
            instance = new MenuLogger();
        }
        return instance;
    }
    
    /**
     * All nine constants hold the same string value.
     */
    public static final String MENU_ = "sougou";
    public static final String MENU_SOUGOU = "sougou";
    public static final String MENU_KAOLA = "sougou";
    public static final String MENU_TIANQI = "sougou";
    public static final String MENU_WANGDIAN = "sougou";
    public static final String MENU_KEFU = "sougou";
    public static final String MENU_GUANWANG = "sougou";
    public static final String MENU_JIUYUAN = "sougou";
    public static final String MENU_TOUTIAO = "sougou";
    
}
