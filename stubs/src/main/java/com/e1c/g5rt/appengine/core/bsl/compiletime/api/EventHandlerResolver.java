// Stand-in for the platform's resolver of the event handlers a type category's module may declare; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.bsl.compiletime.spi.EventHandlers;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.generator.HandlerAwareProvider;

/**
 * Tells which event handlers the modules of a type category may declare.
 */
@FunctionalInterface
public interface EventHandlerResolver
{
	@Nullable
	EventHandlers.Info resolve(TypeCategory owner, HandlerAwareProvider provider);
}
