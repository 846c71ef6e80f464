/*
 * Produces a Value for a model attribute, taken from an explicit source or else from a default. An
 * explicit source is handled by the first injected resolver, in the set's iteration order, that
 * accepts it. The result must then conform to the allowed types, be available in the target
 * environments and pass the value facets, and any problem is reported against the record and
 * attribute. Defaults come from the injected TypeValueFactory set. Services are wrapped in a
 * ContextWrapper bound to the namespace before any resolver or factory sees them.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.commons.di.DesignTimeQualifier;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.YamlFeatures;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.TypeValueFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.validation.EnvironmentAvailability;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypesFormatter;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.facets.FacetViolationsException;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.utils.common.G5Strings;
import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

@DesignTimeQualifier
public class ValueResolver
{
	/**
	 * This denial is combined with the caller's restriction via orElse whenever value facets are
	 * present.
	 */
	private final AccessRestriction bindingError =
			AccessRestriction.denied(IMessageList.Messages.data_bindings_are_not_allowed_for_structure_field_with_facets()); 
	/**
	 * Written with the fully qualified name because the resolver interface has the same simple
	 * name as this class.
	 */
	private final Set<com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver<?>> valueResolvers;
	private final Set<TypeValueFactory> implicitValueProviders;
	
	@Inject
	public ValueResolver(Set<com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver<?>> valueResolvers,
			Set<TypeValueFactory> implicitValueProviders)
	{
		this.valueResolvers = valueResolvers;
		this.implicitValueProviders = implicitValueProviders;		
	}
	
	/**
	 * Falls back to requireImplicitValue when source is null, and also when the explicit path
	 * returns null, for example after reporting a type mismatch. A rejected explicit value is thus
	 * replaced by the default, and IllegalArgumentException is thrown when no default exists.
	 */
	public Value generateValue(@Nullable Object source,
			EObject record, EStructuralFeature attribute, Set<IG5Type> allowedTypes, Namespace namespace,
			List<IValueFacetRtMetadata> valueFacets, Collection<? extends IEnvironmentType> environmentTypes,
			AccessRestriction restriction, MddGeneratorServices services)
	{
		Value value;
		if (source != null)
		{
			value = generateValueWithFacets(source, record, attribute, allowedTypes, namespace, valueFacets,
					environmentTypes, restriction, services);
			if (value != null)
			{
				return value;
			}
		}
		
		return requireImplicitValue(allowedTypes, namespace, services);
	}

	@Nullable
	public Value generateValueWithFacets(Object source, EObject record,
			EStructuralFeature attribute, Set<IG5Type> allowedTypes, Namespace namespace,
			Collection<IValueFacetRtMetadata> valueFacets, 
			Collection<? extends IEnvironmentType> environmentTypes, AccessRestriction restriction,
			MddGeneratorServices services)
	{
		// Passing an already built Value as the source is an IllegalStateException.
		Preconditions.checkNotNull(source);
		if (source instanceof Value)
		{
			throw new IllegalStateException();
		}
		DescriptorGenerator.ContextWrapper wrapper = wrapServices(services, namespace);
		for (com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver resolver : valueResolvers)
		{
			// Only the first accepting resolver is used: every path inside the try either returns
			// or falls into the catch, which also returns.
			if (!resolver.accepts(source))
			{
				continue;
			}
			try
			{
				AccessRestriction effectiveAccess = restriction;
				// Values with facets must not be bound to data
				if (!valueFacets.isEmpty())
				{
					effectiveAccess = effectiveAccess.orElse(bindingError);
				}
				Value value = resolver.resolve(source, record, attribute, allowedTypes, environmentTypes,
						effectiveAccess, wrapper);
				if (value == null)
				{
					return null;
				}
				// The diagnostic shows the allowed types' signature in the services' language.
				// Returning null sends generateValue on to the default.
				if (!value.conformsTo(allowedTypes))
				{
					services.getDiagnostics().report(
						record, attribute, IMessageList.Messages.invalid_default_value_type(
							G5TypesFormatter.getSignature(allowedTypes, services.getLanguage())));
						return null;
					}
				if (!EnvironmentAvailability.checkAvailability(record, attribute, value.getValueType(),
						environmentTypes, services))
				{
					return null;
				}
				List facets = StreamSupport.stream(valueFacets)
						.map(IValueFacetRtMetadata::forValue).collect(Collectors.toList());
				try
				{
					// If the facets are violated, the messages are uncapitalized and joined. For
					// example, "Too long" and "Not positive" become "too long, not positive". The
					// value as it was before applyFacets is still returned.
					value = services.getValidator().applyFacets(facets, value);
				}
				catch (FacetViolationsException e)
				{
					String violations = StreamSupport.stream(e.violations)
						.map(G5Strings::uncapitalize)
						.collect(Collectors.joining(", "));
						String message = IMessageList.Messages.value_facet_violation(violations);
						services.getDiagnostics().report(record, attribute, message);
					}
				return value;
			}
			catch (TypesLoopException e)
			{
				// The types taking part in the loop are rendered and joined with " -> " for the
				// diagnostic.
				String loopDescription = StreamSupport.stream(e.getTypes())
					.map(services::typePresentation)
					.collect(Collectors.joining(" -> "));
				services.getDiagnostics().report(record, attribute, 
						IMessageList.Messages.value_loop(loopDescription));
				return null;
			}
		}
		// Reached only when no resolver accepts the source.
		throw new IllegalStateException("Incompatible value " + source + " of class " + source.getClass().getName());
	}
	
	// Reuses the given services if they already wrap the same namespace
	private static DescriptorGenerator.ContextWrapper wrapServices(MddGeneratorServices services,
			Namespace namespace)
	{
		// Reuses the wrapper only when it is bound to the same namespace. Otherwise it wraps the
		// given services again, even if they are already a wrapper for another namespace.
		if (services instanceof DescriptorGenerator.ContextWrapper)
		{
			DescriptorGenerator.ContextWrapper contextWrapper = (DescriptorGenerator.ContextWrapper) services;
			if (namespace.equals(contextWrapper.getNamespace()))
			{
				return contextWrapper;
			}
		}
		return new DescriptorGenerator.ContextWrapper(services, namespace);
	}

	/**
	 * Passes the record and both attributes, so a missing default or a loop is reported as a
	 * diagnostic instead of being thrown.
	 */
	@Nullable
	public Value generateFromFeatures(Set<IG5Type> allowedTypes, EObject record,
			EStructuralFeature typeRefAttr, EStructuralFeature descriptorEntryAttr, Namespace namespace,
			MddGeneratorServices services)
	{
		return generateImplicitValue(allowedTypes, record, typeRefAttr, descriptorEntryAttr,
				new DescriptorGenerator.ContextWrapper(services, namespace));
	}
	
	public Value requireImplicitValue(Set<IG5Type> types, Namespace namespace, MddGeneratorServices services)
	{
		Value implicitValue = findImplicitValue(types, namespace, services);
		if (implicitValue != null)
		{
			return implicitValue;
		}
		throw new IllegalArgumentException("There is no implicit value for types " + types);
	}
	
	/**
	 * With no record, nothing is reported, and a TypesLoopException raised by a factory propagates
	 * to the caller.
	 */
	@Nullable
	public Value findImplicitValue(Set<IG5Type> types, Namespace namespace, MddGeneratorServices services)
	{
		return generateImplicitValue(types, null, null, null,
				new DescriptorGenerator.ContextWrapper(services, namespace));
	}

	@Nullable
	private Value generateImplicitValue(Set<IG5Type> allowedTypes, @Nullable EObject record,
			@Nullable EStructuralFeature typeAttr, @Nullable EStructuralFeature descriptorEntryAttr,
			DescriptorGenerator.ContextWrapper services)
	{
		// An empty set, or any set containing Undefined, yields UNDEFINED. For example,
		// {Undefined, Number} gives UNDEFINED.
		if (allowedTypes.isEmpty() || allowedTypes.contains(UndefinedG5Type.INSTANCE))
		{
			return ValueRtMetadataFactory.UNDEFINED;
		}
		// Only a single allowed type is looked up in the factories. Two or more types without
		// Undefined fall through to the diagnostics below and null.
		if (allowedTypes.size() == 1)
		{
			IG5Type type = allowedTypes.iterator().next();
			// The raw-instance diagnostic needs a record, and generation continues after it.
			if (IG5Type.hasUnknownParams(type) && record != null)
			{
				services.getDiagnostics().report(record, typeAttr, IMessageList.Messages.raw_instance());
			}
			for (TypeValueFactory valueFactory : implicitValueProviders)
			{
				if (valueFactory.isApplicable(type))
				{
					try
					{
						// A set, non-null descriptor entry selects the record-aware factory
						// overload. A null result moves on to the next applicable factory.
						boolean hasExplicitType = record != null && descriptorEntryAttr != null
								&& record.eIsSet(descriptorEntryAttr) && record.eGet(descriptorEntryAttr) != null;
						if (hasExplicitType)
						{
							Value value = valueFactory.createValue(type, record, typeAttr, services);
							if (value != null)
							{
								return value;
							}
						}
						else
						{
							Value value = valueFactory.createValue(type, services);
							if (value != null)
							{
								return value;
							}
						}
					}
					catch (TypesLoopException e)
					{
						// Without a record there is nothing to attach a diagnostic to, so the loop
						// exception is rethrown.
						if (record == null)
						{
							throw e;
						}
						String loopDescription = StreamSupport.stream(e.getTypes())
								.map(services::typePresentation)
								.collect(Collectors.joining(" -> "));
						services.getDiagnostics().report(record, typeAttr,
								IMessageList.Messages.implicit_loop(loopDescription));
						return null;
					}
				}
			}
		}
		// A missing default is reported only when the YAML record specified the type or the
		// descriptor entry; otherwise null is returned silently. The message wording depends on
		// whether one type or several are allowed.
		if (record != null && (YamlFeatures.isSpecified(record, typeAttr)
				|| YamlFeatures.isSpecified(record, descriptorEntryAttr)))
		{
			if (allowedTypes.size() == 1)
			{
				services.getDiagnostics().report(record, typeAttr,
						IMessageList.Messages.there_is_no_default_value_for_type__0(
							services.typePresentation(allowedTypes.iterator().next()),
							services.typePresentation(UndefinedG5Type.INSTANCE)));
			}
			else
			{
				services.getDiagnostics().report(record, typeAttr,
						IMessageList.Messages.there_is_no_default_value_for_types__0(
							services.collectionPresentation(allowedTypes),
							services.typePresentation(UndefinedG5Type.INSTANCE)));
			}
		}
		return null;
	}
}
