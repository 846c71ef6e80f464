/*
 * Supplies Dagger with the implicit value strategy set. get and provideImplicitValues both call
 * MdGeneratorModule.provideImplicitValues, so each call yields four new strategies. The graph
 * contributes DefaultValueStrategy separately, so it is not in this set. Preconditions rejects a
 * null result.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.component;

import com.e1c.g5rt.appengine.core.mdd.generator.spi.TypeValueFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ImplicitValuesFactory implements Factory<Set<TypeValueFactory>> {
  @Override
  public Set<TypeValueFactory> get() {
    return provideImplicitValues();
  }

  public static ImplicitValuesFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Set<TypeValueFactory> provideImplicitValues() {
    return Preconditions.checkNotNullFromProvides(MdGeneratorModule.provideImplicitValues());
  }

  private static final class InstanceHolder {
    private static final ImplicitValuesFactory INSTANCE = new ImplicitValuesFactory();
  }
}
