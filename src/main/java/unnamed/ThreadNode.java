package unnamed;

public final class ThreadNode {

  public volatile ThreadNode next;
  public volatile Thread thread;
  public static final ThreadNode SENTINEL = new ThreadNode(0);

  public ThreadNode() {
    // Records the thread that creates the node, which is the thread it stands for.
    CompletableBase.ATOMIC_HELPER.putThread(this, Thread.currentThread());
  }

  // creates a node without recording the current thread
  public ThreadNode(int i) {}
}
