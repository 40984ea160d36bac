/*
 * Single-threaded dispatcher base that keeps a lazily created queue of tasks and a packed
 * reference count. Tasks are enqueued and then drained one at a time with runNextTask, which
 * returns false once the queue is absent or empty. When a decrement brings the count to zero or
 * below, the subclass shutdown runs, but only if a plain reference has ever been added.
 */
package unnamed;

public abstract class ReferenceCountedTask extends CoroutineDispatcher {
    public static final int ZERO_FLAGS;
    public long refCount;
    public boolean shutdownRequested;
    public ObjectDeque taskQueue;

    static {
        ZERO_FLAGS = 0;
    }

    public abstract long getDuration();

    public abstract void shutdown();

    public final void enqueueTask(QueuedTask task) {
        ObjectDeque taskQueue = this.taskQueue;
        if (taskQueue == null) {
            taskQueue = new ObjectDeque();
            this.taskQueue = taskQueue;
        }
        taskQueue.addLast(task);
    }

    // Weak references are counted in the upper 32 bits, plain ones in the lower
    public final void incrementRefCount(boolean countWeakRef) {
        this.refCount += countWeakRef ? 4294967296L : 1L;
        if (!countWeakRef) {
            this.shutdownRequested = true;
        }
    }

    public final boolean runNextTask() {
        QueuedTask taskToRun;
        ObjectDeque queue = this.taskQueue;
        if (queue == null) {
            taskToRun = null;
        } else if (queue.isEmpty()) {
            taskToRun = null;
        } else {
            taskToRun = (QueuedTask) queue.removeFirst();
        }
        if (taskToRun == null) {
            return false;
        }
        taskToRun.run();
        return true;
    }

    @Override
    public final CoroutineDispatcher y0(int i) {
        // Only parallelism 1 is checked, whatever limit is requested, and this same dispatcher is
        // returned.
        ParallelismUtils.checkParallelism(1);
        return this;
    }

    public final void decrementRefCount(boolean decrementWeakRef) {
        this.refCount -= decrementWeakRef ? 4294967296L : 1L;
        // One weak and one plain reference give 4294967297; removing the plain one leaves a
        // positive count, so shutdown waits for the weak one.
        if (this.refCount <= 0 && this.shutdownRequested) {
            shutdown();
        }
    }
}
