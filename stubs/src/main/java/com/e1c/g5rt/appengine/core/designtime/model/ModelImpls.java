// Stand-in for the platform's generated implementations of the design-time model; getters read the EMF features.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.appengine.core.designtime.model.utils.DesigntimeModelUtils;
import com.e1c.g5rt.appengine.core.designtime.source.project.ModuleInfo;
import com.e1c.g5rt.appengine.core.mdd.common.localization.LanguageCodeG5Enum;
import com.e1c.g5rt.appengine.core.mdd.common.localization.LocalizationInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Term;

import java.math.BigDecimal;
import java.util.UUID;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

final class ModelImpls
{
	abstract static class ElementImpl extends ModelObject implements NamedModelElement
	{
		ElementImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public String getName()
		{
			return (String)get("name");
		}

		public void setName(String name)
		{
			set("name", name);
		}

		String getNameRu()
		{
			return get("nameRu", getName());
		}

		public UUID getId()
		{
			return (UUID)get("id");
		}

		/** The names in the namespace of the nearest enclosing design element (this one's own for an element). */
		public QNames getQNames()
		{
			DesignElementModel element = DesigntimeModelUtils.toDesignElement(this);
			if (element == null)
			{
				throw new IllegalStateException(eClass().getName() + " " + getName() + " is not in a design element");
			}
			return QNames.create(element.getNamespaceTerm(), getName(), getNameRu());
		}

		public Term getDisplayName()
		{
			return Term.term(getName(), getNameRu());
		}
	}

	abstract static class DesignElementImpl extends ElementImpl implements DesignElementModel
	{
		DesignElementImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public Term getElementType()
		{
			return (Term)get("elementType");
		}

		@Override
		public NamespaceTerm getNamespaceTerm()
		{
			return (NamespaceTerm)get("namespaceTerm");
		}

		public NamespaceTerm getNamespaces()
		{
			return getNamespaceTerm();
		}

		@Override
		public QNames getOwnerQNames()
		{
			return DesigntimeModelUtils.getOwnerModel(this).getQNames();
		}

		@Override
		public QName getDefinition()
		{
			return getQNames().en();
		}

		@Override
		public EList<ImportedModule> getImports()
		{
			return list("imports");
		}

		@Override
		public EList<Attribute> getAttributes()
		{
			return list("attributes");
		}

		@Override
		public EList<HandlerBearingElement> getHandlers()
		{
			return list("handlers");
		}

		@Override
		public boolean hasEnvironment()
		{
			return get("environment") != null;
		}

		@Override
		public EEnvironmentKind getEnvironmentKind()
		{
			return get("environment", EEnvironmentKind.CLIENT_AND_SERVER);
		}

		@Override
		public IG5Type getG5Type()
		{
			return (IG5Type)get("g5Type");
		}
	}

	static class NativeObjectImpl extends DesignElementImpl implements NativeModelObject
	{
		NativeObjectImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public VisibilityScope getVisibilityScope()
		{
			return (VisibilityScope)get("visibilityScope");
		}

		@Override
		public Term getTerm()
		{
			return getDisplayName();
		}
	}

	static final class ModelRootImpl extends NativeObjectImpl implements DesignModelRoot
	{
		ModelRootImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public String getTypeId()
		{
			return getQNames().enName();
		}
	}

	static final class ModuleBuilderImpl extends NativeObjectImpl implements ModuleDescriptorBuilder
	{
		private static final Term MODULE_TYPE = Term.term("Module", "Модуль");

		ModuleBuilderImpl(EClass eClass)
		{
			super(eClass);
		}

		/** Also names the module after the category and makes it an element of the type Module. */
		@Override
		public void setCategory(TypeCategory category)
		{
			set("ownerType", category);
			set("elementType", MODULE_TYPE);
			set("name", category.getQNames().enName());
			set("nameRu", category.getQNames().ruName());
		}

		@Override
		public void setInfo(ModuleInfo info)
		{
			set("moduleInfo", info);
		}

		@Override
		public void setNamespace(Namespace namespace)
		{
			set("namespaceTerm", NamespaceTerm.create(namespace));
		}

		@Override
		public void setTerm(NamespaceTerm term)
		{
			set("namespaceTerm", term);
		}

