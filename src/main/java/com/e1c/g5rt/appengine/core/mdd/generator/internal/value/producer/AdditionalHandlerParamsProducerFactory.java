/*
 * Dagger factory for AdditionalHandlerParamsProducer. create always returns one shared factory,
 * held in a nested class that is initialized on first use. get, provide and newInstance each
 * construct a new producer.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class AdditionalHandlerParamsProducerFactory implements Factory<AdditionalHandlerParamsProducer> {
  @Override
  public AdditionalHandlerParamsProducer get() {
    return provide();
  }

  public AdditionalHandlerParamsProducer provide() {
    return newInstance();
  }

  public static AdditionalHandlerParamsProducerFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static AdditionalHandlerParamsProducer newInstance() {
    return new AdditionalHandlerParamsProducer();
  }

  private static final class SingletonHolder {
    private static final AdditionalHandlerParamsProducerFactory INSTANCE = new AdditionalHandlerParamsProducerFactory();
  }
}
