package com.e1c.g5rt.appengine.core.mdd.generator.component;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Marker type annotated with {@link ParametersAreNonnullByDefault}
 */
@ParametersAreNonnullByDefault
interface ComponentMarker {
}
