/*
 * Value type that pairs an int code with an animated flag, with shared constants Static (2, false)
 * and Animated (1, true). Equality and hash use both fields, so any instance with the same fields
 * matches a constant. toString names only those two pairs and prints Invalid for any other.
 */
package unnamed;

public final class TextMotion {

   public static final TextMotion Static = new TextMotion(2, false);
   public static final TextMotion Animated = new TextMotion(1, true);


   public final int code;
   public final boolean animated;

   public TextMotion(int code, boolean animated) {
      this.code = code;
      this.animated = animated;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if(other instanceof TextMotion) {
            TextMotion that = (TextMotion)other;
            if(this.code == that.code && this.animated == that.animated) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      int result = Integer.hashCode(this.code);
      result = result * 31 + Boolean.hashCode(this.animated);
      return result;
   }

   @Override
   public final String toString() {
      return this.equals(Static)?"TextMotion.Static":(this.equals(Animated)?"TextMotion.Animated":"Invalid");
   }
}
