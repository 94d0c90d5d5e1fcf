// Stand-in for IntelliJ's com.intellij.openapi.components.Storage.
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Storage {
    String id() default "";

    String file() default "";
}
