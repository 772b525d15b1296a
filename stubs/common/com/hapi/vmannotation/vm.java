// Stand-in for com.hapi.vmannotation, which is not served: marks a view-model field that the class's
// <SimpleName>_vmBinding fills (the bindings are written by hand here; no processor runs).
package com.hapi.vmannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface vm {
}
