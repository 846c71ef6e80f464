// Stand-in for the platform's inner types a module's handlers work with; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.spi;

import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.types.IG5InnerTypeSpec;

import java.util.Objects;

/**
 * Inner types of an element (such as a form's components), each with the environment its handlers run in.
 */
public final class InnerTypes
{
	private InnerTypes()
	{
	}

	/**
	 * An inner type and the environment its handlers run in.
	 */
	public static final class Entry
	{
		public final EnvironmentKind environment;
		public final IG5InnerTypeSpec spec;

		public Entry(EnvironmentKind environment, IG5InnerTypeSpec spec)
		{
			this.environment = Objects.requireNonNull(environment);
			this.spec = Objects.requireNonNull(spec);
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof Entry && environment == ((Entry)o).environment && spec.equals(((Entry)o).spec);
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(environment, spec);
		}

		@Override
		public String toString()
		{
			return spec + "@" + environment;
		}
	}
}
