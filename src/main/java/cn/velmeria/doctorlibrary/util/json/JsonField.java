/*
 * Marks an entity field for JsonHelper and is read by reflection at run time; value is the key the
 * field is read from and written under.
 */
package cn.velmeria.doctorlibrary.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key of an entity field. Only fields carrying it are mapped by {@link JsonHelper}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
    String value();
}
