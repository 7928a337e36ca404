package app.buildflags;

/**
 * 构建标识常量
 */
public abstract class BuildFlags {
    /**
     * Not a compile-time constant, so reading it initialises this class.
     */
    public static final int debuggableFlag;

    static {
        debuggableFlag = 0;
        // Loads the intl flag together with this class.
        boolean intl = IntlVersionReader.intlVersion;
    }
}
