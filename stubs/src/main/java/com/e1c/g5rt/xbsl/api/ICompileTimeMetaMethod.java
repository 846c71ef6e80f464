// Stand-in for the platform's compile-time description of an xBSL method; only what this module calls.
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

/**
 * A method as the compiler sees it: its names, parameters and result.
 */
public interface ICompileTimeMetaMethod extends IParameterCollection
{
	QNames getQNames();

	String getParameterName(int index, LangAlias lang);

	boolean hasReturnValue();
}
