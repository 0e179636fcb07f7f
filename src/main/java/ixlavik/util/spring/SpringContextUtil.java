/*
 * Keeps one Spring web application context in a static field so code outside Spring can look beans
 * up by name. Either Spring's ApplicationContextAware callback or the static setter fills it, and
 * the last call wins; lookups before that find a null context.
 */
package ixlavik.util.spring;

import ixlavik.loginfo.SelfLogger;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.WebApplicationContext;

/**
 * 功能：spring上下文工具类
 */
public class SpringContextUtil implements ApplicationContextAware {

    private static WebApplicationContext context;

    /**
     * 功能：静态注入方法
     */
    public static void setApplicationContextStaticlly(WebApplicationContext applicationContext) {

        SelfLogger.inputParam(applicationContext);
        context = applicationContext;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {

        SelfLogger.inputParam(applicationContext);
        // The cast throws ClassCastException if Spring passes a context that is not a
        // WebApplicationContext.
        context = (WebApplicationContext) applicationContext;
    }

    /**
     * 功能：获取spring注入的上下文对象
     */
    public static ApplicationContext getApplicationContext() {

        return context;
    }

    /**
     * 功能：根据bean的id取得在spring初始化的bean对象
     */
    public static Object getBean(String beanName) {

        SelfLogger.inputParam(beanName);
        Object objBean = context.getBean(beanName);

        // 判断Bean是否为空
        if (objBean == null) {
            SelfLogger.errorInfo("Error.Missing", null, null,
                    "配置错误：返回Bean为空。", beanName);
        }

        SelfLogger.outputParam(objBean);
        return objBean;
    }
}
