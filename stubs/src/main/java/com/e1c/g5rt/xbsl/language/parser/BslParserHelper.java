// Stand-in for the platform's xBSL parser (a plain line-based parser of declarations); only what this module calls.
package com.e1c.g5rt.xbsl.language.parser;

import com.e1c.g5rt.xbsl.language.model.AnnotationDecl;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.model.ConstantDecl;
import com.e1c.g5rt.xbsl.language.model.Declaration;
import com.e1c.g5rt.xbsl.language.model.FieldDecl;
import com.e1c.g5rt.xbsl.language.model.GenericTypeRef;
import com.e1c.g5rt.xbsl.language.model.ImportDecl;
import com.e1c.g5rt.xbsl.language.model.MethodDecl;
import com.e1c.g5rt.xbsl.language.model.NamedTypeRef;
import com.e1c.g5rt.xbsl.language.model.ParamDecl;
import com.e1c.g5rt.xbsl.language.model.StructureDecl;
import com.e1c.g5rt.xbsl.language.model.TypeExpr;
import com.e1c.g5rt.xbsl.language.model.TypeRef;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * The xBSL syntax the stand-in recognises (line based, keywords in English or Russian):
 *   // text                            a comment (whole line, or after code outside string literals)
 *   import a::b::c                     (импорт) makes a namespace visible
 *   @Name  @Name(args)                 (one or more) annotate the next declaration; may precede it on its line
 *   const NAME [: Type] = value        (конст) a constant; the value is kept as written
 *   structure Name                     (структура) a structure; its fields follow, one per line:
 *       name: Type [= initial value]
 *   ;                                  a line holding only ';' closes the structure
 *   method Name(p: Type, q)[: Type]    (метод) a method; its body follows and is closed by a line holding
 *       ...                            only ';' indented no deeper than the header (deeper ';' lines close
 *   ;                                  inner blocks of the body, which is not parsed further)
 *   method Name(p: Type)[: Type];      a forward declaration (no body)
 *   Types: Name or a::b::Name, generic Name<T, U>, alternatives T|U; a parameter without a type is untyped.
 * Anything else at the top level is a syntax error reported with its line; parsing goes on after it.
 */
public final class BslParserHelper
{
	private static final String ID = "[\\p{L}_][\\p{L}\\p{N}_]*";
	private static final String QID = ID + "(?:::" + ID + ")*";
	private static final Pattern QNAME = Pattern.compile(QID);
	private static final Pattern ANNOTATION = Pattern.compile("@(" + ID + ")(?:\\(([^)]*)\\))?\\s*");
	private static final Pattern IMPORT = Pattern.compile("(?:import|импорт)\\s+(" + QID + ")\\s*;?");
	private static final Pattern CONST = Pattern.compile(
		"(?:const|конст)\\s+(" + ID + ")\\s*(?::\\s*([^=]+?))?\\s*=\\s*(.+)");
	private static final Pattern STRUCTURE = Pattern.compile("(?:structure|структура)\\s+(" + ID + ")");
	private static final Pattern METHOD = Pattern.compile(
		"(?:method|метод)\\s+(" + ID + ")\\s*\\((.*)\\)\\s*(?::\\s*(.+?))?\\s*(;)?");
	private static final Pattern FIELD = Pattern.compile("(" + ID + ")\\s*:\\s*(.+?)\\s*(?:=\\s*(.+))?");
	private static final Pattern PARAM = Pattern.compile("(" + ID + ")\\s*(?::\\s*(.+))?");

	private final String[] lines;
	private final List<ParsingResult.Error> errors = new ArrayList<>();
	private final List<AnnotationDecl> pending = new ArrayList<>();
	private int index;

	private BslParserHelper(String source)
	{
		this.lines = source.split("\r?\n", -1);
	}

	public static ParsingResult<CodeNode> parse(String source)
	{
		return new BslParserHelper(source).parseModule();
	}

	private ParsingResult<CodeNode> parseModule()
	{
		List<ImportDecl> imports = new ArrayList<>();
		List<Declaration> declarations = new ArrayList<>();
		while (index < lines.length)
		{
			int line = index + 1;
			String text = readAnnotations(code(lines[index++]), line);
			if (text.isEmpty())
			{
				continue;
			}
			Matcher m;
			if ((m = IMPORT.matcher(text)).matches())
			{
				checkNoAnnotations(line);
				imports.add(new ImportDecl(line, List.of(m.group(1).split("::"))));
			}
			else if ((m = CONST.matcher(text)).matches())
			{
				TypeExpr type = m.group(2) == null ? null : typeExpr(m.group(2), line);
				declarations.add(new ConstantDecl(line, m.group(1), takeAnnotations(), type, m.group(3).trim()));
			}
			else if ((m = STRUCTURE.matcher(text)).matches())
			{
				declarations.add(structure(m.group(1), line));
			}
			else if ((m = METHOD.matcher(text)).matches())
			{
				declarations.add(method(m, line));
			}
			else
			{
				error(line, "unexpected text: " + text);
			}
		}
		checkNoAnnotations(lines.length);
		CodeNode node = errors.isEmpty() || !imports.isEmpty() || !declarations.isEmpty()
			? new CodeNode(imports, declarations) : null;
		return new ParsingResult<>(node, errors);
	}

