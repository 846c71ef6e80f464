// Stand-in for the platform's YAML document (a parsed YAML tree); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project.yaml;

import com._1c.g5.dsl.yaml.yaml.Mapping;

import java.util.Objects;

/**
 * A YAML document with a mapping at its root.
 */
public final class YamlDocument
{
	private final Mapping root;

	public YamlDocument(Mapping root)
	{
		this.root = Objects.requireNonNull(root);
	}

	public Mapping getRoot()
	{
		return root;
	}
}
