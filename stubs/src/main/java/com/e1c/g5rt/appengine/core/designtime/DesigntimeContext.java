// Stand-in for the platform's design-time context (the EMF packages of the design-time model and their types); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime;

import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.YamlAnnotationUtils;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The design-time model's EMF packages. Each classifier has a design-time type: the standard-library type for
 * the common Ecore data types (String, Boolean, Number, DateTime), the YAML names of a class that has them
 * (see {@link YamlAnnotationUtils#getQNames}), else {@code <package>::<classifier>}. Entries are found by those
 * names; for a standard-library name the first classifier of the table wins (EBigDecimal for Number).
 */
public final class DesigntimeContext
{
	private static final Map<EClassifier, QNames> STD_TYPES = ImmutableMap.<EClassifier, QNames>builder()
		.put(EcorePackage.Literals.ESTRING, QNames.inStd("String", "Строка"))
		.put(EcorePackage.Literals.EBOOLEAN, QNames.inStd("Boolean", "Булево"))
		.put(EcorePackage.Literals.EBIG_DECIMAL, QNames.inStd("Number", "Число"))
		.put(EcorePackage.Literals.EDATE, QNames.inStd("DateTime", "ДатаВремя"))
		.put(EcorePackage.Literals.EBOOLEAN_OBJECT, QNames.inStd("Boolean", "Булево"))
		.put(EcorePackage.Literals.EINT, QNames.inStd("Number", "Число"))
		.put(EcorePackage.Literals.EINTEGER_OBJECT, QNames.inStd("Number", "Число"))
		.put(EcorePackage.Literals.ELONG, QNames.inStd("Number", "Число"))
		.put(EcorePackage.Literals.ELONG_OBJECT, QNames.inStd("Number", "Число"))
		.put(EcorePackage.Literals.EDOUBLE, QNames.inStd("Number", "Число"))
		.put(EcorePackage.Literals.EDOUBLE_OBJECT, QNames.inStd("Number", "Число"))
		.put(EcorePackage.Literals.EBIG_INTEGER, QNames.inStd("Number", "Число"))
		.build();

	/**
	 * A classifier found by name.
	 */
	public static final class Entry
	{
		public final EClassifier classifier;
		public final DesigntimeType type;

		Entry(EClassifier classifier, DesigntimeType type)
		{
			this.classifier = classifier;
			this.type = type;
		}
	}

	private final ImmutableList<EPackage> packages;

	public DesigntimeContext(Collection<? extends EPackage> packages)
	{
		this.packages = ImmutableList.copyOf(packages);
	}

	public Collection<EPackage> getPackages()
	{
		return packages;
	}

	public DesigntimeType getType(EClassifier classifier)
	{
		QNames std = STD_TYPES.get(classifier);
		if (std != null)
		{
			return new DesigntimeType(std);
		}
		QNames names = YamlAnnotationUtils.getQNames(classifier);
		if (names != null)
		{
			return new DesigntimeType(names);
		}
		EPackage ePackage = classifier.getEPackage();
		String packageName = ePackage == null || ePackage.getName() == null ? "ecore" : ePackage.getName();
		return new DesigntimeType(QNames.create(QName.create(Namespace.create(packageName), classifier.getName())));
	}

	/**
	 * The classifiers (of the standard table, then of the packages) whose type has the given name: a qualified
	 * name must match in full; a simple name matches the name of a standard-library type or of a classifier.
	 */
	public List<Entry> findEntries(Name name)
	{
		List<Entry> result = new ArrayList<>();
		for (EClassifier classifier : STD_TYPES.keySet())
		{
			addIfNamed(result, classifier, name);
		}
		for (EPackage ePackage : packages)
		{
			for (EClassifier classifier : ePackage.getEClassifiers())
			{
				addIfNamed(result, classifier, name);
			}
		}
		return result;
	}

	private void addIfNamed(List<Entry> result, EClassifier classifier, Name name)
	{
		DesigntimeType type = getType(classifier);
		if (!matches(type.getQNames(), name))
		{
			return;
		}
		for (Entry e : result)
		{
			// one classifier per standard type, and each classifier once
			if (e.classifier == classifier || (STD_TYPES.containsKey(classifier) && e.type.equals(type)))
			{
				return;
			}
		}
		result.add(new Entry(classifier, type));
	}

	private static boolean matches(QNames names, Name name)
	{
		return name instanceof QName ? names.hasQName((QName)name) : names.hasName(name.getName());
	}
}
