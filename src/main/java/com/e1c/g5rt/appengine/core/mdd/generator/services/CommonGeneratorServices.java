/*
 * Declares the services every generator context shares: type providers, binary object creation,
 * diagnostics, common and design-time services. It also supplies a current language, which the
 * default localize methods use to pick names.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.services;

import com.e1c.g5rt.appengine.core.designtime.DesigntimeContext;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticReporter;
import com.e1c.g5rt.appengine.core.mdd.common.CommonServices;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.StdNamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.BinaryObjectCreator;
import com.e1c.g5rt.types.utils.IQNamed;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;

public interface CommonGeneratorServices {
	StdNamespaceProvider getTypeProviders();
	
	BinaryObjectCreator getProducerBuilder();
	
	DiagnosticReporter getDiagnostics();
	
	default String localize(Term s) {
		return s.inLang(getLanguage());
	}
	
	/**
	 * Named objects are localized through their QNames, so the result matches localize(QNames) for
	 * the same names.
	 */
	default String localize(IQNamed s) {
		return localize(s.getQNames());
	}
	
	default String localize(QNames s) {
		return s.getName(getLanguage());
	}
	
	LangAlias getLanguage();
	
	CommonServices getCommonServices();
	
	DesigntimeContext getDesigntimeContext();
	
}
