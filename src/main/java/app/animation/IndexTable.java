package app.animation;

/**
 * Per-entry data of one segment: the starting keyframe, a parent index and a mode. Modes 1 and 2
 * change how scale is applied.
 */
public class IndexTable {

    private int[] keyIndices;
    private int[] parentIndices;
    private int[] modes;

    IndexTable() {}

    public int getKeyIndex(final int index) {
        return this.keyIndices[index];
    }

    public int getParentIndex(final int index) {
        return this.parentIndices[index];
    }

    public int getMode(final int index) {
        return this.modes[index];
    }

    void setIndices(final int[] keyIndices, final int[] parentIndices, final int[] modes) {
        this.keyIndices = keyIndices;
        this.parentIndices = parentIndices;
        this.modes = modes;
    }
}
