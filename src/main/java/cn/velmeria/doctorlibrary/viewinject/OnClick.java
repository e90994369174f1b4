/*
 * Read at runtime by ViewInjecter. Each id in value gets its own click listener, and an id with no
 * view under the root is logged and skipped.
 */
package cn.velmeria.doctorlibrary.viewinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that {@link ViewInjecter} calls when one of the views with the given ids is
 * clicked. The method takes the clicked View, or no parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value();
}