	private StructureDecl structure(String name, int line)
	{
		List<AnnotationDecl> annotations = takeAnnotations();
		List<FieldDecl> fields = new ArrayList<>();
		while (true)
		{
			if (index >= lines.length)
			{
				error(line, "structure " + name + " is not closed by a ';' line");
				break;
			}
			int fieldLine = index + 1;
			String text = readAnnotations(code(lines[index++]), fieldLine);
			if (text.equals(";"))
			{
				break;
			}
			Matcher m = FIELD.matcher(text);
			if (m.matches())
			{
				fields.add(new FieldDecl(fieldLine, m.group(1), takeAnnotations(), typeExpr(m.group(2), fieldLine),
					m.group(3)));
			}
			else if (!text.isEmpty())
			{
				error(fieldLine, "a field 'name: Type' expected: " + text);
			}
		}
		checkNoAnnotations(index);
		return new StructureDecl(line, name, annotations, fields);
	}

	private MethodDecl method(Matcher header, int line)
	{
		List<AnnotationDecl> annotations = takeAnnotations();
		String name = header.group(1);
		List<ParamDecl> params = new ArrayList<>();
		for (String param : split(header.group(2), ','))
		{
			Matcher m = PARAM.matcher(param);
			if (m.matches())
			{
				params.add(new ParamDecl(line, m.group(1),
					m.group(2) == null ? new TypeExpr(line, List.of()) : typeExpr(m.group(2), line)));
			}
			else
			{
				error(line, "a parameter 'name[: Type]' expected: " + param);
			}
		}
		TypeExpr returnType = header.group(3) == null ? null : typeExpr(header.group(3), line);
		if (header.group(4) != null)
		{
			return new MethodDecl(line, name, annotations, params, returnType, true, "", line);
		}
		int indent = indent(lines[line - 1]);
		StringBuilder body = new StringBuilder();
		while (index < lines.length)
		{
			String raw = lines[index++];
			if (code(raw).equals(";") && indent(raw) <= indent)
			{
				return new MethodDecl(line, name, annotations, params, returnType, false, body.toString(), index);
			}
			body.append(raw).append('\n');
		}
		error(line, "method " + name + " is not closed by a ';' line");
		return new MethodDecl(line, name, annotations, params, returnType, false, body.toString(), lines.length);
	}

	private TypeExpr typeExpr(String text, int line)
	{
		List<TypeRef> refs = new ArrayList<>();
		for (String part : split(text, '|'))
		{
			refs.add(typeRef(part, line));
		}
		if (refs.isEmpty())
		{
			error(line, "a type expected");
		}
		return new TypeExpr(line, refs);
	}

	private TypeRef typeRef(String text, int line)
	{
		int lt = text.indexOf('<');
		if (lt < 0)
		{
			return named(text, line);
		}
		if (!text.endsWith(">"))
		{
			error(line, "'>' expected: " + text);
			return named(text.substring(0, lt).trim(), line);
		}
		List<TypeExpr> args = new ArrayList<>();
		for (String arg : split(text.substring(lt + 1, text.length() - 1), ','))
		{
			args.add(typeExpr(arg, line));
		}
		return new GenericTypeRef(line, named(text.substring(0, lt).trim(), line), args);
	}

	private NamedTypeRef named(String text, int line)
	{
		if (!QNAME.matcher(text).matches())
		{
			error(line, "invalid type name: " + text);
		}
		return new NamedTypeRef(line, text);
	}

	/** Consumes the annotations at the start of the text into the pending list; returns the rest. */
	private String readAnnotations(String text, int line)
	{
		Matcher m = ANNOTATION.matcher(text);
		int from = 0;
		while (m.find(from) && m.start() == from)
		{
			pending.add(new AnnotationDecl(line, m.group(1), m.group(2) == null ? "" : m.group(2).trim()));
			from = m.end();
		}
		return text.substring(from);
	}

	private List<AnnotationDecl> takeAnnotations()
	{
		List<AnnotationDecl> taken = List.copyOf(pending);
		pending.clear();
		return taken;
	}

	private void checkNoAnnotations(int line)
	{
		if (!pending.isEmpty())
		{
			error(line, "annotation " + pending.get(0) + " is not followed by a declaration");
			pending.clear();
		}
	}

	private void error(int line, String message)
	{
		errors.add(new ParsingResult.Error(line, message));
	}

	/** The line without its comment, trimmed. */
	private static String code(String line)
	{
		char quote = 0;
		for (int i = 0; i < line.length(); i++)
		{
			char c = line.charAt(i);
			if (quote != 0)
			{
				quote = c == quote ? 0 : quote;
			}
			else if (c == '"' || c == '\'')
			{
				quote = c;
			}
			else if (c == '/' && line.startsWith("//", i))
			{
				return line.substring(0, i).trim();
			}
		}
		return line.trim();
	}

	private static int indent(String line)
	{
		int i = 0;
		while (i < line.length() && Character.isWhitespace(line.charAt(i)))
		{
			i++;
		}
		return i;
	}

	/** Splits at the separator outside brackets; trims the parts and drops a single empty one. */
	private static List<String> split(String text, char separator)
	{
		List<String> parts = new ArrayList<>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i <= text.length(); i++)
		{
			char c = i < text.length() ? text.charAt(i) : separator;
			if (c == '<' || c == '(')
			{
				depth++;
			}
			else if (c == '>' || c == ')')
			{
				depth--;
			}
			else if (c == separator && depth <= 0)
			{
				parts.add(text.substring(start, i).trim());
				start = i + 1;
			}
		}
		return parts.size() == 1 && parts.get(0).isEmpty() ? List.of() : parts;
	}
}
