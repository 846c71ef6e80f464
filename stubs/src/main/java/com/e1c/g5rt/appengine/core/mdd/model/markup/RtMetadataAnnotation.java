// Stand-in for the platform's runtime-metadata type marker; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.markup;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a runtime-metadata interface and gives its stored type name (the builder registry key), written as
 * {@code ("X")}, {@code (e = "X")} or {@code (name = "X")}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RtMetadataAnnotation
{
	String value() default "";

	String e() default "";

	String name() default "";
}
