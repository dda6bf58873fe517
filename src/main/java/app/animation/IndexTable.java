package app.animation;

/**
 * Per-entry data of one segment: the starting keyframe, a z index and a mode. Modes 1 and 2
 * change how scale is applied.
 */
public class IndexTable {

    private int[] keyIndices;
    private int[] zIndices;
    private int[] modes;

    IndexTable() {}

    public int getKeyIndex(final int index) {
        return this.keyIndices[index];
    }

    public int getZIndex(final int index) {
        return this.zIndices[index];
    }

    public int getMode(final int index) {
        return this.modes[index];
    }

    void setIndices(final int[] keyIndices, final int[] zIndices, final int[] modes) {
        this.keyIndices = keyIndices;
        this.zIndices = zIndices;
        this.modes = modes;
    }
}
