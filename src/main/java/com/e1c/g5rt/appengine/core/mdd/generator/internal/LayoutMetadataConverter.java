/*
 * Turns the constructors of a compiled structure layout into runtime metadata records. Each
 * constructor becomes one record, and each of its arguments becomes a record holding the
 * argument's field index and its flag for using the field's initializer as the default value. List
 * order is kept at both levels, and an empty list gives an empty list.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.ConstructorArgRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.ConstructorRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IConstructorArgRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IConstructorRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;

import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Converts the compiled layout of a structure into its runtime metadata.
 */
final class LayoutMetadataConverter {

    static List<IConstructorRtMetadata> convertConstructors(
            List<? extends IStructureLayoutEx.Constructor> constructors) {
        // Makes one record per constructor, in the same order. For example, a layout with two
        // constructors gives a list of two records, the first built from the first constructor.
        return StreamSupport.stream(constructors)
                .map(LayoutMetadataConverter::convertConstructor)
                .collect(Collectors.toList());
    }

    private static IConstructorRtMetadata convertConstructor(IStructureLayoutEx.Constructor constructor) {
        // Copies just the field index and the default-value flag of each argument. For example,
        // arguments (2, true) and (0, false) become two argument records in that same order.
        List<IConstructorArgRtMetadata> args = StreamSupport.stream(constructor.args())
                .map(arg -> ConstructorArgRtMetadataBuilder.create()
                        .setFieldIndex(arg.fieldIndex())
                        .setUseFieldInitAsDefaultValue(arg.useFieldInitAsDefaultValue())
                        .build())
                .collect(Collectors.toList());
        return ConstructorRtMetadataBuilder.create()
                .setArgs(CollectionConverters.fromList(args))
                .build();
    }

    /**
     * Private, so the class is used only through its static method.
     */
    private LayoutMetadataConverter() {
    }
}
