package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.annotations.ParametersAreNonnullByDefault;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataMarkup;

/**
 * Marks this package as the core MDD generator.
 */
@ParametersAreNonnullByDefault
@MetadataMarkup(name = "CoreMddGenerator")
interface MddGeneratorMarker {

}
