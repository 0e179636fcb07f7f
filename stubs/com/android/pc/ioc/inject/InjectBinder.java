// Stand-in for the injection annotations of the vendored com.android.pc framework: binds listeners of a view to a method (taking the View) of the injected object.
package com.android.pc.ioc.inject;

import com.android.pc.ioc.view.listener.OnListener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectBinder {
	String method();

	Class<? extends OnListener>[] listeners();
}
