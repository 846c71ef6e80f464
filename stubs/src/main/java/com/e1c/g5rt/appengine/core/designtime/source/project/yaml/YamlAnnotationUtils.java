// Stand-in for the platform's helpers on the EMF annotations of YAML-backed model classes; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project.yaml;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Reads the annotations of model classes and features: the YAML names of a class (annotation
 * {@value #NAMES_SOURCE} with details {@code namespace}, {@code name} and optional {@code nameRu}) and versioned
 * annotations (detail {@value #VERSION_KEY}).
 */
public final class YamlAnnotationUtils
{
	public static final String NAMES_SOURCE = "http://e1c.com/g5rt/yaml/Names";
	public static final String VERSION_KEY = "version";

	private YamlAnnotationUtils()
	{
	}

	/**
	 * The names a class (or other classifier) has in YAML, or null when it has none.
	 */
	@Nullable
	public static QNames getQNames(EModelElement element)
	{
		EAnnotation names = element.getEAnnotation(NAMES_SOURCE);
		if (names == null || names.getDetails().get("namespace") == null || names.getDetails().get("name") == null)
		{
			return null;
		}
		Namespace namespace = Namespace.create(names.getDetails().get("namespace"));
		String name = names.getDetails().get("name");
		String nameRu = names.getDetails().get("nameRu");
		return QNames.create(QName.create(namespace, name), QName.create(namespace, nameRu == null ? name : nameRu));
	}

	/**
	 * The annotation with the source whose version (none means any) is at most {@code version}: on the element
	 * itself, else, when {@code inherited}, on the class a feature holds and that class's super classes.
	 */
	@Nullable
	public static EAnnotation findAnnotation(EModelElement element, String source, double version, boolean inherited)
	{
		EAnnotation own = matching(element, source, version);
		if (own != null || !inherited || !(element instanceof EStructuralFeature)
			|| !(((EStructuralFeature)element).getEType() instanceof EClass))
		{
			return own;
		}
		EClass type = (EClass)((EStructuralFeature)element).getEType();
		EAnnotation found = matching(type, source, version);
		for (int i = 0; found == null && i < type.getEAllSuperTypes().size(); i++)
		{
			found = matching(type.getEAllSuperTypes().get(i), source, version);
		}
		return found;
	}

	@Nullable
	private static EAnnotation matching(EModelElement element, String source, double version)
	{
		EAnnotation annotation = element.getEAnnotation(source);
		if (annotation == null)
		{
			return null;
		}
		String written = annotation.getDetails().get(VERSION_KEY);
		try
		{
			return written == null || Double.parseDouble(written) <= version ? annotation : null;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
