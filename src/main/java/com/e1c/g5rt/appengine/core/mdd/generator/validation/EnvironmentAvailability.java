package com.e1c.g5rt.appengine.core.mdd.generator.validation;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.FuncG5Type;
import com.e1c.g5rt.types.base.VoidG5Type;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Checks environment availability of G5 types used in some element.
 */
public final class EnvironmentAvailability {

    private EnvironmentAvailability() {
    }

    /**
     * @return a closest DesignElementModel if argument is contained in elementModel or {@code null} it is not contained.
     */
    @Nullable
    public static DesignElementModel findEnclosingBlock(EObject context) {
        // Walks up the containment chain; the context itself is returned when it is already a
        // DesignElementModel, and a null context yields null.
        EObject eObject = context;
        while (eObject != null && !(eObject instanceof DesignElementModel)) {
            eObject = eObject.eContainer();
        }

        if (eObject == null) {
            return null;
        }

        return (DesignElementModel) eObject;
    }

    /**
     * Checks that type specs from {@code types} are available in {@code environments} and adds diagnostics in {@code feature}.
     *
     * @param context element with {@code feature}
     * @param feature feature of {@code context} which triggers check
     * @param types types to check
     * @param environments environments in which types must be available
     * @return if all {@code types} are available in all {@code environments}
     */
    public static boolean checkAvailability(EObject context, EStructuralFeature feature, Set<IG5Type> types,
            Collection<? extends IEnvironmentType> environments, MddGeneratorServices services) {
        boolean available = true;
        for (IG5Type type : types) {
            for (IEnvironmentType environment : environments) {
                // Uses &= rather than && so every type and environment pair is still checked and
                // reported after the first failure. Empty types or environments give true.
                available &= checkTypeAvailability(context, feature, type, environment, services);
            }
        }
        return available;
    }

    private static boolean checkTypeAvailability(EObject context, EStructuralFeature feature, IG5Type type,
            IEnvironmentType environment, MddGeneratorServices services) {

        boolean available = true;
        // Each unavailable spec inside the type gets its own diagnostic, so one generic type can
        // report several times for one environment.
        for (G5TypeSpec spec : collectSpecs(type)) {
            if (!isSpecAvailable(spec, environment, services)) {
                available = false;
                String typeFullName = spec.getQNames().getFullName(services.getLanguage());
                String environmentName = services.localize(environment.getName());
                services.getDiagnostics().report(context, feature,
                    IMessageList.Messages.type__0__is_not_available_on_environment__1(typeFullName, environmentName));
            }
        }
        return available;
    }

    /**
     * Returns {@code true} if {@code spec} is available in {@code environment}.
     */
    public static boolean isSpecAvailable(G5TypeSpec spec, IEnvironmentType environment, MddGeneratorServices services) {
        // The lookup uses only the English qualified name of the spec.
        return !services.getDesigntimeProvider().findTypeSpecsForEnv(spec.getQNames().en(), TypeProvider.forEnvironment(environment))
                .isEmpty();
    }

    private static Collection<G5TypeSpec> collectSpecs(IG5Type type) {
        // The set removes duplicates, so a spec that appears in several type arguments is checked
        // and reported once.
        Set<G5TypeSpec> specs = new HashSet<>();
        collectSpecsInto(type, specs);
        // Void is dropped after collection, so it is never checked or reported.
        specs.remove(VoidG5Type.INSTANCE);
        return specs;
    }

    private static void collectSpecsInto(IG5Type type, Set<G5TypeSpec> specs) {
        G5TypeSpec spec = type.getSpec();
        // A function spec itself is not checked, but the type arguments of a generic function type
        // are still walked below.
        if (!(spec instanceof FuncG5Type)) {
            specs.add(spec);
        }
        if (type instanceof G5GenType) {
            G5GenType genType = (G5GenType) type;
            for (Set<IG5Type> args : genType.getTypeArgs()) {
                for (IG5Type arg : args) {
                    collectSpecsInto(arg, specs);
                }
            }
        }
    }

}
