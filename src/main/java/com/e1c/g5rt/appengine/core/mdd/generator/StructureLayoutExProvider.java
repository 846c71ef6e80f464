/*
 * Adds a lookup of extended layout metadata for a structural data type to the structure layout
 * provider.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutExRtMetadata;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutProvider;

public interface StructureLayoutExProvider extends IStructureLayoutProvider {
    IStructureLayoutExRtMetadata getLayoutEx(IG5StructuralType dataType);
}
