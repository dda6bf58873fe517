/*
 * Ordered array of segments, each with a start frame. findSegmentAt returns the segment covering a
 * frame, using the same binary search as the player.
 */
package app.animation;

public class Timeline {

    private Segment[] segments;

    Timeline() {}

    public Segment getSegment(final int index) {
        return this.segments[index];
    }

    /**
     * Returns 0 before setSegments runs, yet findSegmentAt still reads segment 0, so it needs at
     * least one segment.
     */
    public int getSegmentCount() {
        return this.segments == null ? 0 : this.segments.length;
    }

    /**
     * Returns the last segment that starts at or before index; the segments must be sorted by
     * start frame.
     */
    public Segment findSegmentAt(final int index) {
        int low = 0, high = getSegmentCount() - 1;
        while ((low < high)) {
            final int mid = (low + high) / 2;
            final long midIndex = getSegment(mid).startFrame;
            if (index < midIndex) {
                high = mid - 1;
                continue;
            } else if (index > midIndex) {
                low = mid + 1;
                continue;
            }
            return getSegment(mid);
        }
        // Steps back one segment when the search has landed one past the answer.
        return (getSegment(low).startFrame > index) ? getSegment(low - 1) : getSegment(low);
    }

    void setSegments(final Segment[] segments) {
        this.segments = segments;
    }
}
