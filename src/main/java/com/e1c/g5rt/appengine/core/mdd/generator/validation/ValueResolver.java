/*
 * Builds the runtime Value for a FacetAttribute from its declared default value, falling back to a
 * value built from its types. resolveValue returns null when no value can be made.
 * resolveValueWithFacets also applies the value facets from a TypeFacetValidator result and never
 * returns null. As a last resort it returns UNDEFINED and adds the undefined type to the type set.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.validation;

import com.e1c.g5rt.appengine.core.designtime.model.FacetAttribute;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.facets.FacetViolationsException;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.utils.common.G5Strings;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Resolves values for model objects.
 */
public final class ValueResolver {

  /** Resolves the value. */
  public static ResolvedValue resolveValue(FacetAttribute attribute, Set<IG5Type> types,
                                           EStructuralFeature defaultFeature,
                                           Namespace namespace,
                                           Collection<? extends IEnvironmentType> environmentTypes,
                                           AccessRestriction accessRestriction,
                                           MddGeneratorServices services) {
    // A declared default is parsed first. If that gives null, a default for the types is tried, so
    // an unusable declared default falls back instead of failing.
    if (attribute.getDefaultValue() != null) {
      Value value = services.tryCreateValue(
          attribute.getDefaultValue(),
          attribute,
          defaultFeature,
          types,
          namespace,
          environmentTypes,
          accessRestriction
      );

      if (value != null) {
        return new ResolvedValue(value, types);
      } else {
        value = services.createDefaultValue(types, namespace);
        if (value != null) {
          return new ResolvedValue(value, types);
        }
      }
    } else {
      Value value = services.createDefaultValue(types, namespace);
      if (value != null) {
        return new ResolvedValue(value, types);
      }
    }
    // Reached only when both the declared default and the type default gave null, so callers must
    // handle a null result.
    return null;
  }

  /** Resolves object with facets. */
  public static ResolvedValue resolveValueWithFacets(
      FacetAttribute attribute, Set<IG5Type> types, TypeFacetValidator.ValidationResult validationResult,
      EStructuralFeature defaultFeature,
      EStructuralFeature valueEFeature,
      Namespace namespace,
      Collection<? extends IEnvironmentType> environmentTypes,
      AccessRestriction accessRestriction,
      MddGeneratorServices services) {

    if (attribute.getDefaultValue() != null) {
      // The declared default is parsed against valueEFeature with the value facets passed in,
      // unlike resolveValue, which uses defaultFeature.
      Value value = services.createValueWithFacetList(
          attribute.getDefaultValue(),
          attribute,
          valueEFeature,
          types,
          namespace,
          validationResult.valueFacets,
          environmentTypes,
          accessRestriction);
      if (value != null) {
        return new ResolvedValue(value, types);
      } else {
        value = services.createDefaultValue(types, namespace);
        if (value != null) {
          // The facets are converted with forImplicitValue because this value was not written by
          // the user.
          List typeFacets =
              StreamSupport.stream(validationResult.valueFacets)
                  .map(IValueFacetRtMetadata::forImplicitValue)
                  .collect(Collectors.toList());
          try {
            // A facet violation on this fallback is not reported, and the value without facets is
            // kept.
            value = services.getValidator().applyFacets(typeFacets, value);
          } catch (FacetViolationsException e) {
            // keep the value without facets
          }
          if (value != null) {
            return new ResolvedValue(value, types);
          }
        }
      }
    } else {
      // With no declared default, the value comes from createReferenceValue, built from the types
      // and both features.
      Value value = services.createReferenceValue(types, attribute, defaultFeature, valueEFeature,
            namespace);
      if (value != null) {
        List typeFacets =
            StreamSupport.stream(validationResult.valueFacets)
                .map(IValueFacetRtMetadata::forImplicitValue)
                .collect(Collectors.toList());
        try {
          // If applyFacets throws, the assignment never happens, so value still holds the
          // reference value without facets. The violations are reported on defaultFeature as one
          // uncapitalized, comma-joined list.
          value = services.getValidator().applyFacets(typeFacets, value);
        } catch (FacetViolationsException e) {
          String list = StreamSupport.stream(e.violations)
              .map(G5Strings::uncapitalize)
              .collect(Collectors.joining(", "));
          String message = IMessageList.Messages.default_value_facet_violation(list);
          services.getDiagnostics().report(attribute, defaultFeature, message);
        }
        if (value != null) {
          return new ResolvedValue(value, types);
        }
      }
    }

    // The final fallback widens the type set so the undefined value fits. For example, {Number}
    // becomes {Number, Undefined}.
    return new ResolvedValue(ValueRtMetadataFactory.UNDEFINED,
        G5TypeSet.builder()
            .addAll(types)
            .add(UndefinedG5Type.INSTANCE)
            .build());
  }

  /**
   * The result of the value resolution.
   */
  public static final class ResolvedValue {
    public final Value value;
    /**
     * The same set that was passed in, except for the final fallback in resolveValueWithFacets,
     * where the undefined type is added.
     */
    public final Set<IG5Type> types;

    public ResolvedValue(Value value, Set<IG5Type> types) {
      this.value = value;
      this.types = types;
    }
  }

  private ValueResolver() {
    //private to prevent all instantiations
  }
}
