// Stand-in for the platform's loaded xBSL module of a project (source and parsed code); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project;

import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5rt.appengine.core.bsl.compiletime.spi.InnerTypes;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.xbsl.api.ModuleName;
import com.e1c.g5rt.xbsl.compiler.XbslParser;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.parser.ParsingResult;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A module of a type category in a namespace: its name, its source and the code parsed from it (once, when
 * loaded). The same code serves every environment. Syntax errors leave the declarations that parsed and set
 * {@link #hasErrors}.
 */
public final class ModuleInfo
{
	public final TypeCategory owner;
	public final ModuleName moduleName;
	public final SourceFile source;
	public final byte[] sourceCode;
	public final boolean hasErrors;
	/** Inner types by the name of the element part declaring them; the project format declares none. */
	public final Map<String, Collection<InnerTypes.Entry>> innerTypes;

	private final CodeNode code;
	private final List<ParsingResult.Error> syntaxErrors;

	public ModuleInfo(TypeCategory owner, ModuleName moduleName, SourceFile source)
	{
		this.owner = Objects.requireNonNull(owner);
		this.moduleName = Objects.requireNonNull(moduleName);
		this.source = Objects.requireNonNull(source);
		this.sourceCode = source.getContent();
		this.innerTypes = ImmutableMap.of();
		ParsingResult<CodeNode> parsed = XbslParser.parse(source.readContent());
		CodeNode node = parsed.getNodeUnchecked();
		this.code = node != null ? node : XbslParser.parse("").getNodeUnchecked();
		this.code.setModuleName(moduleName);
		this.syntaxErrors = ImmutableList.copyOf(parsed.getErrors());
		this.hasErrors = !syntaxErrors.isEmpty();
	}

	/**
	 * The parsed code (the same for every environment).
	 */
	public CodeNode getCode(IEnvironmentType environment)
	{
		return code;
	}

	public List<ParsingResult.Error> getSyntaxErrors()
	{
		return syntaxErrors;
	}

	@Override
	public String toString()
	{
		return owner + " " + moduleName + " (" + source.getPath() + ")";
	}
}
