/*
 * Receives from a segmented channel one element at a time, answering whether another element
 * exists and suspending the caller when none is ready. Each attempt claims a global cell index,
 * maps it to a segment and slot, and asks the channel to update that cell. The outcome is a
 * received element, a retry, a close, or a request to suspend. A received element is parked in
 * state, so the next call returns true without claiming a cell. While a call is parked, waiter
 * holds its continuation, and onStateChanged ties that continuation to the cell it occupies.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ChannelReceiver implements StateListener {
    /**
     * Set while a receive is parked on a cell, and cleared once a cell yields an element or the
     * channel is found closed.
     */
    public PendingContinuation waiter;
    public final SegmentChannel channel;
    /**
     * Holds a sentinel (NO_RESULT before any element, CLOSED after close) or the element last
     * taken from a cell.
     */
    public Object state;

    public ChannelReceiver(SegmentChannel channel) {
        this.channel = channel;
        state = Sentinels.NO_RESULT;
    }

    @Override
    public final void onStateChanged(Item segment, int index) {
        PendingContinuation waiter = this.waiter;
        if (waiter != null) {
            waiter.attachSegment(segment, index);
        }
    }

    // Returns whether another element is available, suspending when none is ready yet.
    public final Object receive(SuspendContext uCont) {
        try {
            Object state = this.state;
            KeystoreCipher empty = Sentinels.NO_RESULT;
            boolean hasNext = true;
            // Any other state is an element already taken but not yet consumed, so true is
            // returned at once without touching the channel.
            if (state == empty || state == Sentinels.CLOSED) {
                AtomicReferenceFieldUpdater segmentUpdater = SegmentChannel.receiveSegmentUpdater;
                SegmentChannel channel = this.channel;
                CellSegment start = (CellSegment) segmentUpdater.get(channel);
                while (true) {
                    // Checked before every claim: a close with a cause throws that cause, and a
                    // plain close answers false.
                    if (channel.isClosed(SegmentChannel.sendersUpdater.get(channel), true)) {
                        this.state = Sentinels.CLOSED;
                        Throwable receiveException = channel.getReceiveException();
                        if (receiveException != null) {
                            int frameOffset = CoroutineDebugInfo.FRAME_OFFSET;
                            throw receiveException;
                        }
                        hasNext = false;
                        break;
                    }
                    // Each pass claims a fresh index even after a failed cell, so a cell is never
                    // tried twice; for example, index 70 with a segment size of 32 maps to segment
                    // 2, slot 6.
                    long globalIndex = SegmentChannel.receiversUpdater.getAndIncrement(channel);
                    long segmentSize = Sentinels.SEGMENT_SIZE;
                    long segId = globalIndex / segmentSize;
                    int slot = (int) (globalIndex % segmentSize);
                    CellSegment segment;
                    // The cached start segment is reused when it already has the wanted id;
                    // otherwise findSegment searches from it, and a null result makes the loop
                    // claim a new index.
                    if (start.id != segId) {
                        segment = channel.findSegment(segId, start);
                        if (segment == null) {
                            continue;
                        }
                    } else {
                        segment = start;
                    }
                    // The first attempt passes no waiter, so a continuation is built only when the
                    // cell answers SUSPEND_NO_WAITER.
                    Object cellState = channel.updateCell(segment, slot, globalIndex, null);
                    KeystoreCipher suspended = Sentinels.SUSPENDED;
                    if (cellState != suspended) {
                        KeystoreCipher retry = Sentinels.RETRY;
                        // RETRY means this cell cannot be used; for an index below the buffer end
                        // the segment is also told to cleanPrev, and the next claim starts from
                        // that segment.
                        if (cellState == retry) {
                            if (globalIndex < channel.getBufferEnd()) {
                                segment.cleanPrev();
                            }
                            start = segment;
                            continue;
                        }
                        // The cell asked the caller to suspend, so the intercepted continuation is
                        // stored as waiter before the second updateCell, where the cell can see
                        // it.
                        if (cellState == Sentinels.SUSPEND_NO_WAITER) {
                            PendingContinuation continuation = TaskHelpers.wrapResumed(CoroutineIntrinsics.intercepted(uCont));
                            resumed: {
                                try {
                                    this.waiter = continuation;
                                    // This attempt passes the receiver itself as waiter; SUSPENDED
                                    // means the cell now holds it, and onStateChanged records
                                    // which cell that is.
                                    Object param = channel.updateCell(segment, slot, globalIndex, this);
                                    if (param == suspended) {
                                        onStateChanged(segment, slot);
                                    } else {
                                        if (param == retry) {
                                            if (globalIndex < channel.getBufferEnd()) {
                                                segment.cleanPrev();
                                            }
                                            // This loop repeats the first one but always passes
                                            // this as waiter. On close it completes the stored
                                            // continuation with false or a FailedResult instead of
                                            // throwing.
                                            CellSegment start2 = (CellSegment) SegmentChannel.receiveSegmentUpdater.get(channel);
                                            while (true) {
                                                if (channel.isClosed(SegmentChannel.sendersUpdater.get(channel), true)) {
                                                    PendingContinuation waiter = this.waiter;
                                                    this.waiter = null;
                                                    this.state = Sentinels.CLOSED;
                                                    Throwable closeCause = channel.getReceiveException();
                                                    if (closeCause == null) {
                                                        waiter.complete(Boolean.FALSE);
                                                        break resumed;
                                                    }
                                                    waiter.complete(new FailedResult(closeCause));
                                                    break resumed;
                                                }
                                                long globalIndex2 = SegmentChannel.receiversUpdater.getAndIncrement(channel);
                                                long segmentSize2 = Sentinels.SEGMENT_SIZE;
                                                long segId2 = globalIndex2 / segmentSize2;
                                                int slot2 = (int) (globalIndex2 % segmentSize2);
                                                CellSegment segment2;
                                                if (start2.id != segId2) {
                                                    segment2 = channel.findSegment(segId2, start2);
                                                    if (segment2 == null) {
                                                        continue;
                                                    }
                                                } else {
                                                    segment2 = start2;
                                                }
                                                Object state3 = channel.updateCell(segment2, slot2, globalIndex2, this);
                                                if (state3 == Sentinels.SUSPENDED) {
                                                    onStateChanged(segment2, slot2);
                                                    break resumed;
                                                }
                                                if (state3 == Sentinels.RETRY) {
                                                    if (globalIndex2 < channel.getBufferEnd()) {
                                                        segment2.cleanPrev();
                                                    }
                                                    start2 = segment2;
                                                    continue;
                                                }
                                                if (state3 == Sentinels.SUSPEND_NO_WAITER) {
                                                    // A waiter was already supplied, so a second request
                                                    // for one breaks the protocol and is treated as an
                                                    // illegal state.
                                                    throw new IllegalStateException("unexpected");
                                                }
                                                segment2.cleanPrev();
                                                this.state = state3;
                                                this.waiter = null;
                                                break;
                                            }
                                        } else {
                                            segment.cleanPrev();
                                            this.state = param;
                                            this.waiter = null;
                                        }
                                        // Reached only after an element has been stored in state,
                                        // so the continuation resumes at once with true.
                                        continuation.resume(Boolean.TRUE, null);
                                    }
                                } catch (Throwable th) {
                                    // If setup throws, the claimed continuation is released before
                                    // the exception propagates.
                                    continuation.releaseClaimed();
                                    throw th;
                                }
                            }
                            // Whatever getResult reports is returned, which covers both a
                            // continuation already resumed or completed above and one still
                            // waiting.
                            return continuation.getResult();
                        }
                        segment.cleanPrev();
                        this.state = cellState;
                        break;
                    }
                    // A SUSPENDED answer to a request that passed no waiter ends here as an
                    // illegal state.
                    Checks.throwIllegalState("unreachable");
                    return null;
                }
            }
            return hasNext;
        } catch (Throwable thrown) {
            // Close causes and other checked throwables pass through unchanged without a throws
            // clause.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
