/*
 * Holds one segment of a channel's slots in a single atomic array, with each slot's element and
 * state interleaved. States are read and swapped through getState and casState, and elements are
 * written through setItem. resumeWaiter moves a slot holding a waiter to the interrupted marker
 * for its side, clears the element and reports the cleanup. Cell numbers given to the channel are
 * global: segment id times SEGMENT_SIZE plus the slot index.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Channel segment with {@link Sentinels#SEGMENT_SIZE} slots. Slot {@code i} keeps its element at
 * {@code 2 * i} and its state at {@code 2 * i + 1} of {@link #stateArray}.
 */
public final class ChannelSegment extends Item {
    /**
     * Returns the number of slots in a segment.
     */
    @Override
    public final int getSegmentSize() {
        return Sentinels.SEGMENT_SIZE;
    }

    /**
     * Twice SEGMENT_SIZE long. For example, slot 5 keeps its element at index 10 and its state at
     * index 11.
     */
    public final AtomicReferenceArray<Object> stateArray;

    public final Channel channel;

    public ChannelSegment(long id, ChannelSegment prev, Channel channel, int pointers) {
        super(id, prev, pointers);
        this.channel = channel;
        stateArray = new AtomicReferenceArray<>(Sentinels.SEGMENT_SIZE * 2);
    }

    /**
     * Marks the waiter in the given slot as interrupted and clears its element; indices from
     * {@link Sentinels#SEGMENT_SIZE} on refer to the sender side.
     */
    @Override
    public final void resumeWaiter(int index, CancellationContext receive) {
        // Callers encode the side in the index: a value at or above SEGMENT_SIZE means a sender,
        // and subtracting SEGMENT_SIZE gives the slot.
        var isSenderSide = index >= Sentinels.SEGMENT_SIZE;
        if (isSenderSide) {
            index -= Sentinels.SEGMENT_SIZE;
        }
        var stateIndex = index * 2;
        stateArray.get(stateIndex);
        while (true) {
            var state = getState(index);
            // A waiter is present, so it is swapped for the interrupted marker of its side. A
            // failed CAS means the state changed, so the loop reads it again.
            if (state instanceof StateListener || state instanceof WaiterHandle) {
                if (!casState(index, state, isSenderSide ? Sentinels.INTERRUPTED_SEND : Sentinels.INTERRUPTED_RECEIVE)) {
                    continue;
                }
                setItem(index, null);
                // Passes the negated side flag, so onSlotDone notifies the channel only when the
                // interrupted waiter was on the receiver side.
                onSlotDone(index, !isSenderSide);
                return;
            }
            // Already interrupted by another path, so only the element still needs clearing.
            if (state == Sentinels.INTERRUPTED_SEND || state == Sentinels.INTERRUPTED_RECEIVE) {
                setItem(index, null);
                return;
            }
            // Transitional states: wait until they settle
            if (state == Sentinels.RESUMING || state == Sentinels.EXPANDING) {
                // Spins with no backoff until another thread finishes the transition.
                continue;
            }
            // Settled end states need no work; any other state is reported through
            // Logger3.failWithValue.
            if (state != Sentinels.DONE && state != Sentinels.POISONED && state != Sentinels.CLOSED) {
                Logger3.failWithValue("unexpected state: ", state);
            }
            return;
        }
    }

    /**
     * Returns true on a successful swap. After a failed swap it retries only while the slot still
     * holds expect by identity; otherwise it returns false.
     */
    public final boolean casState(int index, Object expect, Object update) {
        var trace_base_index = 1;
        var stateArr = stateArray;
        while (true) {
            var finish_on_success_index = index * 2 + trace_base_index;
            if (!stateArr.compareAndSet(finish_on_success_index, expect, update)) {
                if (stateArr.get(finish_on_success_index) == expect) {
                    continue;
                }
                break;
            }
            return true;
        }
        return false;
    }

    public final Object getState(int index) {
        return stateArray.get(index * 2 + 1);
    }

    /**
     * The global cell number is id * SEGMENT_SIZE + index. For example, segment 2, slot 3 becomes
     * 2 * SEGMENT_SIZE + 3. onSlotCleaned runs in both cases.
     */
    public final void onSlotDone(int index, boolean isSenderSide) {
        if (isSenderSide) {
            var channel = this.channel;
            channel.onCellCleaned(id * Sentinels.SEGMENT_SIZE + index);
        }
        onSlotCleaned();
    }

    /**
     * Plain atomic write of the element at 2 * index, with no compare step.
     */
    public final void setItem(int index, Object item) {
        stateArray.set(index * 2, item);
    }

    public final void setState(int index, Object newState) {
        stateArray.set(index * 2 + 1, newState);
    }
}
