/*
 * Turns bindable and binding design-time values into data-binding runtime values by compiling
 * accessor functions with the context's default expression compiler. resolve either hands a plain
 * bindable value back to the generation context or calls createBindingValue. That method compiles
 * a getter returning the expression and, only when the getter has no errors, a setter assigning a
 * parameter to it. Extra handler parameters come from an EAnnotation found by walking from the
 * feature up the containment chain, unless the context's class or a supertype lists the feature as
 * skipped. Compiler messages land in the context's diagnostics as coded errors or warnings.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.ExpressionCompiler;
import com.e1c.g5rt.appengine.core.designtime.model.NamedElement;
import com.e1c.g5rt.appengine.core.designtime.model.ProjectElement;
import com.e1c.g5rt.appengine.core.designtime.model.utils.ModelUtils;
import com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model.BindableValue;
import com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model.BindingValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.DataBindingValueRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeNameParser;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.TypeResolveException;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.UuidUtil;
import com.e1c.g5rt.xbsl.compiler.CompilerMessage;
import com.e1c.g5rt.xbsl.compiler.CompilerMessageCode;
import com.google.common.collect.ImmutableList;
import com.madrobot.lang.ArrayUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class AdditionalHandlerParamsProducer implements ValueResolver<Object> {

    /**
     * Prepended to compiler message codes whenever they are reported as coded errors or warnings.
     */
    private static final String XBSL_PREFIX = "#xbsl_";

    /**
     * Namespace of the feature annotation that declares extra handler parameters. Its details are
     * named by NAME_RU_KEY, NAME_EN_KEY, TYPE_KEY and MODE_KEY, and the first three hold
     * ";"-separated lists of equal length.
     */
    public static final String ADDITIONAL_HANDLER_PARAM_NS = "http://www.1c.ru/g5/designer/project/AdditionalHandlerParam";
    public static final String NAME_RU_KEY = "nameRu";
    public static final String NAME_EN_KEY = "nameEn";
    public static final String TYPE_KEY = "type";
    public static final String MODE_KEY = "mode";
    public static final String VALUE_KEY = "value";
    /**
     * Namespace of the EClass annotation whose VALUE_KEY detail lists, separated by ";", the
     * feature names for which no handler parameters are looked up.
     */
    public static final String SKIP_PARAM_NS = "http://www.1c.ru/g5/designer/project/SkipAdditionalHandlerParam";

    @Inject
    AdditionalHandlerParamsProducer() {
    }

    @Override
    public boolean accepts(Object value) {
        return (value instanceof BindableValue)
            || (value instanceof BindingValue);
    }

    @Override
    public Value resolve(Object value,
                             EObject context,
                             EStructuralFeature feature,
                             Set<IG5Type> types,
                             Collection<? extends IEnvironmentType> environments,
                             AccessRestriction accessRestriction,
                             DescriptorGenerator.ContextWrapper genContext) {
        // A BindingValue is always a binding, while a BindableValue is one only when isBinding
        // says so. Otherwise its plain value goes back to generateNullable with the full argument
        // set.
        if (value instanceof BindingValue) {
            return createBindingValue(
                    ((BindingValue) value).getExpression(), context, feature, types, accessRestriction, genContext);
        }

        final BindableValue bindable = (BindableValue)value;
        if (bindable.isBinding()) {
            return createBindingValue(
                    bindable.getBindingExpression(), context, feature, types, accessRestriction, genContext);
        } else {
            return genContext.generateNullable(bindable.getValue(), context, feature, types, environments, accessRestriction);
        }
    }

    /**
     * Returns null only when no default compiler exists. Otherwise it returns a binding value
     * carrying a getter name and the expression type, plus a setter name when the setter compiled.
     */
    private Value createBindingValue(
            final String expression,
            final EObject context,
            final EStructuralFeature feature,
            final Set<IG5Type> types,
            final AccessRestriction restriction,
            final DescriptorGenerator.ContextWrapper genContext) {
        final ExpressionCompiler compiler = genContext.getDefaultCompiler();
        // The error names the project element by its display name in the context language.
        if (compiler == null) {
            ProjectElement source = ModelUtils.getProjectElement(context);
            genContext.getDiagnostics().addError(context, feature,
                    IMessageList.Messages.data_bindings_are_not_allowed_for_project_element(source.getDisplayName().inLang(genContext.getLanguage())));
            return null;
        } else if (!restriction.isAllowed()) {
            genContext.getDiagnostics().addError(context, feature, restriction.getDenialMessage());
        }

        final G5TypeSet typeSet = G5TypeSet.typeSet(types);
        final String accName = createAccessorName(context, feature);
        final String getterName = accName + "Get";
        final String setterName = accName + "Set";
        boolean accGetError = false;

        // Null here means no handler parameters apply. An empty list is then passed to the getter,
        // and the setter gets only its value parameter.
        final List<ExpressionCompiler.Parameter> additionalParams = findHandlerParams(feature, context);

        ExpressionCompiler.CompilationResult res = compiler.compileFunction(getterName, typeSet,
                buildGetterExpression(expression, typeSet), additionalParams != null ? additionalParams : Collections.<ExpressionCompiler.Parameter>emptyList());
        // A compiler exception or any ERROR message marks the getter as failed, which later keeps
        // the setter from being compiled. Non-error messages go through reportCompilerMessage.
        if (res.exception != null) {
            accGetError = true;
            genContext.getDiagnostics().addError(context, feature, res.exception.getMessage());
        }
        for(Map.Entry<String, List<CompilerMessage>> messageForFile: res.messages.entrySet()) {
            for(CompilerMessage message: messageForFile.getValue()) {
                if (message.getKind() == CompilerMessage.Kind.ERROR) {
                    accGetError = true;
                    genContext.getDiagnostics().addCodedError(context,
                        feature,
                        message.getMessage(),
                        XBSL_PREFIX + message.getCode());
                } else {
                    reportCompilerMessage(genContext, context, feature, message);
                }
            }
        }

        DataBindingValueRtMetadataBuilder value = DataBindingValueRtMetadataBuilder
                .create()
                .setGetter(getterName);
        if (!accGetError) {
            String valueName = randomSuffix();
            if (additionalParams == null) {
                res = compiler.compileProcedure(setterName, buildSetterExpression(expression, valueName),
                        ImmutableList.<ExpressionCompiler.Parameter>of(new ExpressionCompiler.Parameter(valueName, typeSet)));
            } else {
                // The value parameter goes to the front, so the setter's signature is the value
                // first and then each handler parameter in annotation order. This inserts into the
                // list readHandlerParams returned.
                additionalParams.add(0, new ExpressionCompiler.Parameter(valueName, typeSet));
                res = compiler.compileProcedure(setterName, buildSetterExpression(expression, valueName), additionalParams);
            }

            // A failed setter compile is not reported and leaves the binding with only a getter.
            // Warnings are reported only for a successful setter.
            if (res.isSuccessful()) {
                value.setSetter(setterName);
                for(Map.Entry<String, List<CompilerMessage>> messageForFile: res.messages.entrySet()) {
                    for(CompilerMessage message: messageForFile.getValue()) {
                        if (message.getKind() == CompilerMessage.Kind.WARNING) {
                            reportCompilerMessage(genContext, context, feature, message);
                        }
                    }
                }
            }
        }

        value.setExpressionType(typeSet);
        return value.build();
    }

    /**
     * Reports a non-error compiler message as a coded warning, dropping suppressed warnings and
     * suppressed notices entirely.
     */
    private static void reportCompilerMessage(DescriptorGenerator.ContextWrapper genContext,
                                              EObject context,
                                              EStructuralFeature feature,
                                              CompilerMessage message) {
        if (message.getCode() == CompilerMessageCode.SUPPRESSED_WARNING || message.getCode() == CompilerMessageCode.SUPPRESSED_NOTICE) {
            return;
        }
        genContext.getDiagnostics().addCodedWarning(context,
                feature,
                message.getMessage(),
                XBSL_PREFIX + message.getCode());
    }

    /**
     * Makes the getter return the expression cast to the English type signature. For example,
     * expression "a.b" with signature "T" becomes "return (a.b) as T".
     */
    private static String buildGetterExpression(final String expression, final G5TypeSet typeSet) {
        return "return (" + expression + ") as " + typeSet.getSignature(LangAlias.English);
    }

    private static final Pattern AS_PATTERN = Pattern.compile("\\s(as|как)\\s"); // magic "как" must be lower case only
    /**
     * Builds the setter body "target = variable", dropping a trailing cast. Only the last
     * whitespace-surrounded "as" or "как" is considered, since the loop keeps the final match. For
     * "x.v as T", where T parses as a compound type name, the result is "x.v = _n". If the text
     * after it does not parse, the whole expression is kept.
     */
    private static String buildSetterExpression(final String expression, final String variableName) {
        final Matcher asMatcher = AS_PATTERN.matcher(expression);
        int maxAsStart = -1;
        int maxAsEnd = -1;
        while (asMatcher.find()) {
            maxAsStart = asMatcher.start();
            maxAsEnd = asMatcher.end();
        }

        String expr = expression;
        if (maxAsStart != -1) {
            final String maybeType = expression.substring(maxAsEnd);
            try {
                G5TypeNameParser.parseCompound(maybeType);
                expr = expression.substring(0, maxAsStart);
            } catch (TypeResolveException e) {
                // not a type name: the expression is kept whole
            }
        }
        return expr + " = " + variableName;
    }

    /**
     * Builds the accessor base from the feature's full default name with "::" turned into "_",
     * prefixed by the context's non-null name when it is a named element, then a random suffix.
     * For example, element "Btn" and feature "Ui::text" give "Btn_Ui_text__" plus random
     * characters; the double underscore comes from randomSuffix's own leading "_".
     */
    private String createAccessorName(final EObject context,
                                      final EStructuralFeature feature) {
        String name = ModelUtils.getFeatureDescriptor(feature).getFullNameInDefault().replace("::", "_");
        if (context instanceof NamedElement) {
            final String elementName = ((NamedElement)context).getName();
            if (elementName != null) {
                name = elementName + "_" + name;
            }
        }
        name = name + "_" + randomSuffix();
        return name;
    }

    private static String randomSuffix() {
        return "_" + UuidUtil.createRandomUUID().toString().replaceAll("-", "");
    }

    /**
     * Searches for handler parameters at the feature itself and then at the containing feature of
     * each enclosing object, returning the first list an annotation yields. It returns null when
     * the feature is skipped or nothing is found.
     */
    @Nullable
    private List<ExpressionCompiler.Parameter> findHandlerParams(
            EStructuralFeature feature,
            EObject source) {
        if (isSkippedFeature(feature, source)) {
            return null;
        }
        // Only the first step sees isThisItem as true, which lets readHandlerParams tell the bound
        // feature apart from the features of its containers.
        boolean isThisItem = true;
        do {
            final List<ExpressionCompiler.Parameter> params = readHandlerParams(feature, isThisItem);
            if (params != null) {
                return params;
            }

            feature = source.eContainingFeature();
            source = source.eContainer();
            isThisItem = false;
        } while (source != null);
        return null;
    }

    /**
     * Returns null when there is no feature or no annotation, or when the mode excludes this
     * position. VALUE_ONLY applies only to the bound feature itself, CONTENT_ONLY only to features
     * of containers, and CONTENT_AND_VALUE to both.
     */
    @Nullable
    private List<ExpressionCompiler.Parameter> readHandlerParams(@Nullable EStructuralFeature feature, boolean isThisItem) {
        if (feature == null) {
            return null;
        }
        final EAnnotation annotation = feature.getEAnnotation(ADDITIONAL_HANDLER_PARAM_NS);
        if(annotation == null) {
            return null;
        }
        AdditionalHandlerParamsMode mode = AdditionalHandlerParamsMode.getByValue(annotation.getDetails().get(MODE_KEY));
        if (AdditionalHandlerParamsMode.VALUE_ONLY.equals(mode) && !isThisItem) {
            return null;
        } else if (AdditionalHandlerParamsMode.CONTENT_ONLY.equals(mode) && isThisItem) {
            return null;
        }
        // Unequal list lengths throw IllegalStateException. Each type yields two parameters,
        // Russian name first: types "T1;T2", nameRu "r1;r2" and nameEn "e1;e2" give r1:T1, e1:T1,
        // r2:T2, e2:T2.
        final String[] types = annotation.getDetails().get(TYPE_KEY).split(";");
        final String[] namesRu = annotation.getDetails().get(NAME_RU_KEY).split(";");
        final String[] namesEn = annotation.getDetails().get(NAME_EN_KEY).split(";");
        if (types.length != namesRu.length) {
            throw new IllegalStateException("nameRu and types length must be equals for ComponentBindingParam annotation!");
        } else if (types.length != namesEn.length) {
            throw new IllegalStateException("nameEn and types length must be equals for ComponentBindingParam annotation!");
        }
        final LinkedList<ExpressionCompiler.Parameter> params = new LinkedList<>();
        for (int i = 0; i < types.length; i++) {
            params.add(new ExpressionCompiler.Parameter(namesRu[i], types[i]));
            params.add(new ExpressionCompiler.Parameter(namesEn[i], types[i]));
        }
        return params;
    }

    /**
     * A feature is skipped only when the source is a named element whose EClass, or any supertype
     * of it, carries the skip annotation listing the feature's name. Other sources are never
     * skipped.
     */
    private boolean isSkippedFeature(EStructuralFeature feature, EObject source) {
        String featureName = feature.getName();
        if (source instanceof NamedElement) {
            final EClass eClass = source.eClass();
            if (isSkippedByClass(eClass, featureName)) {
                return true;
            } else {
                for (EClass superType: eClass.getEAllSuperTypes()) {
                    if (isSkippedByClass(superType, featureName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isSkippedByClass(EClass eClass, String featureName) {
        final EAnnotation skipRegistration = eClass.getEAnnotation(SKIP_PARAM_NS);
        if (skipRegistration != null) {
            // Names are compared exactly, so "title;items" skips only the features named title and
            // items.
            final String[] names = skipRegistration.getDetails().get(VALUE_KEY).split(";");
            if (ArrayUtils.contains(names, featureName)) {
                return true;
            }
        }
        return false;
    }
}
