/*
 * Adds storage metadata for storable structures on top of the structural-type metadata.
 * registerStructurePaths and isStructurePath cover the same set of paths: the structural-type
 * paths plus the structure's schema path and its full-text-search settings path. registerStructure
 * stores the extended and plain layouts with the model package, then the storage schema built from
 * the fields, then migration parameters keyed by the structure's unique id.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.types.TypeDomain;
import com.e1c.g5.datalayer.types.misc.ShortNameUtil;
import com.e1c.g5rt.appengine.core.datalayer.common.fts.IFtsFieldRtMetadata;
import com.e1c.g5rt.appengine.core.datalayer.common.fts.IFtsSettingsRtMetadata;
import com.e1c.g5rt.appengine.core.datalayer.common.migration.MigrationKeys;
import com.e1c.g5rt.appengine.core.datalayer.common.migration.MigrationParametersMetadataBuilder;
import com.e1c.g5rt.appengine.core.datalayer.common.migration.ParameterCollectionMetadataBuilder;
import com.e1c.g5rt.appengine.core.datalayer.common.migration.ParameterValueMetadata;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.StructSchemaFactory;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.StructSchemaPaths;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructure;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.IStorableStructureFieldExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.IStorableStructureLayoutExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.validation.TypeFacetValidator;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Generates storage-related metadata for structures.
 */
public final class StructureStorageGenerator {

    public static void registerStructurePaths(
            StorableStructure structure,
            ExtendedGeneratorServices services) {
        // The model package path is included here, because addStructurePaths visits it by default.
        StructuralTypeGenerator.addStructurePaths(structure, services.getPathListener());
        services.getPathListener().visitPath(StructSchemaPaths.forStructure(structure).path());
        services.getPathListener().visitPath(IFtsSettingsRtMetadata.path(structure));
    }

    public static boolean isStructurePath(StorableStructure structure, RtMetadataPath path) {
        return StructuralTypeGenerator.isStructurePath(structure, path)
                || path.equals(StructSchemaPaths.forStructure(structure).path())
                || path.equals(IFtsSettingsRtMetadata.path(structure));
    }

    public static void registerStructure(StorableStructure structure,
                                         IStorableStructureLayoutExRtMetadata metadata,
                                         @Nullable LongName expiration,
                                         IFtsSettingsRtMetadata ftsSettings,
                                         MddGeneratorServices services) {
        // The layouts are stored through the storable variant, so the plain layout keeps field ids
        // and structure annotations.
        StructuralTypeGenerator.storeStorableLayoutEx(structure.getSpec().getQNames(), metadata, services);
        writeStructureSchema(structure, metadata, expiration, services);
        writeFtsMigration(structure, metadata, ftsSettings, services);
    }

    private static void writeStructureSchema(StorableStructure structure,
                                             IStorableStructureLayoutExRtMetadata metadata,
                                             @Nullable LongName expiration,
                                             MddGeneratorServices services) {
        // Each field is converted in layout order. The expiration may be null and is passed to the
        // schema as is.
        var fields = StreamSupport.stream(metadata.fieldsMd())
                .map(StructureStorageGenerator::toFieldSchema)
                .collect(Collectors.toList());
        var schema = new com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.md.StructureMetadata(
                structure, fields, expiration);
        services.getConsumer().consume(StructSchemaPaths.forStructure(structure).path(), StructSchemaFactory.create(schema));
    }

    private static com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.md.FieldMetadata toFieldSchema(
            IStorableStructureFieldExRtMetadata metadata) {
        // Short names are built from the full English and Russian QNames, so a field renamed in
        // either language changes its schema name.
        var fieldEnName = ShortNameUtil.fromQName(metadata.names().en());
        var fieldRuName = ShortNameUtil.fromQName(metadata.names().ru());
        // The qualifiers are derived from the field's types together with its primary facets, and
        // the type domain combines the types with those qualifiers.
        var propertyQualifiers = TypeFacetValidator.buildTypeQualifiers(
                metadata.types(), metadata.primaryFacets());
        var propertyTypeDomain = TypeDomain.create(metadata.types(), propertyQualifiers);
        return new com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.md.FieldMetadata(
                fieldEnName,
                fieldRuName,
                propertyTypeDomain,
                metadata.primaryFacets(),
                metadata.initValue());
    }

    private static void writeFtsMigration(StorableStructure structure,
                                          IStorableStructureLayoutExRtMetadata metadata,
                                          IFtsSettingsRtMetadata ftsSettings,
                                          MddGeneratorServices services) {
        // The FTS settings are turned into a set of field QNames. A layout field is marked as used
        // in full-text search only when its names equal one of these entries.
        var propertiesWithFts = StreamSupport.stream(ftsSettings.fields())
                .map(IFtsFieldRtMetadata::fieldNames)
                .collect(Collectors.toSet());
        // View parameters are set to an empty collection; all per-field data goes into the field
        // parameters.
        var migrationBuilder = MigrationParametersMetadataBuilder.create()
                .setViewParameters(ParameterCollectionMetadataBuilder.create().build());
        // Every layout field gets its id and QNames. The parameters are keyed by the field's short
        // English name, so two fields with the same short English name would use the same key.
        for (var propertyMetadata : metadata.fieldsMd()) {
            var builder = ParameterCollectionMetadataBuilder.create()
                    .addParameters("propertyId", ParameterValueMetadata.parameterValue(propertyMetadata.id()))
                    .addParameters("propertyQNames", ParameterValueMetadata.parameterValue(propertyMetadata.names()));
            if (propertiesWithFts.contains(propertyMetadata.names())) {
                builder.addParameters("usedInFullTextSearch", ParameterValueMetadata.marker());
            }
            migrationBuilder.addFieldsParameters(ShortNameUtil.fromQName(propertyMetadata.names().en()), builder.build());
        }
        // The migration entry is keyed by the structure's unique id, not by a layout path.
        services.getConsumer().consume(
                MigrationKeys.forUniqueId(structure.getSpec().getUniqueId()), migrationBuilder.build());
    }

    private StructureStorageGenerator() {
    }
}
