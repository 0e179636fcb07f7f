/*
 * Copies values between JavaBeans and string-keyed maps through Introspector property descriptors.
 * transBean2Map reads each property's getter into a map. transMap2Bean matches map keys to
 * properties ignoring case, converts some value types and calls the setters. Errors are logged
 * through SelfLogger rather than thrown.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JavaBeanUtil {

	/**
	 * A null bean gives a null map. If introspection or a getter fails, the map filled so far is
	 * returned.
	 */
	public static Map<String, Object> transBean2Map(Object obj) {

		Map<String, Object> map;

		if (obj == null) {
			map = null;
			return map;
		} else {
			map = new HashMap<String, Object>();
		}

		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
			PropertyDescriptor[] propertyDescriptors = beanInfo
					.getPropertyDescriptors();
			for (PropertyDescriptor property : propertyDescriptors) {
				String key = property.getName();
				// Skips the "class" property that getClass() exposes to introspection.
				if (!key.equals("class")) {

					// 得到property对应的getter方法
					Method getter = property.getReadMethod();
					Object value = getter.invoke(obj);
					map.put(key, value);
				}
			}
		} catch (Exception e) {
			SelfLogger.errorException(e, null, null, obj);
		}

		return map;
	}

	/**
	 * Fills obj's properties from map. A failure on one property is logged and does not stop the
	 * rest.
	 */
	public static void transMap2Bean(Map<String, Object> map, Object obj) {

		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
			PropertyDescriptor[] propertyDescriptors = beanInfo
					.getPropertyDescriptors();
			for (PropertyDescriptor property : propertyDescriptors) {
				String key = property.getName();
				String propertyType = property.getPropertyType().getName();
				String keyMap = null;
				Object value = null;
				String valueType = null;
				// Takes the first map key whose name equals the property name ignoring case, so
				// "NAME" matches the property "name".
				Iterator<String> keyIterator = map.keySet().iterator();
				while (keyIterator.hasNext()) {
					keyMap = keyIterator.next();
					// 忽略大小写-----key表示bean中的成员变量名称，keyMap表示map中的键名
					if (keyMap.equalsIgnoreCase(key)) {
						value = map.get(keyMap);
						// A null map value gets valueType "", which keeps it apart from "no key
						// found" and lets null still be passed to the setter.
						valueType = value == null ? "" : value.getClass()
								.getName();
						break;
					}
				}
				// map中没有对应的键时跳过该属性
				if (valueType == null) {
					continue;
				}
				try {
					// A String bound for a Date or Integer property is converted first with
					// DateUtil.strToDate or StringUtil.toInt.
					if (valueType.equals("java.lang.String")) {
						if (propertyType.equals("java.util.Date")) {
							value = DateUtil.strToDate((String) value);
						}
						if (propertyType.equals("java.lang.Integer")) {
							value = StringUtil.toInt((String) value);
						}
					}
					// A Boolean bound for a byte or Byte property becomes 1 for true and 0 for
					// false.
					if (valueType.equals("java.lang.Boolean")) {
						if (propertyType.equals("byte")) {
							if ((Boolean) value) {
								value = Byte.parseByte("1");
							} else {
								value = Byte.parseByte("0");
							}
						}
						if (propertyType.equals("java.lang.Byte")) {
							if ((Boolean) value) {
								value = Byte.parseByte("1");
							} else {
								value = Byte.parseByte("0");
							}
						}
					}

					// 得到property对应的setter方法
					Method setter = property.getWriteMethod();
					setter.invoke(obj, value);
				} catch (Exception e) {
					SelfLogger.errorException(e, null, null, keyMap, key,
							valueType, propertyType, value
							);
				}

			}
		} catch (Exception e) {
			SelfLogger.errorException(e, null, null, map, obj);
		}
	}
}
