/*
 * Describes the track layout in effect from one start frame: how many entries are active, each
 * entry's starting keyframe, z index and mode, and which entry is its parent. sameMapping compares
 * two segments by the parent track of every track. As a result, segments that list entries in a
 * different order but give each track the same parent compare equal.
 */
package app.animation;

import java.util.Arrays;

public class Segment {

    public final int startFrame;
    public final int keyId;

    private IndexTable indexTable;
    private IndexMapping mapping;
    private int count;

    /**
     * Note the argument order: the key id comes first, then the start frame.
     */
    Segment(final int keyId, final int startFrame) {
        this.keyId = keyId;
        this.startFrame = startFrame;
    }

    public IndexTable getIndexTable() {
        return this.indexTable;
    }

    public IndexMapping getMapping() {
        return this.mapping;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * count must not exceed the length of the mapping arrays, because parentTargets and the player
     * read exactly count entries.
     */
    void setTables(final IndexTable indexTable, final IndexMapping mapping, final int count) {
        this.indexTable = indexTable;
        this.mapping = mapping;
        this.count = count;
    }

    /**
     * Identical references return at once; otherwise both parent arrays are built, so trackCount
     * must be larger than every target index in both segments.
     */
    public static boolean sameMapping(final Segment segment1, final Segment segment2, final int trackCount) {
        return (segment1 == segment2) || Arrays.equals(parentTargets(segment1, trackCount), parentTargets(segment2, trackCount));
    }

    // For each track, the track index of its parent, or -1 when it has none.
    private static int[] parentTargets(final Segment segment, final int trackCount) {
        int[] targets = new int[trackCount];
        IndexMapping mapping = segment.getMapping();
        // Tracks not listed in the segment keep -1, the same value a root gets. Example: with
        // three tracks, targets {2,0} and sources {-1,0} give [2,-1,-1], so track 0's parent is
        // track 2.
        for (int i = 0; i != trackCount; i++) targets[i] = -1;
        for (int i = 0; i != segment.getCount(); i++) {
            if (mapping.getSource(i) == -1) targets[mapping.getTarget(i)] = -1;
            else targets[mapping.getTarget(i)] = mapping.getTarget(mapping.getSource(i));
        }
        return targets;
    }
}
