/*
 * Dagger factory for GenInfoProducer; every get() pulls a GeneratorRegistry from the provider and
 * constructs a new producer, so this factory itself caches no instance.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class GenInfoProducerFactory implements Factory<GenInfoProducer>
{

	private final Provider<GeneratorRegistry> provider;

	public GenInfoProducerFactory(Provider<GeneratorRegistry> provider)
	{
		this.provider = provider;
	}

	public GenInfoProducer createInstance()
	{
		return newInstance(provider.get());
	}

	public static GenInfoProducerFactory create(Provider<GeneratorRegistry> provider)
	{
		return new GenInfoProducerFactory(provider);
	}

	/**
	 * Takes Object and casts it, so an argument that is not a GeneratorRegistry fails with
	 * ClassCastException.
	 */
	public static GenInfoProducer newInstance(Object instance)
	{
		return new GenInfoProducer((GeneratorRegistry) instance);
	}

	@Override
	public GenInfoProducer get()
	{
		return createInstance();
	}
}
