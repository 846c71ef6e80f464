/*
 * Declares the contract for handlers that turn a native design-time descriptor, plus any merged
 * external descriptors, into generated output through services. Both support checks test whether
 * an element type is in getElementTypes, and its default throws, so an implementation must
 * override it or every check fails with UnsupportedOperationException. The dependency and
 * type-generation info queries also throw unless overridden, while the path-based generate
 * defaults to doing nothing.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.commons.di.DesignTimeQualifier;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.designtime.spi.PartialDescriptor;
import com.e1c.g5rt.appengine.core.designtime.spi.TypeInfoProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.utils.common.Term;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

@DesignTimeQualifier
public interface DescriptorHandler<NativeDescr extends NativeModelObject,
		ExternalDescr extends DesignElementModel,
		PartialDescr extends EObject> extends Identified
{
	/**
	 * Matching uses Set.contains, so it relies on Term's equals and hashCode.
	 */
	default boolean supportsDescriptor(PartialDescriptor<?> partDescriptor)
	{
		Set<Term> supportedElementTypes = getElementTypes();
		Term type = partDescriptor.getElementType();
		return supportedElementTypes.contains(type);
	}

	default boolean supports(DesignElementModel descriptor)
	{
		return getElementTypes().contains(descriptor.getElementType());
	}

	/**
	 * Returns all element types supported by this handler.
	 * 
	 * @return Set of supported element types.
	 */
	default Set<Term> getElementTypes()
	{
		throw new UnsupportedOperationException("Not implemented in " + getClass().getName());
	}

	default @Nullable Collection<TypeDescriptor> getDependencies(PartialDescriptor<? extends PartialDescr> partDescriptor)
	{
		throw new UnsupportedOperationException("Not implemented in " + getClass().getName());
	}

	default @Nullable ITypeGenInfo getGenInfo(PartialDescriptor<? extends PartialDescr> partDescriptor, TypeInfoProvider typeProvider)
	{
		throw new UnsupportedOperationException("Not implemented in " + getClass().getName());
	}

	void generate(NativeDescr original, List<ExternalDescr> merged, ExtendedGeneratorServices services);

	/**
	 * Unlike the services overload, this default is a silent no-op, so a handler that does not
	 * override it produces nothing on the path route.
	 */
	default void generate(RtMetadataPath path, NativeDescr original, List<ExternalDescr> merged, MddGeneratorServices services) { }
}
