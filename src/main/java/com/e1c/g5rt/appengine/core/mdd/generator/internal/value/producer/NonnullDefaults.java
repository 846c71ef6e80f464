package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Интерфейс-маркер с аннотацией {@link ParametersAreNonnullByDefault}.
 */
@ParametersAreNonnullByDefault
interface NonnullDefaults
{}
