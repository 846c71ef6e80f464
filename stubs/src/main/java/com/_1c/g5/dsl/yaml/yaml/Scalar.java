// Stand-in for the platform's YAML scalar node; what this module and the host's YAML reading need.
package com._1c.g5.dsl.yaml.yaml;

import org.eclipse.emf.ecore.EClass;

public class Scalar extends Node
{
	Scalar(EClass eClass)
	{
		super(eClass);
	}

	public Scalar(String value)
	{
		this(YamlPackage.SCALAR);
		set("value", value);
	}

	/** The text of the scalar (null for a null scalar). */
	public String getValue()
	{
		return (String)get("value");
	}

	@Override
	public String toString()
	{
		return String.valueOf(getValue());
	}
}
