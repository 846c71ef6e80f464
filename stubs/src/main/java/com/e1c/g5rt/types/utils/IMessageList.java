// Stand-in for the platform type system's message texts; only what this module calls.
package com.e1c.g5rt.types.utils;

public interface IMessageList
{
	final class Messages
	{
		private Messages()
		{
		}

		public static String undefined_value_is_restricted()
		{
			return "Undefined value is restricted";
		}

		public static String empty_value_is_restricted_facet_violation()
		{
			return "Empty value is restricted";
		}

		public static String value_is_restricted_facet_violation(String value)
		{
			return "Value " + value + " is restricted";
		}

		public static String this_value_is_restricted_facet_violation()
		{
			return "This value is restricted";
		}
	}
}
