// Stand-in for the platform's factory of design-time model objects; what this module and the host's project loader call.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.appengine.core.designtime.model.ModelPackage.Literals;

import com.e1c.g5rt.appengine.core.mdd.common.localization.LocalizationInfo;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Creates the model objects; their features are then set with eSet(ModelPackage.Literals.X, value) (or the typed
 * setters some interfaces have), and contained objects are added to the lists of their owners.
 * {@link #create(EClass)} also creates instances of classes made elsewhere that extend a class of ModelPackage.
 */
public class DesignModelFactory
{
	public static final DesignModelFactory INSTANCE = new DesignModelFactory();

	/** The factory of default facets. */
	public static final DesignModelFactory DEFAULT_FACTORY = INSTANCE;

	/** The factory of module builders. */
	public static final DesignModelFactory moduleBuilderFactory = INSTANCE;

	protected DesignModelFactory()
	{
	}

	public EObject create(EClass eClass)
	{
		return ModelObject.create(eClass);
	}

	public ObjectModel createObjectModel()
	{
		return new ModelImpls.ProjectImpl(Literals.PROJECT);
	}

	public DesignModelRoot createDesignModelRoot()
	{
		return new ModelImpls.ModelRootImpl(Literals.MODEL_ROOT);
	}

	public ExternalObjectModel createExternalObjectModel()
	{
		return new ModelImpls.ExternalObjectImpl(Literals.EXTERNAL_OBJECT);
	}

	public ModuleDescriptorBuilder createModuleBuilder()
	{
		return new ModelImpls.ModuleBuilderImpl(Literals.MODULE_BUILDER);
	}

	public ModuleDescriptor createModuleDescriptor(Namespace namespace)
	{
		ModuleDescriptor result = new ModelImpls.ModuleDescriptorImpl(Literals.MODULE_DESCRIPTOR);
		result.eSet(Literals.MODULE_DESCRIPTOR__NAMESPACE, namespace);
		return result;
	}

	public ImportedModule createImportedModule(Namespace namespace)
	{
		ImportedModule result = new ModelImpls.ImportedModuleImpl(Literals.IMPORTED_MODULE);
		result.eSet(Literals.IMPORTED_MODULE__NAMESPACE, namespace);
		return result;
	}

	public LocalizedDefinition createLocalizedDefinition(LocalizationInfo info)
	{
		LocalizedDefinition result = new ModelImpls.LocalizedDefinitionImpl(Literals.LOCALIZED_DEFINITION);
		result.eSet(Literals.LOCALIZED_DEFINITION__LOCALIZATION_INFO, info);
		return result;
	}

	public FacetAttribute createAttribute()
	{
		return new ModelImpls.AttributeImpl(Literals.ATTRIBUTE);
	}

	/**
	 * A handler to add to the element's handlers (or to a handler feature of a subclass).
	 */
	public HandlerBearingElement createHandler(String event, String handlerName)
	{
		HandlerBearingElement result = new ModelImpls.HandlerImpl(Literals.HANDLER);
		result.eSet(Literals.HANDLER__EVENT, event);
		result.eSet(Literals.HANDLER__HANDLER_NAME, handlerName);
		return result;
	}

	public Facets createFacets()
	{
		return new ModelImpls.FacetsImpl(Literals.FACETS);
	}

	public Facets.DefaultValuePolicy createDefaultValuePolicy(CheckPolicy policy)
	{
		Facets.DefaultValuePolicy result = new ModelImpls.ValuePolicyImpl(Literals.VALUE_POLICY);
		result.eSet(Literals.VALUE_POLICY__POLICY, policy);
		return result;
	}

	public StringFacet createStringFacet()
	{
		return new ModelImpls.StringFacetImpl(Literals.STRING_FACET);
	}

	public NumberFacet createNumberFacet()
	{
		return new ModelImpls.NumberFacetImpl(Literals.NUMBER_FACET);
	}

	/**
	 * The number facet of a number attribute that sets none: 20 integer and 10 fractional digits, no limits.
	 */
	public NumberFacet createDefault()
	{
		NumberFacet result = createNumberFacet();
		result.eSet(Literals.NUMBER_FACET__INTEGER_PART_LENGTH, 20);
		result.eSet(Literals.NUMBER_FACET__FRACTIONAL_PART_LENGTH, 10);
		return result;
	}

	public CollectionValue createCollectionValue(IG5Type type, Collection<?> items)
	{
		CollectionValue result = new ModelImpls.CollectionValueImpl(Literals.COLLECTION_VALUE);
		result.eSet(Literals.VALUE__TYPE, type);
		result.getItems().addAll(items);
		return result;
	}

	public SetValue createSetValue(IG5Type type, Collection<?> items)
	{
		SetValue result = new ModelImpls.SetValueImpl(Literals.SET_VALUE);
		result.eSet(Literals.VALUE__TYPE, type);
		result.getItems().addAll(items);
		return result;
	}

	/**
	 * An empty map; entries from {@link #createMapEntry(Object, Object)} are added to getEntries().
	 */
	public MapValue createMapValue(IG5Type type)
	{
		MapValue result = new ModelImpls.MapValueImpl(Literals.MAP);
		result.eSet(Literals.VALUE__TYPE, type);
		return result;
	}

	public MapEntry createMapEntry(Object key, Object value)
	{
		MapEntry result = new ModelImpls.MapEntryImpl(Literals.MAP_ENTRY);
		result.eSet(Literals.MAP_KEY, key);
		result.eSet(Literals.MAP_VALUE, value);
		return result;
	}

	/** A range; a null bound is open. */
	public RangeValue createRangeValue(IG5Type type, Object from, Object to)
	{
		return fillRange(new ModelImpls.RangeValueImpl(Literals.RANGE_VALUE), type, from, to);
	}

	public ClosedRangeValue createClosedRangeValue(IG5Type type, Object from, Object to)
	{
		return fillRange(new ModelImpls.ClosedRangeValueImpl(Literals.CLOSED_RANGE_VALUE), type, from, to);
	}

	private static <T extends RangeValue> T fillRange(T range, IG5Type type, Object from, Object to)
	{
		range.eSet(Literals.VALUE__TYPE, type);
		range.eSet(Literals.RANGE_FROM, from);
		range.eSet(Literals.RANGE_TO, to);
		return range;
	}
}
