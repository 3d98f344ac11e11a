/*
 * Builds a hash code by starting at 17 and, for each value appended, multiplying the total by 37
 * and adding that value's hash. Arrays contribute element by element, and Object arrays are walked
 * recursively. equals and hashCode look only at the running total. Arithmetic is plain int, so
 * overflow wraps around.
 */
package unnamed;

public final class HashCodeBuilder {
    static {
        ThreadLocal.withInitial(new DefaultSupplier(1));
    }

    public final int multiplier = 37;
    public int total = 17;

    public HashCodeBuilder(int i) {
    }

    public HashCodeBuilder() {
    }

    public final void appendHash(Object obj) {
        int i = this.multiplier;
        if (obj == null) {
            // A null multiplies the total without adding anything: 17 becomes 629.
            this.total *= i;
        } else if (!obj.getClass().isArray()) {
            // A non-array value adds its own hashCode: appending Integer 5 to 17 gives 17*37+5,
            // which is 634.
            this.total = obj.hashCode() + (this.total * i);
        } else if (obj instanceof long[]) {
            for (long j : (long[]) obj) {
                // Each long is folded into an int by XOR-ing its high and low halves, the same way
                // Long.hashCode works.
                int longHash = (int) (j ^ (j >> 32));
                this.total = (this.total * i) + longHash;
            }
        } else if (obj instanceof int[]) {
            for (int i2 : (int[]) obj) {
                this.total = (this.total * i) + i2;
            }
        } else if (obj instanceof short[]) {
            for (short s : (short[]) obj) {
                this.total = (this.total * i) + s;
            }
        } else if (obj instanceof char[]) {
            for (char c : (char[]) obj) {
                this.total = (this.total * i) + c;
            }
        } else if (obj instanceof byte[]) {
            for (byte b : (byte[]) obj) {
                this.total = (this.total * i) + b;
            }
        } else if (obj instanceof double[]) {
            for (double d : (double[]) obj) {
                long doubleToLongBits2 = Double.doubleToLongBits(d);
                // A double is first turned into its raw bits and then folded the same way as a
                // long.
                int i3 = (int) (doubleToLongBits2 ^ (doubleToLongBits2 >> 32));
                this.total = (this.total * i) + i3;
            }
        } else if (obj instanceof float[]) {
            for (float f : (float[]) obj) {
                int floatToIntBits = Float.floatToIntBits(f);
                this.total = (this.total * i) + floatToIntBits;
            }
        } else if (obj instanceof boolean[]) {
            for (boolean z : (boolean[]) obj) {
                // A false element adds 1 and a true element adds 0.
                this.total = (this.total * i) + (z ^ true ? 1 : 0);
            }
        } else {
            // Each element is appended by a recursive call, so nested arrays such as Object[][]
            // are walked all the way down.
            for (Object obj2 : (Object[]) obj) {
                appendHash(obj2);
            }
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HashCodeBuilder)) {
            return false;
        }
        // Two builders are equal when their totals match, even if different inputs produced them.
        return this.total == ((HashCodeBuilder) obj).total;
    }

    public final int hashCode() {
        return this.total;
    }
}
