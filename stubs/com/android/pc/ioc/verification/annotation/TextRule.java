// Stand-in for the form-validation rules of the vendored com.android.pc framework: the text of the
// annotated view (trimmed when asked) must be between minLength and maxLength characters long.
package com.android.pc.ioc.verification.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TextRule {
	int order();

	int minLength() default 0;

	int maxLength() default Integer.MAX_VALUE;

	boolean trim() default false;

	String message();
}
