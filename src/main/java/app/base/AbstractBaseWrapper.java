package app.base;

import app.media.MediaUtils;

/**
 * Declares no members of its own. Subclasses get MediaUtils through this type.
 */
public abstract class AbstractBaseWrapper extends MediaUtils {

}
