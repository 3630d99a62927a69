/*
 * Keeps a sorted set of address blocks, each flagged as included or excluded, and turns it into a
 * list of included blocks with the overlaps worked out. CidrBlock finds its first and last address
 * by clearing or setting the host bits below its prefix, and caches both values. Blocks sort by
 * start address, and the narrower block comes first when two starts are equal. mergeAndCollect
 * sends the blocks through a priority queue in that order and splits a broader block in half
 * wherever a nested block has the opposite flag. getBlocksWithFlag only filters the raw set and
 * does no merging.
 */
package app.melrevex;

import buildinfo.IpAddressEntry;
import strings.StringDecoder;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.TreeSet;
import java.util.Vector;

public class CidrSet {

    /**
     * Ordering comes from compareTo, so two blocks with the same start and prefix are one entry
     * here, and adding the second leaves the first in place with its flag.
     */
    public TreeSet<CidrBlock> blocks = new TreeSet<>();

    /**
     * Implements the raw Comparable, so compareTo takes an Object and casts it, and any other type
     * throws ClassCastException.
     */
    public static class CidrBlock implements Comparable {
        public BigInteger address;
        /**
         * getEnd and getStart fill these on first use and never clear them, so changing address or
         * prefixLength after a read leaves the old bounds.
         */
        public BigInteger cachedEnd;
        public BigInteger cachedStart;
        public boolean included;
        public boolean ipv4;
        public int prefixLength;

        public CidrBlock(IpAddressEntry address, boolean included) {
            this.included = included;
            // This constructor always marks the block as IPv4 and takes the numeric value from the
            // entry.
            this.address = BigInteger.valueOf(address.getValue());
            this.prefixLength = address.prefixLength;
            this.ipv4 = true;
        }

        public CidrBlock(BigInteger address, int prefixLength, boolean included, boolean ipv4) {
            this.address = address;
            this.prefixLength = prefixLength;
            this.included = included;
            this.ipv4 = ipv4;
        }

        public boolean contains(CidrBlock child) {
            BigInteger pStart = getStart();
            BigInteger pEnd = getEnd();
            BigInteger cStart = child.getStart();
            BigInteger cEnd = child.getEnd();
            // BigInteger.compareTo returns -1, 0 or 1, so these tests mean start <= child start
            // and end >= child end, with both ends inclusive.
            return pStart.compareTo(cStart) != 1 && pEnd.compareTo(cEnd) != -1;
        }

        public BigInteger getStart() {
            if (this.cachedStart == null) {
                this.cachedStart = computeBound(false);
            }
            return this.cachedStart;
        }

        public BigInteger getEnd() {
            if (this.cachedEnd == null) {
                this.cachedEnd = computeBound(true);
            }
            return this.cachedEnd;
        }

        // Sets (max) or clears the host bits below the prefix
        public final BigInteger computeBound(boolean max) {
            BigInteger bound = this.address;
            int prefix = this.ipv4 ? 32 - this.prefixLength : 128 - this.prefixLength;
            for (int i = 0; i < prefix; i++) {
                if (max) {
                    bound = bound.setBit(i);
                } else {
                    bound = bound.clearBit(i);
                }
            }
            return bound;
        }

