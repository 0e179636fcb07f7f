// Stand-in for the injector of the vendored com.android.pc framework: reads the com.android.pc.ioc.inject
// annotations of an Activity (injectActivity, called by the app's base activities at the end of their
// onCreate) or of a fragment with its inflated view (injectOrther) and does what they name:
// @InjectBefore methods, @InjectLayer content view, @InjectView / @InjectAll view fields (by id or by
// field name as id), @InjectBinder click listeners, then @InjectInit methods.
package com.android.pc.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Handler_Inject {

	/**
	 * Runs, in this order: every @InjectBefore method, setContentView of the @InjectLayer layout, the
	 * view fields and their binders (looked up in the activity), every @InjectInit method.
	 */
	public static void injectActivity(Activity activity) {
		runMethods(activity, InjectBefore.class);
		for (Class<?> c = activity.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			InjectLayer layer = c.getAnnotation(InjectLayer.class);
			if (layer != null) {
				activity.setContentView(layer.value());
				break;
			}
		}
		injectViews(activity, new Finder(activity, null));
		runMethods(activity, InjectInit.class);
	}

	/**
	 * Injects the view fields and binders of a fragment (or any object) from its content view, then
	 * runs its @InjectInit methods.
	 */
	public static void injectOrther(Object target, View contentView) {
		injectViews(target, new Finder(null, contentView));
		runMethods(target, InjectInit.class);
	}

	/** Looks views up in an activity or under a root view; ids by name in the application's package. */
	private static class Finder {
		final Activity activity;
		final View root;

		Finder(Activity activity, View root) {
			this.activity = activity;
			this.root = root;
		}

		View find(int id) {
			return activity != null ? activity.findViewById(id) : root.findViewById(id);
		}

		int idOf(String name) {
			Context context = activity != null ? activity : root.getContext();
			String pkg = Ioc.getIoc().getApplication() != null ? Ioc.getIoc().getApplication().getPackageName()
					: context.getPackageName();
			return context.getResources().getIdentifier(name, "id", pkg);
		}
	}

	private static boolean isFramework(Class<?> c) {
		String n = c.getName();
		return c == Object.class || n.startsWith("android.") || n.startsWith("androidx.") || n.startsWith("java.");
	}

	/** The target's own classes, the topmost superclass first. */
	private static List<Class<?>> hierarchy(Class<?> cls) {
		List<Class<?>> list = new ArrayList<Class<?>>();
		for (Class<?> c = cls; c != null && !isFramework(c); c = c.getSuperclass()) {
			list.add(0, c);
		}
		return list;
	}

	/**
	 * Invokes each no-arg method carrying the annotation once, superclasses first. An overridable method
	 * is invoked virtually, once, however many classes in the chain annotate it.
	 */
	private static void runMethods(Object target, Class<? extends Annotation> annotation) {
		Set<String> done = new HashSet<String>();
		for (Class<?> c : hierarchy(target.getClass())) {
			for (Method m : c.getDeclaredMethods()) {
				if (!m.isAnnotationPresent(annotation) || m.getParameterTypes().length != 0) {
					continue;
				}
				String key = Modifier.isPrivate(m.getModifiers()) ? c.getName() + "#" + m.getName() : m.getName();
				if (done.add(key)) {
					m.setAccessible(true);
					invoke(m, target);
				}
			}
		}
	}

	private static void injectViews(Object target, Finder finder) {
		for (Class<?> c : hierarchy(target.getClass())) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(InjectAll.class)) {
					injectHolder(target, f, finder);
				} else if (f.isAnnotationPresent(InjectView.class) || f.isAnnotationPresent(InjectBinder.class)) {
					injectField(target, f, target, finder);
				}
			}
		}
	}

	/** Creates the holder object of an @InjectAll field and binds all of its View fields by name. */
	private static void injectHolder(Object target, Field field, Finder finder) {
		Class<?> type = field.getType();
		try {
			Object holder;
			if (type.getEnclosingClass() != null && !Modifier.isStatic(type.getModifiers())) {
				Constructor<?> ctor = type.getDeclaredConstructor(type.getEnclosingClass());
				ctor.setAccessible(true);
				holder = ctor.newInstance(target);
			} else {
				Constructor<?> ctor = type.getDeclaredConstructor();
				ctor.setAccessible(true);
				holder = ctor.newInstance();
			}
			for (Field f : type.getDeclaredFields()) {
				if (!f.isSynthetic() && View.class.isAssignableFrom(f.getType())) {
					injectField(holder, f, target, finder);
				}
			}
			field.setAccessible(true);
			field.set(target, holder);
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("cannot create " + type.getName() + " for @InjectAll " + field.getName(), e);
		}
	}

	/** Sets the field to its view (id from @InjectView or the field name) and binds its listeners. */
	private static void injectField(Object owner, Field field, Object handler, Finder finder) {
		InjectView iv = field.getAnnotation(InjectView.class);
		int id = iv != null && iv.value() != -1 ? iv.value() : finder.idOf(field.getName());
		View view = id == 0 ? null : finder.find(id);
		if (view == null) {
			return;
		}
		if (!field.getType().isInstance(view)) {
			throw new IllegalStateException("view " + field.getName() + " is a " + view.getClass().getName()
					+ ", not a " + field.getType().getName() + " (" + owner.getClass().getName() + ")");
		}
		try {
			field.setAccessible(true);
			field.set(owner, view);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		if (iv != null) {
			for (InjectBinder b : iv.binders()) {
				bind(view, b, handler);
			}
		}
		InjectBinder b = field.getAnnotation(InjectBinder.class);
		if (b != null) {
			bind(view, b, handler);
		}
	}

	/** A click calls handler.method(View); nothing is bound when the method is missing or on an AdapterView. */
	private static void bind(View view, InjectBinder binder, final Object handler) {
		for (Class<?> listener : binder.listeners()) {
			if (listener != OnClick.class || view instanceof AdapterView) {
				continue;
			}
			final Method m = findMethod(handler.getClass(), binder.method());
			if (m == null) {
				continue;
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					invoke(m, handler, v);
				}
			});
		}
	}

	private static Method findMethod(Class<?> cls, String name) {
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, View.class);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static void invoke(Method m, Object target, Object... args) {
		try {
			m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static RuntimeException unwrap(InvocationTargetException e) {
		Throwable cause = e.getCause();
		if (cause instanceof RuntimeException) {
			return (RuntimeException) cause;
		}
		if (cause instanceof Error) {
			throw (Error) cause;
		}
		return new RuntimeException(cause);
	}
}
