package kotlin.jvm.internal;

public final class i {

   /** Null-safe equality: two nulls are equal. */
   public static boolean a(Object first, Object second) {
      return first == null ? second == null : first.equals(second);
   }
}
