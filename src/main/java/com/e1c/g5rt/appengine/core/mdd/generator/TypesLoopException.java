/*
 * Runtime exception for a cycle while computing types. It keeps the uncomputed types with the
 * failing type appended last, and its message joins their default-language signatures with arrows.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.G5Collections;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class TypesLoopException extends RuntimeException {

	private final Collection<IG5Type> types;

	public TypesLoopException( Collection<IG5Type> uncomputedTypes,
							   IG5Type unableComputedType ) {
		this( G5Collections.concat( uncomputedTypes, Collections.singleton( unableComputedType ) ) );
	}

	private TypesLoopException( Collection<IG5Type> types ) {
		// Copies into an immutable list, so later changes to the caller's collection do not show
		// in the exception.
		this.types = ImmutableList.copyOf( types );
	}

	public Collection<IG5Type> getTypes() {
		return types;
	}
	
	@Override
	public String getMessage() {
		return "Unreachable types loop: " + StreamSupport.stream( types )
			.map( t -> t.getSignature( LangAlias.DEFAULT ) )
			.collect( Collectors.joining( " -> " ) );
	}
}
