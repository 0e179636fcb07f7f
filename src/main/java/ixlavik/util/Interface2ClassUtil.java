/*
 * Tells whether a class, or any of its superclasses, directly declares an interface with the given
 * fully qualified name.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

public class Interface2ClassUtil {

	public static boolean isRealizeInterface(Class c, String interfacePath) {

		SelfLogger.inputParam(c, interfacePath);
		boolean bReturn = false;

		Class[] face = c.getInterfaces();
		for (int i = 0; i < face.length; i++) {
			// Names are compared ignoring case.
			if (face[i].getName().equalsIgnoreCase(interfacePath)) {
				bReturn = true;
				break;
			}
		}

		// 没查到，则检查父类
		if (bReturn == false && c.getSuperclass() != null) {
			bReturn = isRealizeInterface(c.getSuperclass(), interfacePath);
		}

		return bReturn;
	}
}
