/*
 * Filters flow states by one constraint flag chosen by kind: charging for 0, battery-not-low for
 * 1, and storage-not-low otherwise. Each filter also carries a per-kind threshold. lookup returns
 * a BlockFlow around a SuspendTaskLambda bound to this filter, with an empty context and SUSPEND
 * on overflow.
 */
package unnamed;

public final class SourceFilter implements Filter {

	public int kind;

	public int threshold;

	public final BasicSource source;

	/**
	 * Sets only the source; kind and threshold stay 0 unless another constructor assigns them.
	 */
	public SourceFilter(BasicSource source, byte marker, boolean flag) {
        this.source = source;
	}

	public SourceFilter(BasicSource source) {
        this(source, (byte) 0, false);
        kind = 1;
        threshold = 5;
	}

	/**
	 * Kind 2 gets threshold 9 and any other kind gets 6, so kind 1 here gives 6 rather than the 5
	 * set by the one-argument constructor.
	 */
	public SourceFilter(BasicSource source, int kind) {
        this(source, (byte) 0, false);
        this.kind = kind;
        switch (kind) {
            case 2: {
                threshold = 9;
                break;
            }
            default: {
                threshold = 6;
            }
        }
	}

	@Override
    public final BlockFlow lookup(Constraints constraints) {
        SuspendTaskLambda block = new SuspendTaskLambda(this, null, 0);
        OverflowMode mode = OverflowMode.SUSPEND;
        EmptyContext context = EmptyContext.INSTANCE;
        return new BlockFlow(block, context, -2, mode);
    }


	@Override
    public final boolean matches(FlowState item) {
        switch (this.kind) {
            case 0: {
                return item.constraints.requiresCharging;
            }
            case 1: {
                return item.constraints.requiresBatteryNotLow;
            }
            default: {
                return item.constraints.requiresStorageNotLow;
            }
        }
    }

    public final boolean negate(Object item) {
        // Unboxing a null item throws NullPointerException.
        if (!((Boolean) item)) {
            return true;
        }
        return false;
    }

    public final int getThreshold() {
        switch (this.kind) {
            case 0: {
                return threshold;
            }
            case 1: {
                return threshold;
            }
            default: {
                return threshold;
            }
        }
    }
}
