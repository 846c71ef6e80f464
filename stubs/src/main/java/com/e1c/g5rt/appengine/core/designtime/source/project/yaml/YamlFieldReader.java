// Stand-in for the platform's reader of a YAML mapping into the features of a model object; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project.yaml;

import com._1c.g5.dsl.yaml.yaml.KeyValuePair;
import com._1c.g5.dsl.yaml.yaml.Mapping;
import com._1c.g5.dsl.yaml.yaml.Node;
import com._1c.g5.dsl.yaml.yaml.Scalar;
import com._1c.g5.dsl.yaml.yaml.Sequence;
import com.e1c.annotations.Nullable;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeContext;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Sets the features of an object from the pairs of a mapping: a key names a feature (by its name or its YAML
 * names); a scalar is converted to the feature's data type, a mapping becomes a contained object of the
 * reference's class, a sequence fills a many-valued feature. Problems go to the collector with the node concerned;
 * an unknown key is one only in strict mode.
 */
public final class YamlFieldReader
{
	/**
	 * How to read: reader settings, whether unknown keys are errors, the design-time context and the namespace
	 * names are read in.
	 */
	public static final class Options
	{
		final Map<String, String> settings;
		final boolean strict;
		final DesigntimeContext context;
		final Namespace namespace;

		public Options(@Nullable Map<String, String> settings, boolean strict, DesigntimeContext context,
			Namespace namespace)
		{
			this.settings = settings == null ? Collections.emptyMap() : ImmutableMap.copyOf(settings);
			this.strict = strict;
			this.context = Objects.requireNonNull(context);
			this.namespace = namespace;
		}
	}

	private final XCoreYamlDiagnosticsCollector diagnostics;
	private final Options options;

	public YamlFieldReader(XCoreYamlDiagnosticsCollector diagnostics, Options options)
	{
		this.diagnostics = Objects.requireNonNull(diagnostics);
		this.options = Objects.requireNonNull(options);
	}

	/**
	 * Reads the document's root mapping into the object, which stands under {@code rootKey} in {@code source}.
	 */
	public void read(YamlDocument document, EObject target, String rootKey, SourceFile source)
	{
		readMapping(document.getRoot(), target, rootKey, source);
	}

	private void readMapping(Mapping mapping, EObject target, String path, SourceFile source)
	{
		SourceAdapter adapter = ownAdapter(target, source);
		for (KeyValuePair pair : mapping.getElements())
		{
			String key = pair.getKey().getValue();
			EStructuralFeature feature = key == null ? null : findFeature(target.eClass(), key);
			if (feature == null)
			{
				if (options.strict)
				{
					diagnostics.addError(pair, "Unknown field '" + key + "' in " + path);
				}
				continue;
			}
			adapter.addWrittenKey(feature.getName());
			Node value = pair.getValue();
			String place = path + "." + key;
			if (value instanceof Sequence)
			{
				if (!feature.isMany())
				{
					diagnostics.addError(value, "A single value is expected for " + place);
					continue;
				}
				@SuppressWarnings("unchecked")
				List<Object> values = (List<Object>)target.eGet(feature);
				List<Node> items = ((Sequence)value).getItems();
				for (int i = 0; i < items.size(); i++)
				{
					Object item = convert(items.get(i), feature, place + "[" + i + "]", source);
					if (item != null)
					{
						values.add(item);
					}
				}
			}
			else if (value != null)
			{
				Object converted = convert(value, feature, place, source);
				if (converted != null)
				{
					if (feature.isMany())
					{
						@SuppressWarnings("unchecked")
						List<Object> values = (List<Object>)target.eGet(feature);
						values.add(converted);
					}
					else
					{
						target.eSet(feature, converted);
					}
				}
			}
		}
	}

	@Nullable
	private Object convert(Node node, EStructuralFeature feature, String place, SourceFile source)
	{
		if (node instanceof Mapping)
		{
			if (!(feature instanceof EReference) || !((EReference)feature).isContainment())
			{
				diagnostics.addError(node, "A single value is expected for " + place);
				return null;
			}
			EClass type = ((EReference)feature).getEReferenceType();
			if (type.isAbstract() || type.isInterface())
			{
				diagnostics.addError(node, "The object for " + place + " cannot be written in YAML");
				return null;
			}
			EObject child = type.getEPackage().getEFactoryInstance().create(type);
			readMapping((Mapping)node, child, place, source);
			return child;
		}
		if (!(node instanceof Scalar))
		{
			diagnostics.addError(node, "A value is expected for " + place);
			return null;
		}
		String text = ((Scalar)node).getValue();
		if (text == null)
		{
			return null;
		}
		if (!(feature.getEType() instanceof EDataType))
		{
			diagnostics.addError(node, "An object is expected for " + place);
			return null;
		}
		EDataType dataType = (EDataType)feature.getEType();
		if (dataType == EcorePackage.Literals.EJAVA_OBJECT)
		{
			return text;
		}
		try
		{
			return EcoreUtil.createFromString(dataType, text);
		}
		catch (RuntimeException e)
		{
			diagnostics.addError(node, "Wrong value '" + text + "' for " + place + ": a "
				+ options.context.getType(dataType).getSignature(LangAlias.DEFAULT) + " is expected");
			return null;
		}
	}

	private static SourceAdapter ownAdapter(EObject target, SourceFile source)
	{
		for (Adapter adapter : target.eAdapters())
		{
			if (adapter instanceof SourceAdapter)
			{
				return (SourceAdapter)adapter;
			}
		}
		SourceAdapter adapter = new SourceAdapter(source);
		target.eAdapters().add(adapter);
		return adapter;
	}

	@Nullable
	private static EStructuralFeature findFeature(EClass eClass, String key)
	{
		EStructuralFeature feature = eClass.getEStructuralFeature(key);
		if (feature != null)
		{
			return feature;
		}
		for (EStructuralFeature candidate : eClass.getEAllStructuralFeatures())
		{
			QNames names = YamlAnnotationUtils.getQNames(candidate);
			if (names != null && names.hasName(key))
			{
				return candidate;
			}
		}
		return null;
	}
}
