/*
 * Marks a model class with a collection name, empty by default, kept at runtime so reflection can
 * read it.
 */
package com.am.dataservice.fbmodel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Model class annotation with its collection name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface FBEntity {
    String collectionName() default "";

}
