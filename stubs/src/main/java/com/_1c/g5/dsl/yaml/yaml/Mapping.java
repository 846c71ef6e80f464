// Stand-in for the platform's YAML mapping node; what this module and the host's YAML reading need.
package com._1c.g5.dsl.yaml.yaml;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * A mapping: its key-value pairs in source order; the list is live (adding or removing changes the tree).
 */
public class Mapping extends Node
{
	Mapping(EClass eClass)
	{
		super(eClass);
	}

	public Mapping()
	{
		this(YamlPackage.MAPPING);
	}

	public EList<KeyValuePair> getElements()
	{
		return list("elements");
	}
}
