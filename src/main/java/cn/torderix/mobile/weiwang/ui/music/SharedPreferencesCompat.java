/*
 * Saves Editor changes with apply when reflection finds that method and with commit otherwise. The
 * lookup runs once at class load and is cached in sApplyMethod; if the reflective call throws
 * either caught exception, commit runs instead.
 */
package cn.torderix.mobile.weiwang.ui.music;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 用于兼容不存在apply方法的SharedPreferences.Editor
 *
 */
public class SharedPreferencesCompat
{
	// apply方法，不存在时为null
	private static final Method sApplyMethod = findApplyMethod();

	// 获得Editor的apply方法
	private static Method findApplyMethod()
	{
		try
		{
			Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
			return cls.getMethod("apply");
		} catch (NoSuchMethodException e)
		{
		}
		return null;
	}

	// 调用apply方法，这个方法不存在时会调用commit方法
	public static void apply(SharedPreferences.Editor editor)
	{
		if (sApplyMethod != null)
		{
			try
			{
				sApplyMethod.invoke(editor);
				// Returning here keeps commit from writing the same changes a second time.
				return;
			} catch (InvocationTargetException e)
			{
			} catch (IllegalAccessException e)
			{
			}
		}
		editor.commit();
	}
}
