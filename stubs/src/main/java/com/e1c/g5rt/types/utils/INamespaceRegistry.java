// Stand-in for the platform's registry of known namespaces; this module only passes it on.
package com.e1c.g5rt.types.utils;

public interface INamespaceRegistry
{
}
