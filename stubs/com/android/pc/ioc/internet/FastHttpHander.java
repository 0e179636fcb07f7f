// Stand-in for the asynchronous HTTP client of the vendored com.android.pc framework: each request
// runs on a worker thread (through FastHttp); the ResponseEntity is posted to the main looper and
// handed by reflection to the target's @InjectHttpOk method (status 0) or @InjectHttpErr method
// (otherwise): a method with one ResponseEntity parameter, any visibility, the nearest one up the
// target's class chain. The target may be an Activity, a Fragment or any object.
package com.android.pc.ioc.internet;

import android.os.Handler;
import android.os.Looper;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FastHttpHander {

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FastHttpHander");
			t.setDaemon(true);
			return t;
		}
	});

	private interface Call {
		ResponseEntity run();
	}

	public static void ajax(final String url, final LinkedHashMap<String, String> params,
			final InternetConfig config, Object target) {
		submit(new Call() {
			@Override
			public ResponseEntity run() {
				return FastHttp.post(url, params, config);
			}
		}, target);
	}

	public static void ajax(String url, LinkedHashMap<String, String> params, Object target) {
		ajax(url, params, new InternetConfig(), target);
	}

	public static void ajaxGet(final String url, final LinkedHashMap<String, String> params,
			final InternetConfig config, Object target) {
		submit(new Call() {
			@Override
			public ResponseEntity run() {
				return FastHttp.get(url, params, config);
			}
		}, target);
	}

	public static void ajaxForm(final String url, final LinkedHashMap<String, String> params,
			final HashMap<String, File> files, final InternetConfig config, Object target) {
		submit(new Call() {
			@Override
			public ResponseEntity run() {
				return FastHttp.form(url, params, files, config);
			}
		}, target);
	}

	private static void submit(final Call call, final Object target) {
		final Handler main = new Handler(Looper.getMainLooper());
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				final ResponseEntity entity = call.run();
				main.post(new Runnable() {
					@Override
					public void run() {
						deliver(target, entity);
					}
				});
			}
		});
	}

	private static void deliver(Object target, ResponseEntity entity) {
		Method m = find(target.getClass(), entity.getStatus() == 0 ? InjectHttpOk.class : InjectHttpErr.class);
		if (m == null) {
			return;
		}
		try {
			m.invoke(target, entity);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Method find(Class<?> cls, Class<? extends Annotation> annotation) {
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Class<?>[] types = m.getParameterTypes();
				if (m.isAnnotationPresent(annotation) && types.length == 1 && types[0] == ResponseEntity.class) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		return null;
	}
}
