/*
 * Package-private marker carrying ParametersAreNonnullByDefault. It declares no members of its
 * own.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.services;

import com.e1c.annotations.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface ParameterNonnullMarker {
}
