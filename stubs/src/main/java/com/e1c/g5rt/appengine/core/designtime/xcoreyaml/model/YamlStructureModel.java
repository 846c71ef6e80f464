// Stand-in for the platform's structure value still held as its YAML mapping; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model;

import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;

/**
 * A value of a structural type written in YAML: the type, the mapping node (a com._1c.g5.dsl.yaml.yaml.Mapping),
 * the file it comes from, the key it stands under, the names of the structure's own keys and reader settings.
 */
public interface YamlStructureModel extends EObject
{
	IG5StructuralType getStructuralType();

	EObject getMapping();

	SourceFile getSource();

	String getRootKey();

	/** Keys of the mapping that name the structure itself rather than its fields; null if none. */
	QNames getQNames();

	Map<String, String> getSettings();
}
