// Stand-in for the platform's xBSL syntax tree: the base of its nodes; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the syntax tree: an EMF object whose eContainer() is the enclosing node and whose eContents()
 * (hence eAllContents()) are its child nodes; knows its source line.
 */
public abstract class Node extends MinimalEObjectImpl.Container
{
	private final int line;
	private final List<Node> children = new ArrayList<>();

	protected Node(int line)
	{
		this.line = line;
	}

	/** The 1-based source line the node starts on. */
	public int getLine()
	{
		return line;
	}

	@Override
	public EList<EObject> eContents()
	{
		return ECollections.unmodifiableEList(new BasicEList<EObject>(children));
	}

	protected final <T extends Node> List<T> adopt(List<T> nodes)
	{
		for (T node : nodes)
		{
			adopt(node);
		}
		return List.copyOf(nodes);
	}

	protected final <T extends Node> T adopt(T node)
	{
		if (node != null)
		{
			node.eContainer = this;
			children.add(node);
		}
		return node;
	}
}
