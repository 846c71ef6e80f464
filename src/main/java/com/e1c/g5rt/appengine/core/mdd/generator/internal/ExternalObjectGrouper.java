/*
 * Pairs each native model object with the external objects that point at it and returns one
 * ModuleComponents per native object that needs regeneration, reporting diagnostics along the way.
 * groupExternalObjects first indexes native objects by id and by qualified name, then files each
 * external object under the id that its native package and name resolve to. A native object is
 * selected when it, or one of its external objects, is in the changed set, or when its namespace
 * is a listed subsystem; selected objects get import and visibility checks. Every native id is
 * then dropped from the grouping, so what remains are external objects whose native object was not
 * found, and each of those is reported.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.designtime.NamespaceRegistry;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticReporter;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.Diagnostics;
import com.e1c.g5rt.appengine.core.designtime.model.ExternalObjectModel;
import com.e1c.g5rt.appengine.core.designtime.model.ImportedModule;
import com.e1c.g5rt.appengine.core.designtime.model.LocalizedModelObject;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.ModuleComponents;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.ConfigObjectOwner;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import java8.util.Maps;
import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

final class ExternalObjectGrouper {

    private ExternalObjectGrouper() {
    }

    static Collection<ModuleComponents> groupExternalObjects(NamespaceRegistry namespaceRegistry,
            Set<DesignElementModel> elements, Map<Namespace, ModuleDescriptor> subsystemsByNamespace,
            Set<Namespace> subsystems, Collection<ConfigObjectOwner> changed, DiagnosticReporter reporter) {
        // The copy grows below when a changed external object adds its native object's name.
        Set<ConfigObjectOwner> configObjects = new HashSet<>(changed); // do not modify the incoming set

        Map<ConfigObjectOwner, UUID> configObjectToId = new HashMap<>(elements.size());
        Map<UUID, NativeModelObject> idToConfigObject = new HashMap<>(elements.size());
        Map<UUID, List<ExternalObjectModel>> idToExternalObject = new HashMap<>(elements.size());

        // extract native model objects
        for (NativeModelObject nativeModelObject : StreamSupport.stream(elements)
            .filter(NativeModelObject.class::isInstance)
            .map(NativeModelObject.class::cast)
            .collect(Collectors.toList())) {
            idToConfigObject.put(nativeModelObject.getId(), nativeModelObject);
            // Localized objects are registered under both their English and Russian qualified
            // names with the same id, so a lookup by either name finds the object; other objects
            // get only the English name.
            if (nativeModelObject instanceof LocalizedModelObject) {
                ConfigObjectOwner qualifiedName = new ConfigObjectOwner(nativeModelObject.getQNames().en());
                ConfigObjectOwner qualifiedNameRu = new ConfigObjectOwner(nativeModelObject.getQNames().ru());
                configObjectToId.put(qualifiedName, nativeModelObject.getId());
                configObjectToId.put(qualifiedNameRu, nativeModelObject.getId());
            } else {
                ConfigObjectOwner qualifiedName = new ConfigObjectOwner(nativeModelObject.getQNames().en());
                configObjectToId.put(qualifiedName, nativeModelObject.getId());
            }
        }

        // extract external model objects
        for (ExternalObjectModel externalObject : StreamSupport.stream(elements)
            .filter(ExternalObjectModel.class::isInstance)
            .map(ExternalObjectModel.class::cast)
            .collect(Collectors.toList())) {
            // An external object without a native package cannot be resolved, so it is reported as
            // invalid and left out of every group and of the orphan report.
            if (Strings.isNullOrEmpty(externalObject.getNativePackage())) {
                reporter.report(externalObject, Diagnostics.DiagnosticCode.INVALID_EXTERNAL_OBJECT,
                    IMessageList.Messages.external_object_not_set_native_package(externalObject
                        .getQNames().getFullNameInDefault()));
                continue;
            }
            Namespace nativeObjectNamespace = Namespace.create(externalObject.getNativePackage());
            // The lookup key is built from the native package as a namespace plus the external
            // object's own name, so the external object must carry the same name as its native
            // object.
            ConfigObjectOwner nativeObjectQualifiedName = new ConfigObjectOwner(
                    QName.create(nativeObjectNamespace, externalObject.getName()));
            // If no native object has that name, id is null and the external object is grouped
            // under the null key; that entry is not removed by the selection loop unless a native
            // object has a null id, and so it is reported as an unknown project object.
            UUID id = configObjectToId.get(nativeObjectQualifiedName);
            ConfigObjectOwner qualifiedName = new ConfigObjectOwner(externalObject.getQNames().en());
            Maps.computeIfAbsent(idToExternalObject, id, key -> new ArrayList<>())//
                .add(externalObject);
            // A changed external object marks its native object as changed too. For example, if
            // only external object X changed and it points at native object N, N's name is added
            // here and N is selected below together with all of its external objects.
            if (configObjects.contains(qualifiedName)) {
                configObjects.add(nativeObjectQualifiedName);
            }
        }

        List<ModuleComponents> result = new ArrayList<>(idToConfigObject.size());
        // Names in the change set are turned into ids; a name unknown to the index yields null,
        // which matches no native object.
        Set<UUID> changedNativeObjectIds = StreamSupport.stream(configObjects)
            .map(configObjectToId::get)
            .collect(Collectors.toSet());
        for (Map.Entry<UUID, NativeModelObject> objEntry : idToConfigObject.entrySet()) {
            UUID id = objEntry.getKey();
            NativeModelObject nativeObject = objEntry.getValue();
            // A native object whose English namespace is one of the given subsystems is selected
            // even when nothing in it changed.
            if (changedNativeObjectIds.contains(id) || subsystems.contains(nativeObject.getNamespaces().en())) {
                List<ExternalObjectModel> externalObjects = idToExternalObject.get(id);
                if (externalObjects == null) {
                    externalObjects = Collections.emptyList();
                }
                // no checks for stdlib
                if (!namespaceRegistry.isStandardLibrary(nativeObject.getNamespaces().en())) {
                    for (ExternalObjectModel externalObject : externalObjects) {
                        Namespace extObjSubsystem = Namespace.getSubsystemNamespace(
                                externalObject.getNamespaces().en());
                        Namespace nativeObjSubsystem = Namespace.getSubsystemNamespace(
                                nativeObject.getNamespaces().en());

                        //do not check stdlib
                        if (!namespaceRegistry.isStandardLibrary(nativeObjSubsystem)) {
                            // The external object's subsystem descriptor is looked up by
                            // namespace, and its usings are searched for one whose namespace
                            // equals the native object's subsystem; if none is found, the external
                            // object is reported.
                            ModuleDescriptor modDescr = subsystemsByNamespace.get(extObjSubsystem);
                            Optional<ImportedModule> imported = StreamSupport.stream(modDescr.getUsings())
                                .filter(mod -> mod.getNamespace().equals(nativeObjSubsystem))
                                .findFirst();
                            if (imported.isEmpty()) {
                                String nativeObjSubsystemName = nativeObjSubsystem.toString();
                                reporter.report(externalObject, Diagnostics.DiagnosticCode.INVALID_EXTERNAL_OBJECT,
                                        IMessageList.Messages.native_object_subsystem__0__is_not_using(nativeObjSubsystemName));
                            }
                        }
                    }

                    if (!externalObjects.isEmpty()) {
                        // A native object that is visible only within its subsystem but has
                        // external objects is reported once, on the native object itself, not once
                        // per external object.
                        if (nativeObject.getVisibilityScope() == VisibilityScope.SUBSYSTEM) {
                            reporter.report(nativeObject, Diagnostics.DiagnosticCode.NATIVE_OBJECT_NOT_VISIBLE,
                                    IMessageList.Messages.native_object_not_visible(nativeObject
                                            .getQNames().getFullNameInDefault()));
                        }
                    }
                }
                // Selected native objects are returned even when a check above reported a problem,
                // and also when they have no external objects, in which case the component list is
                // empty.
                result.add(new ModuleComponents(nativeObject, externalObjects));
            }
            // Removal happens for every native object, selected or not, so external objects of
            // unchanged native objects are not mistaken for orphans.
            idToExternalObject.remove(id);
        }

        // Only groups whose key matched no native object remain here; each of their external
        // objects is reported with the full name built from its native package and name.
        for (List<ExternalObjectModel> orphanExternalObjects : idToExternalObject.values()) {
            for (ExternalObjectModel externalObject : orphanExternalObjects) {
                reporter.report(externalObject, Diagnostics.DiagnosticCode.UNKNOWN_PROJECT_OBJECT,
                    IMessageList.Messages.unknown_project_object_name(
                        NamespaceUtils.makeFullName(externalObject.getNativePackage(), externalObject.getName())));
            }
        }
        return result;
    }

}
