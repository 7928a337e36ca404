/*
 * Reads the boolean IS_INTL_VERSION field of BuildConfig by reflection, once, when the intlVersion
 * constant is initialised; if the field is missing or cannot be read, the stack trace is printed
 * and the value stays false.
 */
package app.buildflags;

import com.brarorio.magicpaint.BuildConfig;

public interface IntlVersionReader {

    boolean intlVersion = readIntlVersion();

    static boolean readIntlVersion() {
        // Makes sure BuildFlags is initialised first.
        int flag = BuildFlags.debuggableFlag;
        boolean b = false;
        try {
            b = BuildConfig.class.getField("IS_INTL_VERSION").getBoolean(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return b;
    }

}