        @Override
        public int compareTo(Object o) {
            CidrBlock other = (CidrBlock) o;
            int comp = getStart().compareTo(other.getStart());
            if (comp == 0) {
                if (this.prefixLength > other.prefixLength) {
                    comp = -1;
                } else if (other.prefixLength == this.prefixLength) {
                    comp = 0;
                } else {
                    comp = 1;
                }
            }
            return comp;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof CidrBlock)) {
                return super.equals(obj);
            }
            CidrBlock other = (CidrBlock) obj;
            // Agrees with compareTo and ignores the included flag and the address family.
            return this.prefixLength == other.prefixLength && other.getStart().equals(getStart());
        }

        public CidrBlock[] split() {
            CidrBlock one = new CidrBlock(getStart(), this.prefixLength + 1, this.included, this.ipv4);
            CidrBlock[] ret = {one, new CidrBlock(one.getEnd().add(BigInteger.ONE), this.prefixLength + 1, this.included, this.ipv4)};
            return ret;
        }

        @Override
        public String toString() {
            if (this.ipv4) {
                return String.format(Locale.US, StringDecoder.decode("", ""), toDottedString(), Integer.valueOf(this.prefixLength));
            }
            // Builds the IPv6 text from 16-bit groups, lowest group first
            int counter = 1;
            String out = null;
            BigInteger address = this.address;
            // The loop ends once the bits left are zero, and low zero groups are skipped until the
            // first non-zero group, so only the span from the highest group down to the lowest
            // non-zero group is written.
            while (address.compareTo(BigInteger.ZERO) == 1) {
                long piece = address.mod(BigInteger.valueOf(65536L)).longValue();
                if (out != null || piece != 0) {
                    // Reached when the lowest group was zero and a higher group is not, so out
                    // gets a starting text before the first group is added.
                    if (out == null && counter == 0) {
                        out = StringDecoder.decode("", "");
                    }
                    // Only the first pass has counter 1, so the lowest group gets a different
                    // format from the groups above it.
                    if (counter != 0) {
                        out = String.format(Locale.US, StringDecoder.decode("", ""), Long.valueOf(piece), out);
                    } else {
                        out = String.format(Locale.US, StringDecoder.decode("", ""), Long.valueOf(piece), out);
                    }
                }
                address = address.shiftRight(16);
                counter = 0;
            }
            Locale locale = Locale.US;
            String format = StringDecoder.decode("", "");
            // An all-zero address never enters the loop, so out gets a fixed text here.
            if (out == null) {
                out = StringDecoder.decode("", "");
            }
            return String.format(locale, format, out, this.prefixLength);
        }

        public String toDottedString() {
            // Uses the low 64 bits. Each shift with % 256 takes one octet, highest first, so
            // 0x0A000001 prints as 10, 0, 0, 1.
            long address = this.address.longValue();
            return String.format(Locale.US, StringDecoder.decode("", ""), Long.valueOf((address >> 24) % 256), Long.valueOf((address >> 16) % 256), Long.valueOf((address >> 8) % 256), Long.valueOf(address % 256));
        }
    }

    public Collection<CidrBlock> getBlocksWithFlag(boolean included) {
        // Returns a new Vector in the set's sorted order, not a view of the set.
        Vector<CidrBlock> ret = new Vector<>();
        Iterator<CidrBlock> it = this.blocks.iterator();
        while (it.hasNext()) {
            CidrBlock block = it.next();
            if (block.included == included) {
                ret.add(block);
            }
        }
        return ret;
    }

    public Collection<CidrBlock> mergeAndCollect() {
        // The queue copies the set and polls in compareTo order. Halves pushed back during the
        // loop fall into that same order.
        PriorityQueue<CidrBlock> pq = new PriorityQueue<>(this.blocks);
        TreeSet<CidrBlock> merged = new TreeSet<>();
        CidrBlock next = pq.poll();
        if (next != null) {
            while (next != null) {
                CidrBlock right = pq.poll();
                // No overlap, or nothing left to poll, so next is final and right becomes the new
                // candidate.
                if (right == null || next.getEnd().compareTo(right.getStart()) == -1) {
                    merged.add(next);
                    next = right;
                } else if (next.getStart().equals(right.getStart()) && next.prefixLength >= right.prefixLength) {
                    if (next.included != right.included) {
                        CidrBlock[] split = right.split();
                        if (!pq.contains(split[1])) {
                            pq.add(split[1]);
                        }
                        if (!split[0].getEnd().equals(next.getEnd()) && !pq.contains(split[0])) {
                            pq.add(split[0]);
                        }
                    } else {
                        // Same flag, so the enclosing block replaces next.
                        next = right;
                    }
                } else if (next.included == right.included) {
                    // right lies within next: drop it and keep next
                } else {
                    CidrBlock[] split2 = next.split();
                    if (split2[1].prefixLength != right.prefixLength) {
                        pq.add(split2[1]);
                    }
                    pq.add(right);
                    next = split2[0];
                }
            }
        }
        // Excluded blocks only serve to carve up included ones, so they are filtered out here.
        Vector<CidrBlock> ret = new Vector<>();
        Iterator<CidrBlock> it = merged.iterator();
        while (it.hasNext()) {
            CidrBlock node = it.next();
            if (node.included) {
                ret.add(node);
            }
        }
        return ret;
    }
}
