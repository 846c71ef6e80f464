// Stand-in for the platform's spec of a type declared inside a module; only what this module calls.
package com.e1c.g5rt.types;

public interface IG5InnerTypeSpec extends G5TypeSpec
{
}