		@Override
		public TypeCategory getOwnerType()
		{
			return (TypeCategory)get("ownerType");
		}

		@Override
		public Namespace getNamespace()
		{
			return getNamespaceTerm().en();
		}

		@Override
		public ModuleInfo getModuleInfo()
		{
			return (ModuleInfo)get("moduleInfo");
		}
	}

	static final class ExternalObjectImpl extends DesignElementImpl implements ExternalObjectModel
	{
		ExternalObjectImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public String getNativePackage()
		{
			return (String)get("nativePackage");
		}

		@Override
		public String getNamespaceName()
		{
			return getNativePackage();
		}
	}

	static final class ProjectImpl extends ElementImpl implements ObjectModel
	{
		ProjectImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public void setId(UUID id)
		{
			set("id", id);
		}

		@Override
		public Term getDisplayName()
		{
			String title = getTitle();
			return title == null || title.isEmpty() ? super.getDisplayName() : Term.term(title, title);
		}

		@Override
		public String getTitle()
		{
			return (String)get("title");
		}

		@Override
		public void setTitle(String title)
		{
			set("title", title);
		}

		@Override
		public String getDescription()
		{
			return (String)get("description");
		}

		@Override
		public void setDescription(String description)
		{
			set("description", description);
		}

		@Override
		public String getDeveloper()
		{
			return (String)get("developer");
		}

		@Override
		public void setDeveloper(String developer)
		{
			set("developer", developer);
		}

		@Override
		public String getVersion()
		{
			return (String)get("version");
		}

		@Override
		public void setVersion(String version)
		{
			set("version", version);
		}

		@Override
		public String getMinVersion()
		{
			return (String)get("minVersion");
		}

		@Override
		public void setMinVersion(String minVersion)
		{
			set("minVersion", minVersion);
		}

		@Override
		public String getCompatibilityModePresentation()
		{
			return (String)get("compatibilityMode");
		}

		@Override
		public void setCompatibilityMode(String presentation)
		{
			set("compatibilityMode", presentation);
		}

		@Override
		public LanguageCodeG5Enum getDefaultLanguage()
		{
			return (LanguageCodeG5Enum)get("defaultLanguage");
		}

		@Override
		public void setDefaultLanguage(LanguageCodeG5Enum language)
		{
			set("defaultLanguage", language);
		}

		@Override
		public EList<LanguageCodeG5Enum> getLocalizationLanguages()
		{
			return list("localizationLanguages");
		}
	}

	static final class AttributeImpl extends ElementImpl implements FacetAttribute, FeatureBinding, MetadataAttribute
	{
		AttributeImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public G5TypeSet getTypeSet()
		{
			return (G5TypeSet)get("type");
		}

		@Override
		public G5TypeSet getTypes()
		{
			return getTypeSet();
		}

		@Override
		public boolean isExempt()
		{
			return (Boolean)get("exempt");
		}

		@Override
		public boolean isMultiple()
		{
			return (Boolean)get("multiple");
		}

		@Override
		public boolean allowsDuplicateId()
		{
			return (Boolean)get("allowDuplicateId");
		}

		@Override
		public Boolean isIndexed()
		{
			return (Boolean)get("indexed");
		}

		@Override
		public Facets getArrayFacets()
		{
			return (Facets)get("arrayFacets");
		}

		@Override
		public Facets getItemFacets()
		{
			return (Facets)get("itemFacets");
		}

		@Override
		public Object getDefaultValue()
		{
			return get("defaultValue");
		}
	}

	static final class PropertyImpl extends ElementImpl implements FeatureKey
	{
		PropertyImpl(EClass eClass)
		{
			super(eClass);
		}
	}

	static final class ModuleDescriptorImpl extends ModelObject implements ModuleDescriptor
	{
		ModuleDescriptorImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public Namespace getNamespace()
		{
			return (Namespace)get("namespace");
		}

		@Override
		public EList<ImportedModule> getUsings()
		{
			return list("usings");
		}
	}

	static final class ImportedModuleImpl extends ModelObject implements ImportedModule
	{
		ImportedModuleImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public Namespace getNamespace()
		{
			return (Namespace)get("namespace");
		}
	}

