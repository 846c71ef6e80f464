/*
 * Builds compile-time descriptions of handler methods from annotations on model features, and
 * checks that the handlers named in a design model match them. checkHandlers walks each element
 * that bears a non-empty handler name and asks resolveHandlerMethod for the expected signature. It
 * then looks up the named method by those argument types and reports a missing, mismatched or
 * ambiguous method. The expected signature is built from paired English and Russian texts:
 * placeholders are filled in, both texts are parsed as method declarations, their agreement is
 * checked, and extra parameters from annotations on containing features are appended. Static
 * helpers format method signatures as text.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticReporter;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.DesignModelRoot;
import com.e1c.g5rt.appengine.core.designtime.model.HandlerBearingElement;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.YamlAnnotationUtils;
import com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model.YamlModelElement;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;
import com.e1c.g5rt.xbsl.engine.runtime.MethodResolution;
import com.e1c.g5rt.xbsl.engine.runtime.MethodResolver;
import com.e1c.g5rt.xbsl.engine.util.SignatureFormatter;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.model.GenericTypeRef;
import com.e1c.g5rt.xbsl.language.model.MethodDecl;
import com.e1c.g5rt.xbsl.language.model.NamedTypeRef;
import com.e1c.g5rt.xbsl.language.model.ParamDecl;
import com.e1c.g5rt.xbsl.language.model.TypeExpr;
import com.e1c.g5rt.xbsl.language.model.TypeRef;
import com.e1c.g5rt.xbsl.language.parser.BslParserHelper;
import com.e1c.g5rt.xbsl.utils.compiletime.BslCtMetaFunction;
import com.e1c.g5rt.xbsl.utils.compiletime.BslCtMetaProcedure;
import com.e1c.g5rt.xbsl.utils.compiletime.BslMetaParameter;
import com.madrobot.lang.ArrayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class HandlerMethodResolver {

    private static final String NS_PLACEHOLDER = "{NS}";
    private static final String NAME_PLACEHOLDER = "{Name}";
    private static final String QNAME_PLACEHOLDER = "{QName}";
    /**
     * Non-greedy, so several {GenParam:key} placeholders in one signature are matched separately;
     * group 1 is the generic parameter name.
     */
    private static final Pattern GEN_PARAM_PATTERN = Pattern.compile("\\{GenParam:(.*?)\\}");

    /**
     * Annotation source on a handler feature; its details hold the en and ru signature texts read
     * by resolveHandlerMethod.
     */
    public static final String HANDLER_INFO_NS = "http://www.1c.ru/g5/designer/project/BslHandlerInfo";

    /**
     * Annotation on a containing feature that lists extra handler parameters. Its type, nameRu and
     * nameEn details are semicolon-separated lists that must have the same length.
     */
    public static final String ADDITIONAL_PARAM_NS = "http://www.1c.ru/g5/designer/project/AdditionalHandlerParam";
    public static final String NAME_RU_KEY = "nameRu";
    public static final String NAME_EN_KEY = "nameEn";
    public static final String TYPE_KEY = "type";
    public static final String VALUE_KEY = "value";

    /**
     * Annotation on a class whose value detail lists, separated by semicolons, the feature names
     * that get no extra parameters.
     */
    public static final String SKIP_PARAM_NS = "http://www.1c.ru/g5/designer/project/SkipAdditionalHandlerParam";

    /**
     * Code attached only to the method-not-found diagnostic.
     */
    public static final String HANDLER_VERSION = "XBSL_HANDLER_V001";

    /**
     * Turns qualified type names from parsed signatures into type specs.
     */
    private final ITypeSpecByNameProvider typeSpecProvider;

    public HandlerMethodResolver(ITypeSpecByNameProvider typeSpecProvider) {
        this.typeSpecProvider = typeSpecProvider;
    }

    public void checkHandlers(DesignModelRoot modelRoot, IG5Type ctThis,
                              DiagnosticReporter diagReporter, ICompileTimeMetaObject ctMeta,
                              INamespaceContext nameSpaces, LangAlias lang) {
        Iterator<EObject> tree = modelRoot.eAllContents();
        while (tree.hasNext()) {
            EObject curObj = tree.next();
            if (!(curObj instanceof HandlerBearingElement)) {
                continue;
            }
            HandlerBearingElement element = (HandlerBearingElement) curObj;
            // The handler annotation is looked up on the feature that holds the element in its
            // parent, not on the element's own class.
            EStructuralFeature curFeature = element.eContainingFeature();
            if(element.getHandlerName().isEmpty()) {
                continue;
            }
            EObject parentObj = element.eContainer();
            // The parent's type is the generic context only when the parent is a YamlModelElement;
            // otherwise null disables GenParam expansion. A null method means the feature carries
            // no handler annotation, and the element is skipped without a diagnostic.
            ICompileTimeMetaMethod method = resolveHandlerMethod(modelRoot, ctThis,
                    parentObj instanceof YamlModelElement ? ((YamlModelElement) parentObj).getG5Type() : null,
                    curFeature, parentObj);
            if (method == null) {
                continue;
            }
            // Each expected parameter becomes a type-set argument, so the lookup matches
            // candidates by parameter types and not by parameter names.
            List argTypes = new ArrayList<>(method.getParametersCount());
            for (int i = 0; i < method.getParametersCount(); i++) {
                argTypes.add(G5TypeSet.typeSet(method.getParameterTypes(i)));
            }
            MethodResolution resolution = MethodResolver.resolve(ctThis, ctMeta,
                    NamespaceUtils.parseFullName(element.getHandlerName()),
                    Collections.emptyList(), MethodResolver.MethodResolverKind.byArgumentTypes(argTypes),
                    ctThis, INamespaceContext.allVisible(nameSpaces));
            // The reports are exclusive and checked in order: not found, then unsuitable
            // signature, then more than one candidate. A single suitable method produces no
            // report.
            if (resolution.isNotFound()) {
                diagReporter.reportWithCode(element,
                        IMessageList.Messages.method__0__not_found(element.getHandlerName()),
                        HANDLER_VERSION);
            } else if (!resolution.isSuitable()) {
                String existingMeth = SignatureFormatter.format(ctThis, method, lang, typeSpecProvider);
                diagReporter.report(element,
                        IMessageList.Messages.method__0__not_suitable_for_signature(
                                element.getHandlerName(), existingMeth));
            } else if (resolution.getFoundMethods().size() > 1) {
                // Lists each candidate's namespace in quotes, e.g. 'A', 'B'.
                String possibleNamespaces = StreamSupport.stream(resolution.getFoundMethods())
                        .map(m -> "'" + m.getQNames().getNamespace(lang) + "'")
                        .collect(Collectors.joining(", "));
                diagReporter.report(element,
                        IMessageList.Messages.meth__0__is_ambiguous_possible_namespaces__1(
                                element.getHandlerName(), possibleNamespaces)
                );
            }
        }
    }

    /**
     * Returns null when no handler annotation is found on the feature. Throws
     * IllegalStateException when the en or ru text is missing, or when the two languages disagree
     * in parameter count, parameter types, or presence or types of a return value.
     */
    @Nullable
    public ICompileTimeMetaMethod resolveHandlerMethod(DesignElementModel metadataObj, IG5Type externalThis,
                                                       @Nullable IG5Type contextType, EStructuralFeature feature,
                                                       EObject context) {
        EAnnotation handlerAnnotation = YamlAnnotationUtils.findAnnotation(feature,
                HANDLER_INFO_NS, 1.0, true);
        if (handlerAnnotation == null) {
            return null;
        }
        String enSignature = handlerAnnotation.getDetails().get("en");
        if (enSignature == null) {
            throw new IllegalStateException("No en signature for " + feature.getName());
        }
        String ruSignature = handlerAnnotation.getDetails().get("ru");
        if (ruSignature == null) {
            throw new IllegalStateException("No ru signature for " + feature.getName());
        }
        // Placeholders are expanded per language before parsing, because the owner's names and the
        // type-argument signatures differ by language.
        enSignature = expandPlaceholders(enSignature, metadataObj, contextType, LangAlias.English);
        ruSignature = expandPlaceholders(ruSignature, metadataObj, contextType,
                LangAlias.Russian);
        Term.term(enSignature, ruSignature);
        // Each text is wrapped as a standalone declaration with its language's method keyword and
        // parsed; the first declaration is taken as the handler.
        CodeNode enDecl = BslParserHelper.parse("method " + enSignature + "\n;").getNode();
        MethodDecl enMethod = (MethodDecl) enDecl.getDeclarations().get(0);
        CodeNode ruDecl = BslParserHelper.parse("метод " + ruSignature + "\n;").getNode();
        MethodDecl ruMethod = (MethodDecl) ruDecl.getDeclarations().get(0);
        if (enMethod.getParams().size() != ruMethod.getParams().size()) {
            throw new IllegalStateException("param sizes differ " + enSignature + " != " + ruSignature);
        }
        // The handler's name joins the English and Russian method names in the standard namespace.
        QNames handlerName = QNames.inStd(enMethod.getName(), ruMethod.getName());
        List params = new ArrayList<>(enMethod.getParams().size());
        // Parameters are paired by position: names may differ between the languages, but the
        // collected type sets must be equal.
        for (int i = 0; i < enMethod.getParams().size(); i++) {
            ParamDecl enParam = enMethod.getParams().get(i);
            ParamDecl ruParam = ruMethod.getParams().get(i);
            Term nameTerm = Term.term(enParam.getName(), ruParam.getName());
            Set<IG5Type> set = collectTypes(enParam.getTypeExpr());
            Set<IG5Type> rSet = collectTypes(ruParam.getTypeExpr());
            if (!set.equals(rSet)) {
                throw new IllegalStateException("param" + i + " types differ " + enSignature + " != " + ruSignature);
            }
            params.add(BslMetaParameter.param(nameTerm, set));
        }
        // Extra parameters follow the declared ones in annotation order. Their types are resolved
        // from signature text rather than from parsed declarations.
        StreamSupport.stream(getAdditionalParams(feature, context))
                .forEach(p -> params.add(BslMetaParameter.param(p.getTerm(), resolveTypes(p.getTypeName()))));
        if (enMethod.hasReturnType() != ruMethod.hasReturnType()) {
            throw new IllegalStateException("return types differ " + enSignature + " != " + ruSignature);
        }
        if (enMethod.hasReturnType()) {
            Set<IG5Type> retTypes = collectTypes(enMethod.getReturnType());
            Set<IG5Type> rRetTypes = collectTypes(ruMethod.getReturnType());
            if (!retTypes.equals(rRetTypes)) {
                throw new IllegalStateException("return types differ " + enSignature + " != " + ruSignature);
            }
            // The method belongs to the external this type. A return type makes it a function;
            // otherwise it is a procedure.
            return new BslCtMetaFunction(externalThis.getSpec(), handlerName, retTypes, params);
        } else {
            return new BslCtMetaProcedure(externalThis.getSpec(), handlerName, params);
        }
    }

    /**
     * Generic parameters are expanded first. Then {NS}, {Name} and {QName} are replaced with the
     * owner's namespace, short name and full name in the given language. Every occurrence is
     * replaced, and a text without placeholders is returned unchanged.
     */
    private static String expandPlaceholders(String signature, DesignElementModel metadataObj,
                                             @Nullable IG5Type contextType, LangAlias lang) {
        if (contextType instanceof G5GenType) {
            signature = expandGenParams(signature, (G5GenType) contextType, lang);

        }
        QNames names = metadataObj.getQNames();
        String name = names.getName(lang);
        String qName = names.getFullName(lang);
        return signature.replace(NS_PLACEHOLDER, names.getNamespace(lang).asString())
                .replace(NAME_PLACEHOLDER, name)
                .replace(QNAME_PLACEHOLDER, qName);
    }

    /**
     * Replaces each {GenParam:key} with the signature of the type argument whose generic parameter
     * name has that key. For parameters K and V with arguments A and B, {GenParam:V} becomes B's
     * signature. An unknown key throws IllegalStateException.
     */
    private static String expandGenParams(String signature, G5GenType genType, LangAlias lang) {
        Matcher matcher = GEN_PARAM_PATTERN.matcher(signature);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group(1);
            String replacement = null;
            for (int i = 0; i < genType.getSpec().genParamsCount(); i++) {
                if (genType.getSpec().genParamName(i).hasValue(key)) {
                    replacement = G5TypeSet.typeSet(genType.getTypeArgs().get(i)).getSignature(lang);
                    break;
                }
            }
            if (replacement == null) {
                throw new IllegalStateException(String.format("Unknown parameter %s of type %s",
                        key, genType));
            }
            // appendReplacement copies the text before the match and then the replacement;
            // appendTail adds the text after the last match.
            matcher.appendReplacement(sb, replacement);
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Resolves a type signature string, looking up each name through the provider, with all
     * imported namespaces visible at the same priority.
     */
    private Set<IG5Type> resolveTypes(String signature) {
        return G5TypeSet
                .resolveBySignature(signature, name -> Collections.singletonList(
                        typeSpecProvider.getByQName(name)), INamespaceContext.allImportedVisibleSamePriority());
    }

    /**
     * An untyped expression gives an empty set, which appendTypes later prints as the unknown
     * type. A named reference resolves directly. Any other reference is cast to a generic one, and
     * its base spec is specialized with the recursively collected set for each argument.
     */
    private Set<IG5Type> collectTypes(TypeExpr typeExpr) {
        if (typeExpr.isUntyped()) {
            return Collections.emptySet();
        } else {
            Set<IG5Type> set = new HashSet<>(typeExpr.getTypeRefs().size());
            for (TypeRef typeRef : typeExpr.getTypeRefs()) {
                if (typeRef instanceof NamedTypeRef) {
                    NamedTypeRef namedTypeRef = (NamedTypeRef) typeRef;
                    set.add((IG5Type) typeSpecProvider.getByQName(namedTypeRef.getQName()));
                } else {
                    GenericTypeRef genTypeRef = (GenericTypeRef) typeRef;
                    G5GenTypeSpec spec = (G5GenTypeSpec) typeSpecProvider.getByQName(genTypeRef.getBaseType().getQName());
                    List genArgs = new ArrayList<>(genTypeRef.getTypeArgs().size());
                    for (TypeExpr arg : genTypeRef.getTypeArgs()) {
                        genArgs.add(collectTypes(arg));
                    }
                    set.add(spec.specialize(genArgs));
                }
            }
            return set;
        }
    }

    /**
     * Includes parameter names, e.g. Name(a: T1, b: T2): R.
     */
    public static String signature(ICompileTimeMetaMethod method, LangAlias lang) {
        return buildSignature(method, true, lang);
    }

    /**
     * Omits parameter names, e.g. Name(T1, T2): R.
     */
    public static String plainSignature(ICompileTimeMetaMethod method, LangAlias lang) {
        return buildSignature(method, false, lang);
    }

    private static String buildSignature(ICompileTimeMetaMethod method, boolean withParamNames, LangAlias lang) {
        StringBuilder sb = new StringBuilder();
        sb.append(method.getQNames().getName(lang)).append('(');
        for (int i = 0; i < method.getParametersCount(); i++) {
            if (i != 0) {
                sb.append(", ");
            }
            if (withParamNames) {
                sb.append(method.getParameterName(i, lang)).append(": ");
            }
            appendTypes(sb, method.getParameterTypes(i), lang);
        }
        sb.append(")");
        // The colon and return types are written only for methods that return a value.
        if (method.hasReturnValue()) {
            sb.append(": ");
            appendTypes(sb, method.getReturnTypes(), lang);
        }
        return sb.toString();
    }

    /**
     * An empty type collection prints as the unknown type in the requested language.
     */
    private static void appendTypes(StringBuilder sb, Collection<? extends IG5Type> types, LangAlias lang) {
        if (types.isEmpty()) {
            sb.append(G5Types.UNKNOWN.inLang(lang));
        } else {
            sb.append(G5TypeSet
                    .typeSet(types)
                    .getSignature(lang));
        }
    }


    /**
     * Returns an empty list when the feature is skipped for the context's class. Otherwise it
     * walks from context up through its containers and uses only the nearest containing feature
     * that carries the annotation; annotations further out are ignored.
     */
    public static List<HandlerParam> getAdditionalParams(EStructuralFeature feature, EObject context) {
        if (isSkipped(feature, context)) {
            return Collections.emptyList();
        } else {
            EObject cur = context;
            while (cur != null) {
                EAnnotation paramsAnno;
                EStructuralFeature containingFeature = cur.eContainingFeature();
                // An object with no containing feature, such as the root, cannot supply the
                // annotation, so the walk moves on to its container.
                if (containingFeature == null) {
                    paramsAnno = null;
                } else {
                    paramsAnno = containingFeature.getEAnnotation(ADDITIONAL_PARAM_NS);
                }
                if (paramsAnno != null) {
                    // The three details are split on semicolons and paired by index. For example,
                    // type "A;B", nameEn "x;y" and a two-item nameRu yield parameters x of type A
                    // and y of type B.
                    String[] types = paramsAnno.getDetails().get(TYPE_KEY).split(";");
                    String[] nameRus = paramsAnno.getDetails().get(NAME_RU_KEY).split(";");
                    String[] nameEns = paramsAnno.getDetails().get(NAME_EN_KEY).split(";");
                    if (types.length != nameRus.length) {
                        throw new IllegalStateException("nameRu and types length must be equals for AdditionalHandlerParam annotation!");
                    } else if (types.length != nameEns.length) {
                        throw new IllegalStateException("nameEn and types length must be equals for AdditionalHandlerParam annotation!");
                    } else {
                        List<HandlerParam> ret = new ArrayList<>(types.length);
                        for (int i = 0; i < types.length; i++) {
                            ret.add(new HandlerParam(Term.term(nameEns[i], nameRus[i]), types[i]));
                        }
                        return ret;
                    }
                } else {
                    cur = cur.eContainer();
                }
            }
            return Collections.emptyList();
        }
    }

    /**
     * Checks the context's own class first, then each of its supertypes; one match is enough.
     */
    private static boolean isSkipped(EStructuralFeature feature, EObject context) {
        String name = feature.getName();
        EClass contextClass = context.eClass();
        if (isSkippedIn(contextClass, name)) {
            return true;
        } else {
            for (EClass superType : contextClass.getEAllSuperTypes()) {
                if (isSkippedIn(superType, name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Matches the feature name exactly against the semicolon-separated entries; a class without
     * the annotation skips nothing.
     */
    private static boolean isSkippedIn(EClass clazz, String name) {
        EAnnotation skipAnnotation = clazz.getEAnnotation(SKIP_PARAM_NS);
        if (skipAnnotation != null) {
            String[] names = skipAnnotation.getDetails().get(VALUE_KEY).split(";");
            return ArrayUtils.contains(names, name);
        } else {
            return false;
        }
    }

    /**
     * An extra handler parameter: its bilingual name and its type as unresolved signature text,
     * which resolveTypes turns into types.
     */
    public static final class HandlerParam {

        private final Term term;
        private final String typeName;

        public HandlerParam(Term term, String typeName) {
            this.term = term;
            this.typeName = typeName;
        }

        public Term getTerm() {
            return term;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
