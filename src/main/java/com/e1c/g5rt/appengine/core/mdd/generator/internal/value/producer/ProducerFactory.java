/*
 * Dagger-generated factory for ObjectValueProducer. get and createProducer take a
 * SerializableTypeChecker from the provider on each call and return a new producer each time. The
 * static create builds a producer directly from a checker, and of wraps a provider into a factory.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

import com.e1c.g5rt.appengine.core.rtmetadata.serialization.SerializableTypeChecker;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProducerFactory implements Factory<ObjectValueProducer> {
  private final Provider<SerializableTypeChecker> serializerProvider;

  public ProducerFactory(Provider<SerializableTypeChecker> serializerProvider) {
    this.serializerProvider = serializerProvider;
  }

  @Override
  public ObjectValueProducer get() {
    return createProducer();
  }

  public ObjectValueProducer createProducer() {
    // The provider is queried on every call, never cached here.
    return create(serializerProvider.get());
  }

  public static ProducerFactory of(Provider<SerializableTypeChecker> serializerProvider) {
    return new ProducerFactory(serializerProvider);
  }

  public static ObjectValueProducer create(SerializableTypeChecker serializer) {
    return new ObjectValueProducer(serializer);
  }
}
