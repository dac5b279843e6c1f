/*
 * Marks a model field with a name, empty by default, and an id flag, false by default, both kept
 * for runtime reflection.
 */
package com.am.dataservice.fbmodel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Model field annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FBField {
    String fieldName() default "";

    boolean isId() default false;

}
