// Stand-in for the platform's structural type (a type laid out as named fields); only what this module calls.
package com.e1c.g5rt.types.struct;

import com.e1c.g5rt.types.IG5Type;

public interface IG5StructuralType extends IG5Type
{
}
