package com.lorradex.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Version metadata of a library class: four ints, (0, 1, family, id).
 */
@Target(ElementType.TYPE)
public @interface ApiVersions {
    int[] value();
}
