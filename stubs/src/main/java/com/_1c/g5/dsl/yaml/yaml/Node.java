// Stand-in for the platform's YAML syntax tree node; what this module and the host's YAML reading need.
package com._1c.g5.dsl.yaml.yaml;

import com.e1c.g5rt.appengine.core.designtime.model.ModelObject;

import org.eclipse.emf.ecore.EClass;

/**
 * A node of a YAML tree: a {@link Scalar}, a {@link Mapping} or a {@link Sequence}.
 */
public abstract class Node extends ModelObject
{
	Node(EClass eClass)
	{
		super(eClass);
	}
}
