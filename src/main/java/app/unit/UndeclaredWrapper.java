package app.unit;

import java.io.Serializable;

/**
 * Holds the exception of a failed result.
 */
public final class UndeclaredWrapper implements Serializable {
   public final Throwable exception;

   public UndeclaredWrapper(Throwable exception) {
      this.exception = exception;
   }
}
