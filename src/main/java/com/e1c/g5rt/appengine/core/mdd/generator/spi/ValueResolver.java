/*
 * Declares a resolver that tests whether a current value fits, then turns it into a Value using
 * the owning object, its feature, the target types, the requested environments, an access
 * restriction and a ContextWrapper.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator.ContextWrapper;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.IG5Type;

import java.util.Collection;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public interface ValueResolver<IT>
{
    /**
     * Takes any Object, while resolve takes the type parameter IT.
     */
    boolean accepts(Object curValue);

    @Nullable
    Value resolve(IT curValue, EObject owner, EStructuralFeature feature,
                  Set<IG5Type> types, Collection<? extends IEnvironmentType> requestedEnvironments,
                  AccessRestriction access, ContextWrapper context);
}
