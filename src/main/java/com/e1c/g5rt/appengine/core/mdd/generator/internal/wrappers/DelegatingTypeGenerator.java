/*
 * Forwards each BlockGenerator call for a module descriptor to a wrapped generator. Subclasses can
 * intercept chosen calls such as dependency listing, generation info or either generate overload.
 * Identity methods mirror the delegate, so the wrapper hashes, compares and prints like the object
 * it wraps.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.wrappers;

import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.BlockGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

import java.util.Collection;

/**
 * Wrapper for {@link BlockGenerator} allowing intercepting method calls.
 */
public abstract class DelegatingTypeGenerator implements BlockGenerator {
	
	/**
	 * Wrapped generator reached by every forwarded call. It is set once and never replaced.
	 */
	protected final BlockGenerator delegate;
	
	public DelegatingTypeGenerator(BlockGenerator delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public String getTitle() {
		return delegate.getTitle();
	}
	
	@Override
	public Collection<TypeDescriptor> getDependencies(ModuleDescriptor item) {
		return delegate.getDependencies(item);
	}
	
	@Override
	public ITypeGenInfo getGenInfo(ModuleDescriptor info) {
		return delegate.getGenInfo(info);
	}
	
	@Override
	public void generate(ModuleDescriptor moduleDescriptor, ExtendedGeneratorServices services) {
		delegate.generate(moduleDescriptor, services);
	}
	
	@Override
	public void generate(RtMetadataPath path, ModuleDescriptor moduleDescriptor, DescriptorGenerator.ContextWrapper context) {
		// The context wrapper is handed on untouched, and the wrapper adds no state of its own to
		// this path.
		delegate.generate(path, moduleDescriptor, context);
	}
	
	@Override
	public String toString() {
		return delegate.toString();
	}
	
	@Override
	public int hashCode() {
		return delegate.hashCode();
	}
	
	@Override
	public boolean equals(Object object) {
		// Equality is decided by the delegate alone, with the argument passed through unchanged.
		return delegate.equals(object);
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
}
