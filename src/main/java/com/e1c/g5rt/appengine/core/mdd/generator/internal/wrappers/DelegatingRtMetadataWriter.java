/*
 * Passes each ModelGenerator call to a wrapped generator, so subclasses can override single calls
 * and keep plain delegation for the rest. Title, text form, hash and equality all come from the
 * delegate, and cloning is refused.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.wrappers;

import com.e1c.g5rt.appengine.core.designtime.model.ObjectModel;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModelGenerator;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

/**
 * Wrapper for {@link ModelGenerator} allowing intercepting method calls.
 */
public abstract class DelegatingRtMetadataWriter implements ModelGenerator {

    /**
     * Wrapped generator, fixed at construction. Both generate overloads and getTitle go to it
     * unchanged.
     */
    protected final ModelGenerator delegate;

    public DelegatingRtMetadataWriter(ModelGenerator delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public void generate(ObjectModel objectModel, ExtendedGeneratorServices services) {
        delegate.generate(objectModel, services);
    }

    @Override
    public void generate(RtMetadataPath path, MddGeneratorServices services) {
        delegate.generate(path, services);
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
        return delegate.equals(object);
    }

    /**
     * Always throws, so a wrapper can't be copied through clone even if a subclass adds Cloneable.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

}
