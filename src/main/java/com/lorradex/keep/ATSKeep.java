package com.lorradex.keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class that is called from outside the app's own code, so a shrinker must keep it.
 */
@Target(ElementType.TYPE)
public @interface ATSKeep {
}
