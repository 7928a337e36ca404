package kotlin.jvm.internal;

import java.io.Serializable;

/**
 * Mutable holder for one String; toString yields "null" while a is unset.
 */
public final class m_2 implements Serializable {
   public String a;

   @Override
   public String toString() {
      return String.valueOf(this.a);
   }
}
