/*
 * Pairs two parallel int arrays, one slot per segment entry: the entry's target track index and
 * the index of its source entry, with -1 for none. Lookups go from an entry to its target, or
 * through its source entry to that entry's target, which yields the parent track.
 */
package app.animation;

public class IndexMapping {

    private int[] sourceIndices;
    private int[] targetIndices;

    IndexMapping() {}

    /**
     * Linear scan that returns the first entry whose target equals targetId, or -1 when no entry
     * does.
     */
    public int findIndex(int targetId) {
        for (int i = 0; i != this.targetIndices.length; i++) {
            if (targetId == this.targetIndices[i]) return i;
        }
        return -1;
    }

    public int getSource(int index) {
        return this.sourceIndices[index];
    }

    public int getTarget(int index) {
        return this.targetIndices[index];
    }

    /**
     * The source is used as an entry index, so an entry whose source is -1 throws
     * ArrayIndexOutOfBoundsException here.
     */
    public int getTargetBySource(int sourceIndex) {
        return this.targetIndices[this.sourceIndices[sourceIndex]];
    }

    /**
     * Stores the given arrays as they are, so later changes made through the caller's arrays show
     * through.
     */
    void setArrays(final int[] sourceIndices, final int[] targetIndices) {
        this.sourceIndices = sourceIndices;
        this.targetIndices = targetIndices;
    }
}
