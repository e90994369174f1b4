/*
 * Read at runtime by ViewInjecter through reflection. value is the view id that is looked up under
 * the root view passed to inject.
 */
package cn.velmeria.doctorlibrary.viewinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that {@link ViewInjecter} fills with the view of the given id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FindViewById {
    int value();
}
