/*
 * Fixed byte limits for responses: 16 MiB for multistatus, 8 MiB per resource and 8 KiB for error
 * bodies. All instances are equal, and the hash is folded from the three constants with multiplier
 * 31.
 */
package unnamed;

/**
 * Summary: Response size limits for multistatus, resource and error bodies.
 */
public final class ResponseLimits {
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ResponseLimits)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(0x1000000L);
        result = result * 31;
        result = result + Long.hashCode(0x800000L);
        result = result * 31;
        result = result + Long.hashCode(8192L);
        return result;
    }

    @Override
    public String toString() {
        return "ResponseLimits(multiStatusBytes=16777216, resourceBytes=8388608, errorBytes=8192)";
    }
}
