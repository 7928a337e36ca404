package kotlin.jvm.internal;

public final class k implements d {
   public final Class a;

   public k(Class jClass) {
      this.a = jClass;
   }

   @Override
   public Class a() {
      return this.a;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof k && i.a(this.a, ((k)other).a);
   }

   /**
    * Hash comes from the wrapped Class alone, so a null class throws here and in toString.
    */
   @Override
   public int hashCode() {
      return this.a.hashCode();
   }

   @Override
   public String toString() {
      return this.a.toString() + " (Kotlin reflection is not available)";
   }
}
