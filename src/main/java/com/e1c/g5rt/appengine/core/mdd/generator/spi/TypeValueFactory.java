/*
 * Pairs an applicability test on a type with value creation that receives a ContextWrapper.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator.ContextWrapper;
import com.e1c.g5rt.types.IG5Type;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Creates values of the types it is applicable to.
 */
public interface TypeValueFactory 
{
	boolean isApplicable(IG5Type type);

	/**
	 * The default ignores the object and feature and delegates to the two-argument overload, so
	 * implementations override it only when those matter.
	 */
	default Value createValue(IG5Type type, EObject object, EStructuralFeature feature, ContextWrapper context)
	{
		return createValue(type, context);
	}

	Value createValue(IG5Type type, ContextWrapper context);
}
