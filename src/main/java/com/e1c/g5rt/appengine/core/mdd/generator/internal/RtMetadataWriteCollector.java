/*
 * Collects every consumed metadata value as a write record, in call order, for later retrieval
 * through getData.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;

import java.util.ArrayList;
import java.util.List;

public final class RtMetadataWriteCollector implements ExtendedGeneratorServices.PathListener {

    private final List<RtMetadataToWrite.Data> data = new ArrayList<>();

    @Override
    public void consume(RtMetadataPath path, IRtMetadata value) {
        data.add(RtMetadataToWrite.createData(path, value));
    }

    @Override
    public void visitPath(RtMetadataPath path) {
        // Path-only visits are not supported; this listener accepts only consume calls.
        throw new UnsupportedOperationException();
    }

    public List<RtMetadataToWrite.Data> getData() {
        // Returns the live list itself, so later consume calls show up in it and callers can
        // modify it.
        return data;
    }

}
