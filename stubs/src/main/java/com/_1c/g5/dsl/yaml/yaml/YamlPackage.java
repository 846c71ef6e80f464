// Stand-in for the platform's EPackage of YAML syntax trees (the YAML DSL's model); what this module and the host's YAML reading need.
package com._1c.g5.dsl.yaml.yaml;

import static com.e1c.g5rt.appengine.core.designtime.model.ModelObject.attribute;
import static com.e1c.g5rt.appengine.core.designtime.model.ModelObject.containment;
import static com.e1c.g5rt.appengine.core.designtime.model.ModelObject.newClass;

import com.e1c.g5rt.appengine.core.designtime.model.ModelObject;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The package "yaml": a tree of nodes (scalar, mapping of key-value pairs, sequence) whose children are contained,
 * so eContainer() leads to the root.
 */
public final class YamlPackage
{
	public static final EPackage eINSTANCE = ModelObject.newPackage("yaml", "http://1c.com/g5/dsl/yaml");

	public static final EClass NODE = newClass(eINSTANCE, "Node", Node.class, null);

	public static final EClass SCALAR = newClass(eINSTANCE, "Scalar", Scalar.class, Scalar::new, NODE);
	public static final EAttribute SCALAR__VALUE = attribute(SCALAR, "value", EcorePackage.Literals.ESTRING, false);

	public static final EClass KEY_VALUE_PAIR = newClass(eINSTANCE, "KeyValuePair", KeyValuePair.class,
			KeyValuePair::new);
	public static final EReference KEY_VALUE_PAIR__KEY = containment(KEY_VALUE_PAIR, "key", SCALAR, false);
	public static final EReference KEY_VALUE_PAIR__VALUE = containment(KEY_VALUE_PAIR, "value", NODE, false);

	public static final EClass MAPPING = newClass(eINSTANCE, "Mapping", Mapping.class, Mapping::new, NODE);
	public static final EReference MAPPING__ELEMENTS = containment(MAPPING, "elements", KEY_VALUE_PAIR, true);

	public static final EClass SEQUENCE = newClass(eINSTANCE, "Sequence", Sequence.class, Sequence::new, NODE);
	public static final EReference SEQUENCE__ITEMS = containment(SEQUENCE, "items", NODE, true);

	private YamlPackage()
	{
	}
}
