/*
 * Runtime exception for a cycle found while producing runtime metadata. It keeps the chain of
 * paths being produced with the repeated path appended last, and reports the loop as the segment
 * that starts at that path's first occurrence.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.utils.common.collections.G5Lists;

import java.util.Collections;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

public final class RtMetadataDependencyLoopException extends RuntimeException {
	
	private final List<RtMetadataPath> dependencyChain;
	
	public RtMetadataDependencyLoopException( List<RtMetadataPath> dependencyChain,
			RtMetadataPath lastFailedDependency ) {
		// The failing path is appended last so that getLoopChain and getMessage can locate its
		// earlier occurrence.
		this( G5Lists.concat( dependencyChain, Collections.singletonList( lastFailedDependency ) ) );
	}
	
	private RtMetadataDependencyLoopException( List<RtMetadataPath> dependencyChain ) {
		this.dependencyChain = dependencyChain;
	}
	
	public List<RtMetadataPath> getDependencyChain() {
		return dependencyChain;
	}
	
	/**
	 * Uses the first index of the last path; chain A, B, C, B gives offset 1 and loop B, C, B. If
	 * the last path does not appear earlier, the loop holds only that path.
	 */
	public Stream<RtMetadataPath> getLoopChain() {
		RtMetadataPath lastElement = dependencyChain.get( dependencyChain.size() - 1 );
		int offset = dependencyChain.indexOf( lastElement );
		return StreamSupport.stream( dependencyChain ).skip( offset );
	}

	@Override
	public String getMessage() {
		RtMetadataPath lastElement = dependencyChain.get( dependencyChain.size() - 1 );
		int offset = dependencyChain.indexOf( lastElement );
		Stream<RtMetadataPath> unloopedPart = StreamSupport.stream( dependencyChain ).limit( offset );
		Stream<RtMetadataPath> loopPart = StreamSupport.stream( dependencyChain ).skip( offset );
		
		StringBuilder msg = new StringBuilder();
		String unloopedText = joinPaths( unloopedPart );
		msg.append( "Unreachable dependency loop while producing RtMetadata, produce chain: " )
			.append( unloopedText );
		if ( !unloopedText.isEmpty() ) {
			msg.append( " -> " );
		}
		msg.append(  "[ " ).append( joinPaths( loopPart ) ).append( " ]" );
		return msg.toString();
	}

	private static String joinPaths(Stream<RtMetadataPath> paths) {
		return paths.map( RtMetadataPath::serializeToString ).collect( Collectors.joining( " -> " ) );
	}
	
}
