/*
 * Runs queued tasks on its own thread. Under TaskQueue.lock it takes the next node; when that node
 * is the one held in TaskQueue.head, it clears the head and ends. Any other node runs after the
 * lock is released.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class QueueWorker extends Thread {
    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        while (true) {
            // An InterruptedException from takeNode or handle is swallowed, and the loop takes
            // again.
            try {
                ReentrantLock reentrantLock = TaskQueue.lock;
                reentrantLock.lock();
                TaskQueue node;
                try {
                    node = TaskSyncUtils.takeNode();
                    if (node == TaskQueue.head) {
                        TaskQueue.head = null;
                        return;
                    }
                } finally {
                    reentrantLock.unlock();
                }
                // A null node is skipped, and the next pass takes again.
                if (node != null) {
                    node.handle();
                }
            } catch (InterruptedException unused) {
            }
        }
    }

    public QueueWorker(String str) {
        super(str);
    }
}
