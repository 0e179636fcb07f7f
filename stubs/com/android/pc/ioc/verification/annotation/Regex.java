// Stand-in for the form-validation rules of the vendored com.android.pc framework: the whole text of
// the annotated view (trimmed when asked) must match the pattern.
package com.android.pc.ioc.verification.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Regex {
	int order();

	String pattern();

	boolean trim() default false;

	String message();
}
