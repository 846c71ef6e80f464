/*
 * Dagger factory for DefaultValueStrategy. get and provide pull a SerializableTypeChecker from the
 * held provider on every call and build a new strategy around it, so nothing is cached here.
 * create wraps a provider, and newInstance builds directly from a checker.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.implicit;

import com.e1c.g5rt.appengine.core.rtmetadata.serialization.SerializableTypeChecker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DefaultValueStrategyFactory implements Factory<DefaultValueStrategy> {
  private final Provider<SerializableTypeChecker> serializerProvider;

  public DefaultValueStrategyFactory(Provider<SerializableTypeChecker> serializerProvider) {
    this.serializerProvider = serializerProvider;
  }

  @Override
  public DefaultValueStrategy get() {
    return provide();
  }

  public DefaultValueStrategy provide() {
    return newInstance(serializerProvider.get());
  }

  public static DefaultValueStrategyFactory create(
      Provider<SerializableTypeChecker> serializerProvider) {
    return new DefaultValueStrategyFactory(serializerProvider);
  }

  public static DefaultValueStrategy newInstance(SerializableTypeChecker serializer) {
    return new DefaultValueStrategy(serializer);
  }
}
