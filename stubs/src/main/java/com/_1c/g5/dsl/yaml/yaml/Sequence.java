// Stand-in for the platform's YAML sequence node; what the host's YAML reading needs.
package com._1c.g5.dsl.yaml.yaml;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class Sequence extends Node
{
	Sequence(EClass eClass)
	{
		super(eClass);
	}

	public Sequence()
	{
		this(YamlPackage.SEQUENCE);
	}

	public EList<Node> getItems()
	{
		return list("items");
	}
}
