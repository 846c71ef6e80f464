// Stand-in for the platform's header of a project source file; only what this module calls.
package com.e1c.g5.runtime.core.designtime.espi;

/**
 * What is known of a source file without reading it.
 */
public interface SourceHeader
{
	SourcePath getPath();
}
