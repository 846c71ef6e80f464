// Stand-in for the platform's xBSL user-mode method model; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import com.e1c.g5rt.xbsl.api.IParameterCollection;

import java.util.List;

/**
 * A method of an object type model (the stand-in's structures declare none).
 */
public interface MethodModel
{
	List<ArgumentModel> getArguments();

	IParameterCollection getSignature();

	Object getAction();
}
