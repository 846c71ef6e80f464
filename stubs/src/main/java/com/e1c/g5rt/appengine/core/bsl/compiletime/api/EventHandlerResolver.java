// Stand-in for the platform's resolver of the event handlers a type category's module may declare; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.bsl.compiletime.spi.EventHandlers;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.generator.HandlerAwareProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells which event handlers the modules of a type category may declare.
 */
@FunctionalInterface
public interface EventHandlerResolver
{
	@Nullable
	EventHandlers.Info resolve(TypeCategory owner, HandlerAwareProvider provider);

	/**
	 * A plain resolver: the first of the given handler declarations that knows the category.
	 */
	static EventHandlerResolver of(Iterable<? extends EventHandlers> declarations)
	{
		List<EventHandlers> all = new ArrayList<>();
		declarations.forEach(all::add);
		return (owner, provider) ->
		{
			for (EventHandlers handlers : all)
			{
				EventHandlers.Info info = handlers.getInfo(owner);
				if (info != null)
				{
					return info;
				}
			}
			return null;
		};
	}
}
