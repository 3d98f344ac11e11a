package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import okio.Segment;

/**
 * A pool of unused segments.
 * This pool is a thread-safe static singleton.
 */
public abstract class SegmentPool {
    /** The maximum number of bytes to pool. */
    private static final int MAX_SIZE = 64 * 1024; // 64 KiB.
    /** Marker placed in a bucket while it is being modified. */
    public static final Segment EMPTY = new Segment(new byte[0], 0, 0, false, false);
    /**
     * The largest power of two not above 2×processors−1, so id & (count−1) is always a valid
     * index. For example, 4 cores give 7, which gives 4 buckets.
     */
    public static final int HASH_BUCKET_COUNT = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
    public static final AtomicReference<Segment>[] hashBuckets;

    static {
        int bucketCount = HASH_BUCKET_COUNT;
        AtomicReference<Segment>[] currentBuckets = new AtomicReference[bucketCount];
        for (int i = 0; i < bucketCount; i++) {
            currentBuckets[i] = new AtomicReference<>();
        }
        hashBuckets = currentBuckets;
    }

    /** Pushes a segment onto the pool, if it's eligible for reuse. */
    public static final void recycle(Segment segment) {
        segment.getClass();
        // A segment still linked into a list is not pooled.
        if (segment.next != null || segment.prev != null) {
            Logger3.e("Failed requirement.");
        } else if (segment.shared) {
            return;
        } else {
            int idx = (int) (Thread.currentThread().getId() & (long) (HASH_BUCKET_COUNT - 1));
            AtomicReference<Segment> bucket = hashBuckets[idx];
            // Swapping in EMPTY claims the bucket. A concurrent caller that sees EMPTY drops its
            // segment instead of waiting.
            Segment oldFirst = bucket.getAndSet(EMPTY);
            if (oldFirst == EMPTY) return;
            // The head's limit holds the bucket's pooled byte total, not a read limit.
            int oldSize = oldFirst != null ? oldFirst.limit : 0;
            // The bucket is full, so the old chain is restored and this segment is dropped.
            if (oldSize >= MAX_SIZE) {
                bucket.set(oldFirst);
            } else {
                segment.next = oldFirst;
                segment.pos = 0;
                // Pooled byte count grows by one segment (8192 bytes).
                segment.limit = oldSize + 8192;
                bucket.set(segment);
            }
            return;
        }
    }

    /** Removes a pooled segment to reuse, or returns a new empty segment if the pool is empty. */
    public static final Segment take() {
        int idx = (int) (Thread.currentThread().getId() & (long) (HASH_BUCKET_COUNT - 1));
        AtomicReference<Segment> bucket = hashBuckets[idx];
        Segment first = bucket.getAndSet(EMPTY);
        // Another thread holds the bucket, so a new segment is allocated instead of spinning.
        if (first == EMPTY) {
            return new Segment();
        } else if (first == null) {
            // Releases the claim and leaves the bucket empty.
            bucket.set(null);
            return new Segment();
        } else {
            // Pops the head. Its limit is reset because it held the pooled total.
            bucket.set(first.next);
            first.next = null;
            first.limit = 0;
            return first;
        }
    }
}
