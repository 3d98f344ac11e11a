/*
 * Trie node that is either internal, with 256 child slots indexed by byte value, or a leaf holding
 * a value and a bit width derived from totalBits.
 */
package unnamed;

public final class TrieNode
{
    public final TrieNode[] children;
    public final int value;
    public final int bits;

    public TrieNode() {
        this.children = new TrieNode[256];
        this.value = 0;
        this.bits = 0;
    }

    public TrieNode(final int value, final int totalBits) {
        this.children = null;
        this.value = value;
        // e.g. totalBits 13 keeps 5 bits, and 16 keeps 8.
        final int remainder = totalBits & 0x7;
        // a remainder of 0 stands for a full byte
        this.bits = remainder == 0 ? 8 : remainder;
    }
}
