/*
 * Supplies Dagger with the serializer set. get and the static provideSerializers both call
 * SerializerModule.provideSerializers, so every call returns two new converters. Preconditions
 * rejects a null result with an exception.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.component;

import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.Serializer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SerializersFactory implements Factory<Set<Serializer<?, ?>>> {
  @Override
  public Set<Serializer<?, ?>> get() {
    return provideSerializers();
  }

  public static SerializersFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Set<Serializer<?, ?>> provideSerializers() {
    return Preconditions.checkNotNullFromProvides(SerializerModule.provideSerializers());
  }

  // The holder class creates the shared factory lazily, on the first create call.
  private static final class InstanceHolder {
    private static final SerializersFactory INSTANCE = new SerializersFactory();
  }
}
