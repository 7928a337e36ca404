package app.unit;

public final class UnitValue {
   public static final UnitValue NONE = new UnitValue(0);
   public static final UnitValue UNIT = new UnitValue(1);

   public final int value;

   public UnitValue(int value) {
      this.value = value;
   }

   /**
    * Only value 1 prints "kotlin.Unit". Every other value uses Object's default text.
    */
   public String toString() {
      return this.value != 1 ? super.toString() : "kotlin.Unit";
   }
}
