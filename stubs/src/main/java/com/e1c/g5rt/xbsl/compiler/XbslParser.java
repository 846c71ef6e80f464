// Stand-in for the platform's xBSL parser entry point (plain line-based parser); only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.parser.BslParserHelper;
import com.e1c.g5rt.xbsl.language.parser.ParsingResult;

/**
 * Parses module sources; the syntax is described in BslParserHelper.
 */
public final class XbslParser
{
	private XbslParser()
	{
	}

	public static ParsingResult<CodeNode> parse(String source)
	{
		return BslParserHelper.parse(source);
	}
}
