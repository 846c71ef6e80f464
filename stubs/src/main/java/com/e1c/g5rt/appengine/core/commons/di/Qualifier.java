// Stand-in for the platform's DI marker; only what this module uses.
package com.e1c.g5rt.appengine.core.commons.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A plain marker, not a {@code javax.inject.Qualifier}: a binding it marks stays in the unqualified
 * key, so every contribution reaches the constructor that injects its set.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Qualifier
{
}
