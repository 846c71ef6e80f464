/*
 * Forwards every call of the DescriptorHandler contract unchanged to a wrapped handler, so a
 * concrete subclass overrides only the calls it wants to intercept and inherits plain delegation
 * for the rest. hashCode, equals and toString also come from the delegate, which lets a wrapper
 * stand in for its delegate in hash-based collections. Cloning is refused outright.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.wrappers;

import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.designtime.spi.PartialDescriptor;
import com.e1c.g5rt.appengine.core.designtime.spi.TypeInfoProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorHandler;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.utils.common.Term;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

/**
 * Wrapper for {@link DescriptorHandler} allowing intercepting method calls.
 */
public abstract class DelegatingMetadataProducer<NATIVE extends NativeModelObject, EXT extends DesignElementModel,
		PARTIAL extends EObject> implements DescriptorHandler<NATIVE, EXT, PARTIAL> {
	
	/**
	 * Handler that receives every forwarded call. It is fixed at construction, and overrides in
	 * subclasses reach the wrapped behaviour through it.
	 */
	protected final DescriptorHandler<NATIVE, EXT, PARTIAL> delegate;
	
	/**
	 * The delegate is stored without a null check, so a null here surfaces later as a
	 * NullPointerException on the first forwarded call.
	 */
	public DelegatingMetadataProducer(DescriptorHandler<NATIVE, EXT, PARTIAL> delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public boolean supportsDescriptor(PartialDescriptor<?> partDescriptor) {
		return delegate.supportsDescriptor(partDescriptor);
	}
	
	@Override
	public boolean supports(DesignElementModel descriptor) {
		return delegate.supports(descriptor);
	}
	
	@Override
	public Set<Term> getElementTypes() {
		return delegate.getElementTypes();
	}
	
	@Override
	public Collection<TypeDescriptor> getDependencies(PartialDescriptor<? extends PARTIAL> desc) {
		return delegate.getDependencies(desc);
	}
	
	@Override
	public ITypeGenInfo getGenInfo(PartialDescriptor<? extends PARTIAL> desc, TypeInfoProvider typeProviders) {
		return delegate.getGenInfo(desc, typeProviders);
	}
	
	@Override
	public void generate(NATIVE original, List<EXT> merged, ExtendedGeneratorServices services) {
		delegate.generate(original, merged, services);
	}
	
	/**
	 * Second generate path, forwarded separately. A subclass that intercepts generation has to
	 * override both overloads, since neither one calls the other here.
	 */
	@Override
	public void generate(RtMetadataPath pth, NATIVE src, List<EXT> exts, MddGeneratorServices ctx) {
		delegate.generate(pth, src, exts, ctx);
	}
	
	@Override
	public int hashCode() {
		return delegate.hashCode();
	}
	
	@Override
	public boolean equals(Object object) {
		// The argument goes straight to the delegate's equals, and the wrapper's own identity
		// plays no part.
		return delegate.equals(object);
	}
	
	@Override
	public String toString() {
		return delegate.toString();
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
}
