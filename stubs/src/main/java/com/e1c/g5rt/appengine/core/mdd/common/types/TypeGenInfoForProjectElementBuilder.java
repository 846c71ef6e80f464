// Stand-in for the platform's builder of a project element's generation info; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.VisibilityScope;

import java.util.Objects;

public final class TypeGenInfoForProjectElementBuilder
{
	/**
	 * The generation info of a project element.
	 */
	public record TypeGenInfoForProjectElement(String uuid, Namespace namespace, String cfgObjName,
		String cfgObjectType, VisibilityScope scope) implements ITypeGenInfo
	{
	}

	private String uuid;
	private Namespace namespace;
	private String cfgObjName;
	private String cfgObjectType;
	private VisibilityScope scope;

	private TypeGenInfoForProjectElementBuilder()
	{
	}

	public static TypeGenInfoForProjectElementBuilder create()
	{
		return new TypeGenInfoForProjectElementBuilder();
	}

	public TypeGenInfoForProjectElementBuilder setUuid(String uuid)
	{
		this.uuid = uuid;
		return this;
	}

	public TypeGenInfoForProjectElementBuilder setNamespace(Namespace namespace)
	{
		this.namespace = namespace;
		return this;
	}

	public TypeGenInfoForProjectElementBuilder setCfgObjName(String cfgObjName)
	{
		this.cfgObjName = cfgObjName;
		return this;
	}

	public TypeGenInfoForProjectElementBuilder setCfgObjectType(String cfgObjectType)
	{
		this.cfgObjectType = cfgObjectType;
		return this;
	}

	public TypeGenInfoForProjectElementBuilder setScope(VisibilityScope scope)
	{
		this.scope = scope;
		return this;
	}

	public TypeGenInfoForProjectElement build()
	{
		return new TypeGenInfoForProjectElement(Objects.requireNonNull(uuid, "uuid"), namespace,
			Objects.requireNonNull(cfgObjName, "cfgObjName"), cfgObjectType, scope);
	}
}
