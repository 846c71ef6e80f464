/*
 * Supplies Dagger with the value resolver set. get and provideValueProducers both call
 * MdGeneratorModule.provideValueProducers, so every call yields six new producers. The graph
 * contributes ObjectValueProducer and AdditionalHandlerParamsProducer separately, so they are
 * absent here.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.component;

import com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ValueProducersFactory implements Factory<Set<ValueResolver<?>>> {
  @Override
  public Set<ValueResolver<?>> get() {
    return provideValueProducers();
  }

  public static ValueProducersFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Set<ValueResolver<?>> provideValueProducers() {
    return Preconditions.checkNotNullFromProvides(MdGeneratorModule.provideValueProducers());
  }

  // The shared factory is created lazily, when create first loads this holder.
  private static final class InstanceHolder {
    private static final ValueProducersFactory INSTANCE = new ValueProducersFactory();
  }
}
