// Stand-in for the platform's xBSL type declaration node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import java.util.List;

/**
 * A type declared in a module, with its fields.
 */
public abstract class TypeDecl extends Declaration
{
	private final List<FieldDecl> fields;

	protected TypeDecl(int line, String name, List<AnnotationDecl> annotations, List<FieldDecl> fields)
	{
		super(line, name, annotations);
		this.fields = adopt(fields);
	}

	public List<FieldDecl> getFields()
	{
		return fields;
	}
}
