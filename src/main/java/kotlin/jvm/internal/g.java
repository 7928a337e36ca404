package kotlin.jvm.internal;

/**
 * A reference bound to a receiver.
 */
public abstract class g {
   protected final Object receiver;

   public g(Object receiver) {
      this.receiver = receiver;
   }
}
