/*
 * Dagger factory for HandlersCheckerMdProducer. It holds providers for the compile-time API and
 * the common services, and on every get() it pulls fresh values from them and builds a new
 * producer.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileTimeApi;
import com.e1c.g5rt.appengine.core.mdd.common.CommonServices;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class HandlersCheckerMdFactory implements Factory<HandlersCheckerMdProducer> {
    private final Provider<CompileTimeApi> compileTimeApiProvider;

    private final Provider<CommonServices> commonProvider;

    public HandlersCheckerMdFactory(Provider<CompileTimeApi> compileTimeApiProvider,
            Provider<CommonServices> commonProvider) {
        this.compileTimeApiProvider = compileTimeApiProvider;
        this.commonProvider = commonProvider;
    }

    public HandlersCheckerMdProducer newHandlersChecker() {
        // The providers are asked on each call, not at construction, so each producer receives
        // whatever the providers return at that time.
        return newInstance(compileTimeApiProvider.get(), commonProvider.get());
    }

    public static HandlersCheckerMdFactory create(
            Provider<CompileTimeApi> compileTimeApiProvider,
            Provider<CommonServices> commonProvider) {
        return new HandlersCheckerMdFactory(compileTimeApiProvider, commonProvider);
    }

    /**
     * Builds a producer directly from the given values, bypassing the providers.
     */
    public static HandlersCheckerMdProducer newInstance(
            CompileTimeApi compileTimeApi, CommonServices environmentTypes) {
        return new HandlersCheckerMdProducer(compileTimeApi, environmentTypes);
    }

    @Override
    public HandlersCheckerMdProducer get() {
        return newHandlersChecker();
    }
}
