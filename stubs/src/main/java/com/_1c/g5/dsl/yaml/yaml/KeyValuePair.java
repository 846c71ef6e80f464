// Stand-in for the platform's key-value pair of a YAML mapping; what this module and the host's YAML reading need.
package com._1c.g5.dsl.yaml.yaml;

import com.e1c.g5rt.appengine.core.designtime.model.ModelObject;

import org.eclipse.emf.ecore.EClass;

public class KeyValuePair extends ModelObject
{
	KeyValuePair(EClass eClass)
	{
		super(eClass);
	}

	/** A pair that contains its key and value (the value may be null). */
	public KeyValuePair(Scalar key, Node value)
	{
		this(YamlPackage.KEY_VALUE_PAIR);
		set("key", key);
		set("value", value);
	}

	public Scalar getKey()
	{
		return (Scalar)get("key");
	}

	public Node getValue()
	{
		return (Node)get("value");
	}
}
