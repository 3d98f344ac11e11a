/*
 * A binary min-heap of DelayedTask2 stored in an array and ordered by compareTo. The smallest task
 * sits at slot 0, and slot i has children at 2i+1 and 2i+2. While a task is in the heap, its index
 * field always equals its slot and its heap reference points here. removeAt clears both of these.
 * The size lives in a volatile field reached through SIZE_UPDATER, and add and removeAt read it
 * and then set it in separate steps.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class PriorityHeap {
    public static final AtomicIntegerFieldUpdater SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(PriorityHeap.class, "_size$volatile");
    private volatile int _size$volatile;
    public DelayedTask2[] heap;

    public final void add(DelayedTask2 delayedTask2) {
        // Casts this to DelayedTaskQueue, so only instances of that subclass can accept tasks.
        delayedTask2.setHeap((DelayedTaskQueue) this);
        DelayedTask2[] delayedTask2Arr = this.heap;
        if (delayedTask2Arr == null) {
            // The array is created with 4 slots and doubles each time it is full: 4, then 8, then
            // 16.
            delayedTask2Arr = new DelayedTask2[4];
            this.heap = delayedTask2Arr;
        } else if (SIZE_UPDATER.get(this) >= delayedTask2Arr.length) {
            delayedTask2Arr = (DelayedTask2[]) Arrays.copyOf(delayedTask2Arr, SIZE_UPDATER.get(this) * 2);
            this.heap = delayedTask2Arr;
        }
        int i = SIZE_UPDATER.get(this);
        SIZE_UPDATER.set(this, i + 1);
        delayedTask2Arr[i] = delayedTask2;
        delayedTask2.index = i;
        // The new task starts in the last slot and rises until its parent is not larger than it.
        siftUp(i);
    }

    /**
     * Shrinks the size first, then moves the last task into slot i and sifts it up or down. For
     * example, with size 5, removing slot 1 sets size to 4 and swaps slots 1 and 4, leaving the
     * removed task in slot 4.
     */
    public final DelayedTask2 removeAt(int i) {
        DelayedTask2[] delayedTask2Arr = this.heap;
        delayedTask2Arr.getClass();
        SIZE_UPDATER.set(this, SIZE_UPDATER.get(this) - 1);
        reorder:
        if (i < SIZE_UPDATER.get(this)) {
            swap(i, SIZE_UPDATER.get(this));
            int i2 = (i - 1) / 2;
            if (i > 0) {
                delayedTask2Arr[i].getClass();
                delayedTask2Arr[i2].getClass();
                // If the moved task is smaller than its parent it can only go up, so the downward
                // pass is skipped; slot 0 has no parent and goes straight to the downward pass.
                if (delayedTask2Arr[i].compareTo(delayedTask2Arr[i2]) < 0) {
                    swap(i, i2);
                    siftUp(i2);
                    break reorder;
                }
            }
            while (true) {
                int i3 = (i * 2) + 1;
                if (i3 >= SIZE_UPDATER.get(this)) {
                    break;
                }
                DelayedTask2[] delayedTask2Arr2 = this.heap;
                delayedTask2Arr2.getClass();
                int i4 = i3 + 1;
                if (i4 < SIZE_UPDATER.get(this)) {
                    delayedTask2Arr2[i4].getClass();
                    delayedTask2Arr2[i3].getClass();
                    // Picks the smaller of the two children; when they are equal, the left child
                    // is chosen.
                    if (delayedTask2Arr2[i4].compareTo(delayedTask2Arr2[i3]) < 0) {
                        i3 = i4;
                    }
                }
                delayedTask2Arr2[i].getClass();
                delayedTask2Arr2[i3].getClass();
                // The task stays where it is once no child is strictly smaller than it.
                if (delayedTask2Arr2[i].compareTo(delayedTask2Arr2[i3]) <= 0) {
                    break;
                }
                swap(i, i3);
                i = i3;
            }
        }
        // The removed task is now at slot size, either because it was swapped there or because it
        // was already last; it is detached and its slot is cleared.
        DelayedTask2 delayedTask22 = delayedTask2Arr[SIZE_UPDATER.get(this)];
        delayedTask22.getClass();
        delayedTask22.setHeap(null);
        delayedTask22.index = -1;
        delayedTask2Arr[SIZE_UPDATER.get(this)] = null;
        return delayedTask22;
    }

    public final void siftUp(int i) {
        while (i > 0) {
            DelayedTask2[] delayedTask2Arr = this.heap;
            delayedTask2Arr.getClass();
            int i2 = (i - 1) / 2;
            delayedTask2Arr[i2].getClass();
            delayedTask2Arr[i].getClass();
            // Moving up needs a parent that is strictly larger, so equal tasks never pass each
            // other.
            if (delayedTask2Arr[i2].compareTo(delayedTask2Arr[i]) > 0) {
                swap(i, i2);
                i = i2;
            } else {
                return;
            }
        }
    }

    /**
     * Both index fields are updated together with the array slots so that each task's index always
     * matches its slot.
     */
    public final void swap(int i, int i2) {
        DelayedTask2[] delayedTask2Arr = this.heap;
        delayedTask2Arr.getClass();
        DelayedTask2 delayedTask2 = delayedTask2Arr[i2];
        delayedTask2.getClass();
        DelayedTask2 delayedTask22 = delayedTask2Arr[i];
        delayedTask22.getClass();
        delayedTask2Arr[i] = delayedTask2;
        delayedTask2Arr[i2] = delayedTask22;
        delayedTask2.index = i;
        delayedTask22.index = i2;
    }
}
