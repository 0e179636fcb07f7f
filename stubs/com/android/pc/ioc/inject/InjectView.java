// Stand-in for the injection annotations of the vendored com.android.pc framework: a View field bound by id (value) or by its field name as id, with optional binders.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	int value() default -1;

	InjectBinder[] binders() default {};
}
