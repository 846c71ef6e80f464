// Stand-in for the platform's design-time model of a project element; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model.YamlModelElement;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;

import org.eclipse.emf.common.util.EList;

/**
 * A project element read from its descriptor: element type, names in its namespace, id, imports, attributes,
 * event handlers and environment. Names: the namespace term with the name (en) and the Russian name (nameRu,
 * the English one when not set).
 */
public interface DesignElementModel extends NamedElement, Identified, ProjectElement, EnvironmentSource,
		YamlModelElement
{
	Term getElementType();

	NamespaceTerm getNamespaceTerm();

	QNames getQNames();

	/** The names of the outermost element this one belongs to (its own names for a top-level element). */
	QNames getOwnerQNames();

	/** The qualified (English) name that defines this element. */
	QName getDefinition();

	EList<ImportedModule> getImports();

	EList<Attribute> getAttributes();

	/** The handlers of the generic "handlers" feature; handlers in features of a subclass are not listed. */
	EList<HandlerBearingElement> getHandlers();
}
