/*
 * Holds an immutable pair of a string identifier and an int count; neither value is validated, so
 * null or negative values are stored as given.
 */
package inapp;

public final class InAppIdCount {
   private final String identifier;
   private final int count;

   public InAppIdCount(String id, int count) {
      this.identifier = id;
      this.count = count;
   }

   public final String getIdentifier() {
      return this.identifier;
   }

   public final int getCount() {
      return this.count;
   }
}
