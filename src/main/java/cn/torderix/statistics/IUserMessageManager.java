package cn.torderix.statistics;

import cn.torderix.statistics.model.UserMessageBean;

public interface IUserMessageManager {

    /**
     * 保存或更新用户信息
     * 
     * @param bean
     * @param type
     */
    void saveOrUpdateBean(UserMessageBean bean, int type);

    /**
     * 推送点击广告信息
     * 
     * @param locations
     *            广告位
     */

    UserMessageBean pushAdvertise(String locations);

    /**
     * 推送点击应用信息
     * 
     * @param packageName
     *            应用的包名
     */
    UserMessageBean pushOtherApp(String packageName);

    /**
     * 恢复用户数据，在onResume()调用
     */
    void onFunctionResume();

    /**
     * 暂停用户数据，在onPause()调用
     */
    void onFunctionPause();

    /**
     * 在onDestory()调用
     */
   void onFunctionDestory();

    /**
     * 初始化进入应用时间
     */
   UserMessageBean initAppTime();

    /**
     * 清空保存的数据
     */
   void clearDataPrefernce();

    /**
     * 在activity onCreate调用
     */
    UserMessageBean onFunctionCreate(String languageName, int locationId);

}
