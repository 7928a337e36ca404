package kotlin.jvm.internal;

/**
 * Constructor only forwards receiver to the superclass and adds no state of its own.
 */
public abstract class h extends g {
   public h(Object receiver) {
      super(receiver);
   }
}
