package kotlin.jvm.internal;

import java.io.Serializable;

/**
 * Arity is fixed at construction and never changes afterwards.
 */
public abstract class j implements Serializable {
   private final int arity;

   public j(int arity) {
      this.arity = arity;
   }

   public int getArity() {
      return this.arity;
   }

   @Override
   public String toString() {
      // Reads the first interface the runtime subclass declares directly; a subclass declaring
      // none throws ArrayIndexOutOfBoundsException.
      String s = getClass().getGenericInterfaces()[0].toString();
      // strip the "kotlin.jvm.functions." prefix of the function interface
      if (s.startsWith("kotlin.jvm.functions.")) {
         // The prefix is 21 characters, so "kotlin.jvm.functions.Function1<...>" becomes
         // "Function1<...>".
         s = s.substring(21);
      }
      return s;
   }
}
