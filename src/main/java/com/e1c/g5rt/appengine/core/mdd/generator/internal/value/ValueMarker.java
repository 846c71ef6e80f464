package com.e1c.g5rt.appengine.core.mdd.generator.internal.value;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Интерфейс для тегирование класов, которые облайдают конкретными правилами для
 * определения значения в рантайме из дизайнтайма.
 * <p>
 * Интерфейс не содержит методов.
 */
@ParametersAreNonnullByDefault
interface ValueMarker {

}
