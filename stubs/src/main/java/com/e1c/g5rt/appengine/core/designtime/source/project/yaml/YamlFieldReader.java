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
import com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model.XCoreYamlModel;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EAnnotation;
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
 * reference's class, a sequence fills a many-valued feature; a scalar for a feature open to any object (a
 * structure's field) becomes a plain BindableValue read by the feature's possible types. Problems go to the
 * collector with the node concerned; an unknown key is one only in strict mode.
 */
public final class YamlFieldReader
{
	/** The annotation of a feature open to any object that holds its possible types, signatures joined by '|'. */
	private static final String POSSIBLE_TYPES = "http://www.1c.ru/g5/designer/project/PossibleTypes";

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
		if (feature.getEType() == EcorePackage.Literals.EOBJECT)
		{
			Object value = readByPossibleTypes(node, text, feature, place);
			if (value == null)
			{
				return null;
			}
			EObject plain = XCoreYamlModel.create(XCoreYamlModel.BINDABLE_VALUE);
			plain.eSet(XCoreYamlModel.BINDABLE_VALUE__VALUE, value);
			return plain;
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

	/**
	 * The text as the first data type among the feature's possible types that takes it (String last), or the text
	 * itself when none of them is a data type.
	 */
	@Nullable
	private Object readByPossibleTypes(Node node, String text, EStructuralFeature feature, String place)
	{
		EAnnotation annotation = feature.getEAnnotation(POSSIBLE_TYPES);
		String signature = annotation == null ? null : annotation.getDetails().get("value");
		List<EDataType> dataTypes = new ArrayList<>();
		for (String name : signature == null ? List.<String>of() : simpleTypeNames(signature))
		{
			for (DesigntimeContext.Entry entry : options.context.findEntries(NamespaceUtils.parseFullName(name)))
			{
				if (entry.classifier instanceof EDataType)
				{
					dataTypes.add((EDataType)entry.classifier);
				}
			}
		}
		if (dataTypes.isEmpty())
		{
			return text;
		}
		dataTypes.sort(Comparator.comparing(type -> type == EcorePackage.Literals.ESTRING));
		for (EDataType dataType : dataTypes)
		{
			try
			{
				return EcoreUtil.createFromString(dataType, text);
			}
			catch (RuntimeException e)
			{
				// not of this type: the next one
			}
		}
		diagnostics.addError(node, "Wrong value '" + text + "' for " + place + ": a " + signature + " is expected");
		return null;
	}

	/**
	 * The names of the non-generic types of a signature such as {@code Number|Array<String|Number>|String}.
	 */
	private static List<String> simpleTypeNames(String signature)
	{
		List<String> result = new ArrayList<>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i <= signature.length(); i++)
		{
			char c = i < signature.length() ? signature.charAt(i) : '|';
			depth += c == '<' ? 1 : c == '>' ? -1 : 0;
			if (c == '|' && depth == 0)
			{
				String part = signature.substring(start, i).trim();
				if (!part.isEmpty() && !part.contains("<"))
				{
					result.add(part);
				}
				start = i + 1;
			}
		}
		return result;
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
