/*
 * Rewinds a slot table writer to its start: the group cursor goes to 0, the group end to capacity
 * minus the gap length, and the slot range and node count to 0. While an insert is pending it
 * raises an error instead.
 */
package unnamed;

public final class ResetOperation extends TableOperation {
 public static final ResetOperation INSTANCE = new ResetOperation(0, 0, 3);

 public ResetOperation(int first, int second, int third) {
  super(first, second, third);
 }

 @Override
 public final void execute(NodeApplier applier, RememberTracker tracker, SlotTableWriter writer, OperationContext context) {
  if (writer.insertCount == 0) {
   writer.updateMarks();
   writer.currentGroup = 0;
   writer.currentGroupEnd = writer.getCapacity() - writer.gapLength;
   writer.currentSlot = 0;
   writer.currentSlotEnd = 0;
   writer.nodeCount = 0;
   return;
  }
  RuntimeErrors.raise("Cannot reset when inserting");
  throw null;
 }
}
