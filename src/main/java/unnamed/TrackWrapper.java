/*
 * Lookahead measurement wrapper tied to a modifier coordinator. Each intrinsic size query and each
 * measure call hands the coordinator's measure node three things: this wrapper, the lookahead
 * delegate of the coordinator's wrapped coordinator, and the input value. The node therefore
 * measures against the wrapped content's lookahead pass. Alignment line positions are computed on
 * request and cached per line.
 */
package unnamed;

public final class TrackWrapper extends TrackSelectionWrapper {
 public final ModifierCoordinator parent;

 public TrackWrapper(ModifierCoordinator coordinator) {
  super(coordinator);
  this.parent = coordinator;
 }

 @Override
 public final int minIntrinsicWidth(int i) {
  ModifierCoordinator coordinator = parent;
  MeasureNode node = coordinator.measureNode;
  NodeCoordinator wrapped = coordinator.wrapped;
  // The delegate is looked up on every call rather than stored, so it always reflects the wrapped
  // coordinator's current lookahead delegate.
  TrackSelectionWrapper delegate = wrapped.getLookaheadDelegate();
  return node.minIntrinsicWidth(this, delegate, i);
 }

 @Override
 public final int maxIntrinsicWidth(int i) {
  ModifierCoordinator coordinator = parent;
  MeasureNode node = coordinator.measureNode;
  NodeCoordinator wrapped = coordinator.wrapped;
  TrackSelectionWrapper delegate = wrapped.getLookaheadDelegate();
  return node.maxIntrinsicWidth(this, delegate, i);
 }

 @Override
 public final int minIntrinsicHeight(int i) {
  ModifierCoordinator coordinator = parent;
  MeasureNode node = coordinator.measureNode;
  NodeCoordinator wrapped = coordinator.wrapped;
  TrackSelectionWrapper delegate = wrapped.getLookaheadDelegate();
  return node.minIntrinsicHeight(this, delegate, i);
 }

 @Override
 public final int maxIntrinsicHeight(int i) {
  ModifierCoordinator coordinator = parent;
  MeasureNode node = coordinator.measureNode;
  NodeCoordinator wrapped = coordinator.wrapped;
  TrackSelectionWrapper delegate = wrapped.getLookaheadDelegate();
  return node.maxIntrinsicHeight(this, delegate, i);
 }

 @Override
 public final PlaceableItem measure(long j) {
  // The constraints are recorded before the node measures. The node's result then becomes this
  // wrapper's measure result, and the wrapper returns itself as the placeable.
  setMeasurementConstraints(j);
  new MeasureConstraints(j);
  ModifierCoordinator coordinator = parent;
  MeasureNode node = coordinator.measureNode;
  NodeCoordinator wrapped = coordinator.wrapped;
  TrackSelectionWrapper delegate = wrapped.getLookaheadDelegate();
  TrackSelectionWrapper.setMeasureResult(this, node.measure(this, delegate, j));
  return this;
 }

 @Override
 public final int calculateAlignmentLine(AlignmentKey alignmentLine) {
  int i = CoreUtils.alignmentPosition(this, alignmentLine);
  Integer num = i;
  alignmentLineCache.put(alignmentLine, num);
  return i;
 }
}
