// Stand-in for the injection annotations of the vendored com.android.pc framework: the method (one ResponseEntity parameter) that receives a failed HTTP request.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectHttpErr {
}
