// Stand-in for the platform's partial descriptor of a project element (what is known of it before full loading); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.spi;

import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Term;

import java.util.Objects;
import java.util.UUID;

import org.eclipse.emf.ecore.EObject;

/**
 * An element's descriptor object with its name, element type, id and visibility.
 */
public final class PartialDescriptor<T extends EObject>
{
	private final T descriptor;
	private final QName qName;
	private final Term elementType;
	private final UUID id;
	private final VisibilityScope visibilityScope;

	public PartialDescriptor(T descriptor, QName qName, Term elementType, UUID id, VisibilityScope visibilityScope)
	{
		this.descriptor = Objects.requireNonNull(descriptor);
		this.qName = Objects.requireNonNull(qName);
		this.elementType = Objects.requireNonNull(elementType);
		this.id = Objects.requireNonNull(id);
		this.visibilityScope = Objects.requireNonNull(visibilityScope);
	}

	public T getDescriptor()
	{
		return descriptor;
	}

	public QName getQName()
	{
		return qName;
	}

	public Namespace getNamespace()
	{
		return qName.getNamespace();
	}

	public Term getElementType()
	{
		return elementType;
	}

	public UUID getId()
	{
		return id;
	}

	public VisibilityScope getVisibilityScope()
	{
		return visibilityScope;
	}

	@Override
	public String toString()
	{
		return elementType.en() + " " + qName.getFullName();
	}
}
