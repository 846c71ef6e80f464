/*
 * Describes, as runtime metadata, a model class: its name, the names of its base classes, its
 * fields and its annotations. Each accessor is marked as a metadata field. Annotations map an
 * annotation name to a map of string attributes. The nested field type carries a required name, an
 * optional type name, and annotations of the same shape.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdMap;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataAnnotation;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataField;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

/**
 * Класс
 */
@RtMetadataAnnotation("EMdlClz")
public interface EModelClass extends IRtMetadata {
         
    /**
     * Базовые классы
     */
    @RtMetadataField
    public MdList<String> baseEClasses();
    
    /**
     * Имя класса
     */
    @RtMetadataField
    public String name();
    
    /**
     * A single field of the class. EModelFieldBuilder.build requires name, typeName may stay null,
     * and annotations use the same name-to-attributes shape as the class's annotations.
     */
    @RtMetadataAnnotation("EModelClass.field")
    public static interface EModelField extends IRtMetadata {
                 
        /**
         * Имя поля
         */
        @RtMetadataField
        public String name();
        
        /**
         * Имя типа
         */
        @Nullable
        @RtMetadataField
        public String typeName();
        
        /**
         * Аннотации к полю
         */
        @RtMetadataField
        public MdMap<String, MdMap<String, String>> annotations();
        
    }
    
    /**
     * Поля
     */
    @RtMetadataField
    public MdList<EModelField> fields();

    /**
     * Аннотации
     */
    @RtMetadataField
    public MdMap<String, MdMap<String, String>> annotations();
    
}
