/*
 * Collects compiler errors and warnings while the same code is compiled for up to two
 * environments, and remembers which environment each message was seen in. A current environment
 * must be set before any message is recorded, or recording throws. A message recorded a second
 * time is re-tagged as COMMON. Environment-dependent warnings are reported only if they were seen
 * in every pass, or always when only one environment was set. Errors and other warnings are always
 * reported.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.common.environments.StandardEnvironments;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.utils.common.collections.G5Collections;
import com.e1c.g5rt.xbsl.compiler.CompilationContext;
import com.e1c.g5rt.xbsl.compiler.CompilerMessage;
import com.e1c.g5rt.xbsl.compiler.CompilerMessageCode;
import com.e1c.g5rt.xbsl.compiler.MessageCollector;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import java8.util.function.BiConsumer;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class TypeEnvironmentCollector extends MessageCollector {

    /**
     * All three maps keep insertion order, so forEachEnvironment delivers messages in the order
     * they were first recorded. A message's value becomes COMMON once it is recorded again.
     */
    private final LinkedHashMap<CompilerMessage, IEnvironmentType> errorEnvironments = new LinkedHashMap<>();
    private final LinkedHashMap<CompilerMessage, IEnvironmentType> defaultEnvironments = new LinkedHashMap<>();
    private final LinkedHashMap<CompilerMessage, IEnvironmentType> dependentEnvironments = new LinkedHashMap<>();
    /**
     * Counts every error recording, duplicates included. The same error seen in two environments
     * gives 2 here but only one entry in getErrors().
     */
    private int errorCount = 0;
    private IEnvironmentType currentEnvironment = null;
    /**
     * Counts the passes. The assertion caps it at two when assertions are enabled. A value of
     * exactly 1 switches both forEachEnvironment and getWarnings to single-environment reporting.
     */
    private int environmentSetCount = 0;

    public TypeEnvironmentCollector(CompilationContext context) {
        super(context);
    }

    public void setCurrentEnvironment(IEnvironmentType environment) {
        this.currentEnvironment = environment;
        environmentSetCount++;
        assert environmentSetCount <= 2;
    }

    public void forEachEnvironment(BiConsumer<CompilerMessage, IEnvironmentType> consumer) {
        // environment-dependent messages are reported only when seen in every environment,
        // unless a single environment was processed
        for (Map.Entry<CompilerMessage, IEnvironmentType> entry : dependentEnvironments.entrySet()) {
            // With two passes, a dependent warning still mapped to one environment was seen in
            // only one pass, so it is skipped. With a single pass, every dependent warning goes
            // through. In both cases it is reported as COMMON, not under its recorded environment.
            if (environmentSetCount != 1 &&
                    entry.getValue() != StandardEnvironments.COMMON)
                continue;

            consumer.accept(entry.getKey(),
                    StandardEnvironments.COMMON);
        }

        // Errors and ordinary warnings keep their recorded environment, or COMMON if they were
        // recorded twice. The delivery order is dependent warnings, then errors, then other
        // warnings.
        for (Map.Entry<CompilerMessage, IEnvironmentType> entry : errorEnvironments.entrySet()) {
            consumer.accept(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<CompilerMessage, IEnvironmentType> entry : defaultEnvironments.entrySet()) {
            consumer.accept(entry.getKey(), entry.getValue());
        }
    }

    protected void recordType(CompilerMessage message) {
        if (currentEnvironment == null)
            throw new IllegalStateException();

        if (message.getKind() == CompilerMessage.Kind.ERROR) {
            errorCount++;
            // put returns the previous value, which is non-null whenever the message was already
            // present. So a second recording, even in the same environment, marks the message
            // COMMON. For example, recording under A and then under B leaves COMMON.
            if (errorEnvironments.put(message, currentEnvironment) != null)
                errorEnvironments.put(message, StandardEnvironments.COMMON);
        } else if (message.getKind() == CompilerMessage.Kind.WARNING) {
            if (message.getCode() == CompilerMessageCode.ENVIRONMENT_DEPENDENT) {
                if (dependentEnvironments.put(message, currentEnvironment) != null)
                    dependentEnvironments.put(message, StandardEnvironments.COMMON);
            } else {
                if (defaultEnvironments.put(message, currentEnvironment) != null)
                    defaultEnvironments.put(message, StandardEnvironments.COMMON);
            }
        } else {
            // Only the ERROR and WARNING kinds are accepted; any other kind is rejected with its
            // name as the message.
            throw new IllegalArgumentException(message.getKind().toString());
        }
    }

    protected int getErrorCount() {
        return errorCount;
    }

    @Override
    public Collection<CompilerMessage> getErrors() {
        // Returns a live key view of the error map, not a copy, so later recordings show up in it.
        return errorEnvironments.keySet();
    }

    public Collection<CompilerMessage> getWarnings() {
        if (environmentSetCount == 1) {
            return G5Collections.concat(dependentEnvironments.keySet(), defaultEnvironments.keySet());
        }
        // With two passes, only dependent warnings tagged COMMON, meaning seen in both passes, are
        // kept. They are gathered into a set, which drops their recording order, and the ordinary
        // warnings follow.
        return G5Collections.concat(StreamSupport.stream(dependentEnvironments.entrySet())
                .filter(e -> e.getValue() == StandardEnvironments.COMMON)
                .map(Map.Entry::getKey).collect(Collectors.toSet()), defaultEnvironments.keySet());
    }
}
