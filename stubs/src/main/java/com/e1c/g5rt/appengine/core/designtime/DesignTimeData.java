// Stand-in for the platform's predefined design-time data (library namespaces and predefined element files); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime;

import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5.runtime.core.designtime.espi.SourcePath;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

/**
 * What the design time brings besides the project: the namespaces of its predefined elements and their files.
 */
public final class DesignTimeData
{
	private final ImmutableSet<NamespaceTerm> namespaces;
	private final ImmutableMap<SourcePath, SourceFile> predefinedFiles;

	public DesignTimeData(Set<NamespaceTerm> namespaces, Map<SourcePath, SourceFile> predefinedFiles)
	{
		this.namespaces = ImmutableSet.copyOf(namespaces);
		this.predefinedFiles = ImmutableMap.copyOf(predefinedFiles);
	}

	public Set<NamespaceTerm> getNamespaces()
	{
		return namespaces;
	}

	public Map<SourcePath, SourceFile> getPredefinedFiles()
	{
		return predefinedFiles;
	}
}