	static final class LocalizedDefinitionImpl extends ModelObject implements LocalizedDefinition
	{
		LocalizedDefinitionImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public LocalizationInfo getLocalizationInfo()
		{
			return (LocalizationInfo)get("localizationInfo");
		}

		@Override
		public String getLocalizationKey()
		{
			return String.valueOf(getLocalizationInfo());
		}
	}

	static final class HandlerImpl extends ModelObject implements HandlerBearingElement
	{
		HandlerImpl(EClass eClass)
		{
			super(eClass);
		}

		/** The event: the "event" feature, else the name of the feature that holds the handler. */
		@Override
		public String getEvent()
		{
			String event = (String)get("event");
			return event != null || eContainingFeature() == null ? event : eContainingFeature().getName();
		}

		@Override
		public String getHandlerName()
		{
			return get("handlerName", "");
		}
	}

	static final class FacetsImpl extends ModelObject implements Facets
	{
		FacetsImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public DefaultValuePolicy getDefaultValuePolicy()
		{
			return (DefaultValuePolicy)get("defaultValuePolicy");
		}

		@Override
		public StringFacet getStringFacet()
		{
			return (StringFacet)get("stringFacet");
		}

		@Override
		public NumberFacet getNumberFacet()
		{
			return (NumberFacet)get("numberFacet");
		}
	}

	static final class ValuePolicyImpl extends ModelObject implements Facets.DefaultValuePolicy
	{
		ValuePolicyImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public CheckPolicy getPolicy()
		{
			return get("policy", CheckPolicy.ALLOW);
		}
	}

	static final class StringFacetImpl extends ModelObject implements StringFacet
	{
		StringFacetImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public int getMaxLength()
		{
			return (Integer)get("maxLength");
		}

		@Override
		public LimitsControl getLengthControl()
		{
			return get("lengthControl", LimitsControl.RAISE_ERROR);
		}
	}

	static final class NumberFacetImpl extends ModelObject implements NumberFacet
	{
		NumberFacetImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public int getIntegerPartLength()
		{
			return (Integer)get("integerPartLength");
		}

		@Override
		public int getFractionalPartLength()
		{
			return (Integer)get("fractionalPartLength");
		}

		@Override
		public BigDecimal getMaxValue()
		{
			return (BigDecimal)get("maxValue");
		}

		@Override
		public BigDecimal getMinValue()
		{
			return (BigDecimal)get("minValue");
		}

		@Override
		public LimitsControl getLimitValuesControl()
		{
			return get("limitValuesControl", LimitsControl.RAISE_ERROR);
		}

		@Override
		public LimitsControl getPrecisionControl()
		{
			return get("precisionControl", LimitsControl.CORRECT);
		}
	}

	abstract static class ValueImpl extends ModelObject
	{
		ValueImpl(EClass eClass)
		{
			super(eClass);
		}

		public IG5Type getType()
		{
			return (IG5Type)get("type");
		}
	}

	static final class CollectionValueImpl extends ValueImpl implements CollectionValue
	{
		CollectionValueImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public EList<Object> getItems()
		{
			return list("items");
		}
	}

	static final class SetValueImpl extends ValueImpl implements SetValue
	{
		SetValueImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public EList<Object> getItems()
		{
			return list("items");
		}
	}

	static final class MapValueImpl extends ValueImpl implements MapValue
	{
		MapValueImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public EList<MapEntry> getEntries()
		{
			return list("entries");
		}
	}

	static final class MapEntryImpl extends ModelObject implements MapEntry
	{
		MapEntryImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public Object getKey()
		{
			return get("key");
		}

		@Override
		public Object getValue()
		{
			return get("value");
		}
	}

	static class RangeValueImpl extends ValueImpl implements RangeValue
	{
		RangeValueImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public Object getFrom()
		{
			return get("from");
		}

		@Override
		public Object getTo()
		{
			return get("to");
		}
	}

	static final class ClosedRangeValueImpl extends RangeValueImpl implements ClosedRangeValue
	{
		ClosedRangeValueImpl(EClass eClass)
		{
			super(eClass);
		}
	}

	private ModelImpls()
	{
	}
}
