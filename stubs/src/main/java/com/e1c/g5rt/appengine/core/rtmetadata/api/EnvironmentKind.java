// Stand-in for the platform's kind of execution environment; only what this module calls.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

import com.e1c.g5rt.utils.common.Term;

/**
 * Where an element's code runs.
 */
public enum EnvironmentKind
{
	CLIENT(Term.term("Client", "Клиент")),
	SERVER(Term.term("Server", "Сервер")),
	EVERYWHERE(Term.term("Client and server", "Клиент и сервер"));

	private final Term presentation;

	EnvironmentKind(Term presentation)
	{
		this.presentation = presentation;
	}

	public Term getPresentation()
	{
		return presentation;
	}
}
