/*
 * Groups small helpers shared by the metadata generator. One builds type generation info from an
 * element descriptor's id, namespace, name, element type and visibility scope. Another picks the
 * single attribute whose name matches a named element, reporting a diagnostic when there is no
 * match or more than one. The rest map the design-time environment enum onto the runtime one,
 * reporting a diagnostic when no environment is specified but still converting the element's
 * current kind.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticReporter;
import com.e1c.g5rt.appengine.core.designtime.model.EEnvironmentKind;
import com.e1c.g5rt.appengine.core.designtime.model.Diagnostics;
import com.e1c.g5rt.appengine.core.designtime.model.EnvironmentSource;
import com.e1c.g5rt.appengine.core.designtime.model.NamedElement;
import com.e1c.g5rt.appengine.core.designtime.model.MetadataAttribute;
import com.e1c.g5rt.appengine.core.designtime.spi.PartialDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenInfoForProjectElementBuilder;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NameLookup;
import com.e1c.g5rt.types.utils.QName;

import java.util.List;

import java8.util.Objects;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Generator utils
 */
public final class GeneratorUtils {

    /**
     * The UUID is passed as the string form of the descriptor id, and the object type as the
     * English form of the element type.
     */
    public static ITypeGenInfo createTypeGenInfo(PartialDescriptor<?> elementDescriptor) {
        return TypeGenInfoForProjectElementBuilder.create()
                .setUuid(elementDescriptor.getId().toString())
                .setNamespace(elementDescriptor.getNamespace())
                .setCfgObjName(elementDescriptor.getQName().getName())
                .setCfgObjectType(elementDescriptor.getElementType().en())
                .setScope(elementDescriptor.getVisibilityScope())
                .build();
    }

    @Nullable
    public static <ATTR extends MetadataAttribute> ATTR findUniqueAttribute(
            NamedElement namedElement,
            List<? extends ATTR> attributes,
            INamespaceContext namespaceContext,
            @Nullable DiagnosticReporter messageContext) {
        // Narrows the candidates to those matching the element's name under the given namespace
        // context, so the same name can match attributes from several namespaces.
        List<? extends ATTR> filteredAttrs = NameLookup.filter(attributes, new Name(namedElement.getName()), namespaceContext);
        if (filteredAttrs.isEmpty()) {
            // The reporter is optional; without it a miss is signalled only by the null return.
            if (messageContext != null) {
                messageContext.report(namedElement, IMessageList.Messages.attr_not_found(namedElement.getName()));
            }
            return null;
        } else if (filteredAttrs.size() > 1) {
            // In the ambiguous case the message lists each candidate's English namespace joined by
            // ", ", so two matches in namespaces A and B give "A, B".
            if (messageContext != null) {
                String possibleNamespaces = StreamSupport.stream(filteredAttrs)
                        .map(attr -> attr.getQNames().enNamespace().asString())
                        .collect(Collectors.joining(", "));
                messageContext.report(namedElement, IMessageList.Messages.ambiguous_attr_name__0__possible_ns__1(namedElement.getName(), possibleNamespaces));
            }
            return null;
        } else {
            return filteredAttrs.get(0);
        }
    }

    public static QName emptyName() {
        return QName.inEn(StdBaseNs.STD, "<empty>");
    }

    /**
     * Client and server map one to one, and CLIENT_AND_SERVER becomes EVERYWHERE. Any other
     * constant throws IllegalArgumentException carrying the constant's text.
     */
    public static EnvironmentKind toEnvironmentKind(EEnvironmentKind element) {
        return switch (element) {
            case CLIENT -> EnvironmentKind.CLIENT;
            case SERVER -> EnvironmentKind.SERVER;
            case CLIENT_AND_SERVER -> EnvironmentKind.EVERYWHERE;
            default -> throw new IllegalArgumentException(Objects.toString(element));
        };
    }

    /**
     * A missing environment is only reported and does not stop the method; it still converts
     * whatever kind the element returns, so toEnvironmentKind may throw on that value.
     */
    public static EnvironmentKind resolveEnvironmentKind(EnvironmentSource element, DiagnosticReporter context) {
        if (!element.hasEnvironment()) {
            context.report(element, Diagnostics.DiagnosticCode.ENVIRONMENT_NOT_SPECIFIED,
                    IMessageList.Messages.environment_not_specified());
        }
        return GeneratorUtils.toEnvironmentKind(element.getEnvironmentKind());
    }

    private GeneratorUtils() {
    }
}
