/*
 * Wraps a ModuleGenerator for localized definitions and forwards getTitle and both generate calls
 * to it. Unlike the sibling wrappers, it defines its own toString, equals and hashCode around the
 * delegate field instead of borrowing the delegate's.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.wrappers;

import com.e1c.g5rt.appengine.core.designtime.model.LocalizedDefinition;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModuleGenerator;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

import java.util.Objects;

/**
 * Wrapper for {@link ModuleGenerator} allowing intercepting method calls.
 */
public abstract class LocalizationRtMetadataProducerWrapper implements ModuleGenerator {
	
	protected final ModuleGenerator delegate;
	
	public LocalizationRtMetadataProducerWrapper(ModuleGenerator delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public String getTitle() {
		return delegate.getTitle();
	}
	
	@Override
	public void generate(LocalizedDefinition descriptor, ExtendedGeneratorServices services) {
		delegate.generate(descriptor, services);
	}
	
	@Override
	public void generate(RtMetadataPath pth, LocalizedDefinition src, DescriptorGenerator.ContextWrapper ctx) {
		delegate.generate(pth, src, ctx);
	}
	
	@Override
	public String toString() {
		// The class name is written literally, so subclasses also print as
		// LocalizationRtMetadataProducerWrapper{delegate=...}, with the delegate's toString inside
		// the braces.
		return "LocalizationRtMetadataProducerWrapper{" //$NON-NLS-1$
				+ "delegate=" + delegate //$NON-NLS-1$
				+ '}';
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// An exact runtime class match is required, so two different subclasses wrapping the same
		// delegate are unequal.
		if (o == null || getClass() != o.getClass())
			return false;
		LocalizationRtMetadataProducerWrapper that = (LocalizationRtMetadataProducerWrapper) o;
		return Objects.equals(delegate, that.delegate);
	}
	
	@Override
	public int hashCode() {
		// Hashes only the delegate, matching equals. A null delegate still hashes without error.
		return Objects.hash(delegate);
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
}
