package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProviderWithDeps;

/**
 * A metadata provider that can also map a config-object owner to its module components. The lookup
 * may return null, and callers must handle that.
 */
public interface HandlerAwareProvider extends IRtMetadataProviderWithDeps {

    /**
     * Возвращает компоненты для указанного владельца.
     *
     * @param owner владелец
     * @return компоненты или {@code null}
     */
    public @Nullable ModuleComponents resolveOwner(MetadataOwner.ConfigObjectOwner owner);

}
