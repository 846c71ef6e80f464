/*
 * Converts a compiled code node into a ModuleImage that carries only object types and functions,
 * with the bytecode, constant, field and import arrays left empty. buildImage walks the node's
 * object types, turning each type's properties and methods into image entries, and wraps the
 * runtime implementation of each included function. Object types and functions that
 * CompilerSupport excludes are dropped, as are types and properties without a name; methods are
 * the exception and are copied one for one.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.utils.common.G5Strings;
import com.e1c.g5rt.xbsl.api.BslObjectType;
import com.e1c.g5rt.xbsl.compiler.CompilerSupport;
import com.e1c.g5rt.xbsl.engine.image.FieldImage;
import com.e1c.g5rt.xbsl.engine.image.FunctionImage;
import com.e1c.g5rt.xbsl.engine.image.ImportImage;
import com.e1c.g5rt.xbsl.engine.image.MethodImage;
import com.e1c.g5rt.xbsl.engine.image.ModuleImage;
import com.e1c.g5rt.xbsl.engine.image.TypeImage;
import com.e1c.g5rt.xbsl.engine.runtime.RuntimeFunction;
import com.e1c.g5rt.xbsl.language.model.ArgumentModel;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.model.FunctionModel;
import com.e1c.g5rt.xbsl.language.model.MethodModel;
import com.e1c.g5rt.xbsl.language.model.ObjectTypeModel;
import com.e1c.g5rt.xbsl.language.model.PropertyModel;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * Raw TypeImage and List are used below, hence the suppression.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ImageModelConverter {

    private ImageModelConverter() {}

    static ModuleImage buildImage(TypeCategory typeCategory, CodeNode rootNode) {
        TypeImage<?>[] objects = buildObjectImages(rootNode.getObjectTypes());
        FunctionImage[] funcs = buildFunctions(rootNode.getFunctions());

        return new ModuleImage(
                typeCategory,
                new byte[0], new int[0],
                new Object[0], new FieldImage[0],
                new ImportImage[0],
                objects, funcs, rootNode.getSourceInfo());
    }

    private static TypeImage<?>[] buildObjectImages(List<ObjectTypeModel> typeObjects) {
        // Object types are kept only if CompilerSupport includes them and their name is not null
        // or empty. For example, of three types where one is excluded and one is unnamed, the
        // image holds one.
        return StreamSupport.stream(typeObjects)
                .filter(objectType -> CompilerSupport.isIncluded(objectType))
                .filter(objectType -> G5Strings.isNotNullOrEmpty(objectType.getName()))
                .map(ImageModelConverter::buildObjectImage)
                .toArray(TypeImage<?>[]::new);
    }

    private static TypeImage<?> buildObjectImage(ObjectTypeModel typeObjectModel) {
        TypeImage.PropertyImage[] properties = buildAttributes(typeObjectModel.getProperties());
        MethodImage[] methods = buildMethods(typeObjectModel.getMethods());

        // The model's object type must be a BslObjectType, or the cast fails.
        return new TypeImage(
                typeObjectModel.getName(),
                (BslObjectType) typeObjectModel.getObjectType(),
                properties, methods, typeObjectModel.getAction());
    }

    private static TypeImage.PropertyImage[] buildAttributes(List<PropertyModel> typeObjectProperties) {
        // Properties without a name are dropped, so the image can hold fewer properties than the
        // model.
        return StreamSupport.stream(typeObjectProperties)
                .filter(prop -> G5Strings.isNotNullOrEmpty(prop.getName()))
                .map(ImageModelConverter::buildAttribute)
                .toArray(TypeImage.PropertyImage[]::new);
    }

    private static TypeImage.PropertyImage buildAttribute(PropertyModel property) {
        return new TypeImage.PropertyImage(
                property.getName(), property.getTypeRef().getTypeSpec(),
                property.getModifiers(),
                property.getInitializer(),
                property.getAction());
    }

    private static MethodImage[] buildMethods(List<MethodModel> typeObjectMethods) {
        // Unlike types and properties, methods are not filtered: the array has exactly one entry
        // per model method, in the same order.
        MethodImage[] result = new MethodImage[typeObjectMethods.size()];
        for (int i = 0; i < typeObjectMethods.size(); ++i) {
            result[i] = buildMethod(typeObjectMethods.get(i));
        }

        return result;
    }

    private static MethodImage buildMethod(MethodModel typeObjectMethod) {
        // Argument actions keep the order of the method's arguments.
        List argumentActions = new ArrayList<>(typeObjectMethod.getArguments().size());
        for (ArgumentModel argument : typeObjectMethod.getArguments()) {
            argumentActions.add(argument.getAction());
        }

        return new MethodImage(
                typeObjectMethod.getSignature(), argumentActions,
                typeObjectMethod.getAction());
    }

    private static FunctionImage[] buildFunctions(List<FunctionModel> typeFunctions) {
        return StreamSupport.stream(typeFunctions)
                .filter(function -> CompilerSupport.isIncluded(function))
                .map(function -> new FunctionImage((RuntimeFunction) function.getImplementation()))
                .toArray(FunctionImage[]::new);
    }

}
