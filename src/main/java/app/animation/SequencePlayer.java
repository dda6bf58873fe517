/*
 * Plays one sequence by computing each track's pose at a chosen frame. The constructor asks the
 * listener for one node per marked keyframe, stored by track and keyframe, then shows frame 0.
 * Seeking or advancing picks the last segment that starts at or before the frame. For each entry
 * in that segment it interpolates between the entry's keyframe and the next one, writing into
 * reusable pose objects and selecting the matching node. Parent scale travels through per-track
 * scale arrays read by parent track, so a parent entry must come before its children to give them
 * this frame's scale.
 */
package app.animation;

public class SequencePlayer {

    public final Sequence sequence;

    /**
     * Accumulated scale per track, written only for mode 1 entries and read for children of mode 1
     * or mode 2 entries. A value stays until that track is written again.
     */
    private float[] scaleX;
    private float[] scaleY;
    /**
     * One reusable pose per track, returned by getPose. Tracks outside the current segment keep
     * their last pose.
     */
    private PoseValues[] poses;
    /**
     * The node shown for each track on the current frame; null for tracks not in the segment or
     * whose keyframe has no marker.
     */
    private Node[] nodes;
    /**
     * Nodes indexed by track, then keyframe, built once by initNodes.
     */
    private Node[][] nodeGrid;

    /**
     * Starts at -1 so that updateIndex does not skip the first seek to frame 0.
     */
    private int currentIndex;
    private boolean looping;

    /**
     * initNodes must fill nodeGrid before seekFrame(0) reads it through applySegment.
     */
    public SequencePlayer(final Sequence sequence, final PlayerListener listener) {
        this.sequence = sequence;
        this.scaleX = new float[sequence.getTrackCount()];
        this.scaleY = new float[sequence.getTrackCount()];
        this.poses = new PoseValues[sequence.getTrackCount()];
        this.nodes = new Node[sequence.getTrackCount()];
        this.nodeGrid = new Node[sequence.getTrackCount()][];
        for (int i = 0; i != this.poses.length; i++) this.poses[i] = new PoseValues();
        this.currentIndex = -1;
        this.looping = true;
        this.initNodes(listener);
        this.seekFrame(0);
    }

    public PoseValues getPose(final int index) {
        return this.poses[index];
    }

    public Node getNode(final int trackId) {
        return this.nodes[trackId];
    }

    /**
     * Clamps the frame to the range 0 to frameCount-1. With 10 frames, seekFrame(15) shows frame 9
     * and seekFrame(-3) shows frame 0; a sequence with no frames goes to frame 0.
     */
    public void seekFrame(final int index) {
        this.updateIndex(this.sequence.frameCount != 0 ? Math.min(Math.max(0, index), this.sequence.frameCount - 1) : 0);
    }

    public void advance(final int delta) {
        int index = 0;
        if (this.sequence.frameCount != 0) {
            // Adds delta to the current frame, then wraps it when looping or clamps it otherwise.
            index = this.currentIndex + delta;
            if (this.looping) {
                // A negative result wraps by adding frameCount until it is non-negative, and a
                // positive one uses the remainder. With 10 frames, frame 2 with delta -5 gives 7,
                // and frame 8 with delta 5 gives 3.
                if (index < 0) while ((index < 0)) index += this.sequence.frameCount;
                else index = index % this.sequence.frameCount;
            } else index = Math.min(Math.max(0, index), this.sequence.frameCount - 1);
        }
        this.updateIndex(index);
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public void setLooping(final boolean looping) {
        this.looping = looping;
    }

    private void updateIndex(final int index) {
        // Asking for the current frame again does nothing, so repeated seeks neither
        // re-interpolate nor touch the scale arrays.
        if (this.currentIndex != index) {
            this.currentIndex = index;
            final int segmentIndex = this.findSegment(index);
            this.applySegment(this.sequence.getTimeline().getSegment(segmentIndex), index);
        }
    }

    /**
     * Binary search for the last segment whose start frame is at or before index. It needs at
     * least one segment, sorted by start frame, with the first one starting at or before index.
     * Example: with starts {0,10,20} and index 15, mid 1 starts at 10, so low becomes 2. Segment 2
     * starts at 20, which is past 15, so 1 is returned.
     */
    private int findSegment(final int index) {
        final Timeline timeline = this.sequence.getTimeline();
        int low = 0, high = timeline.getSegmentCount() - 1;
        while ((low < high)) {
            final int mid = (low + high) / 2;
            final long midIndex = timeline.getSegment(mid).startFrame;
            if (index < midIndex) {
                high = mid - 1;
                continue;
            } else if (index > midIndex) {
                low = mid + 1;
                continue;
            }
            return mid;
        }
        // Steps such as low = mid + 1 can land one segment past the answer, so step back when
        // low's segment starts after index.
        return (timeline.getSegment(low).startFrame > index) ? low - 1 : low;
    }

    private void applySegment(final Segment segment, final int index) {
        final IndexMapping mapping = segment.getMapping();
        final IndexTable indexTable = segment.getIndexTable();
        // Clearing first leaves null for every track this segment does not list.
        for (int i = 0; i != this.nodes.length; i++) this.nodes[i] = null;
        for (int i = 0; i != segment.getCount(); i++) {
            final Track track = this.sequence.getTrack(mapping.getTarget(i));
            final TimelineKey startKey = track.getKeyframe(indexTable.getKeyIndex(i));
            // After the last keyframe the span wraps to keyframe 0, so the final span interpolates
            // back toward the first key.
            final TimelineKey endKey = (indexTable.getKeyIndex(i) + 1 == track.getKeyframeCount()) ? track.getKeyframe(0) : track.getKeyframe(indexTable.getKeyIndex(i) + 1);
            // Picks the node built for this entry's starting keyframe, which is null if that
            // keyframe had no marker.
            this.nodes[track.id] = this.nodeGrid[track.id][indexTable.getKeyIndex(i)];
            this.applyTrack(segment, i, startKey, endKey, index, this.poses[track.id]);
        }
    }

    /**
     * Interpolates every pose field between startKey and endKey at globalIndex, then applies the
     * parent's scale according to the entry's mode; any mode other than 1 or 2 keeps the
     * interpolated values.
     */
    private void applyTrack(final Segment segment, final int index, final TimelineKey startKey, final TimelineKey endKey, final int globalIndex, final PoseValues dest) {
        final IndexTable indexTable = segment.getIndexTable();
        final IndexMapping mapping = segment.getMapping();
        // An end key at frame 0 marks a span that wraps, so the sequence end is used as its frame.
        // Example: a last key at frame 40 of 50 interpolates over frames 40 to 50.
        final int endFrame = (endKey.frame == 0) ? this.sequence.frameCount : endKey.frame;
        dest.translateX = TransformMath.interpolate(startKey.translateX, endKey.translateX, startKey.frame, endFrame, globalIndex);
        dest.translateY = TransformMath.interpolate(startKey.translateY, endKey.translateY, startKey.frame, endFrame, globalIndex);
        dest.scaleX = TransformMath.interpolate(startKey.scaleX, endKey.scaleX, startKey.frame, endFrame, globalIndex);
        dest.scaleY = TransformMath.interpolate(startKey.scaleY, endKey.scaleY, startKey.frame, endFrame, globalIndex);
        // Mode 2 multiplies translation and the entry's own scale by the parent's accumulated
        // scale, but stores nothing for this track.
        if (indexTable.getMode(index) == 2) {
            if (mapping.getSource(index) >= 0) {
                final int parentIndex = mapping.getTarget(mapping.getSource(index));
                dest.translateX *= this.scaleX[parentIndex];
                dest.translateY *= this.scaleY[parentIndex];
                dest.scaleX *= this.scaleX[parentIndex];
                dest.scaleY *= this.scaleY[parentIndex];
            }
        } else if (indexTable.getMode(index) == 1) {
            // Mode 1 scales translation by the parent's scale and stores its own scale times the
            // parent's as this track's accumulated scale. Example: a parent scale of 2 and an own
            // scale of 1.5 store 3.
            if (mapping.getSource(index) >= 0) {
                final int parentIndex = mapping.getTarget(mapping.getSource(index));
                dest.translateX *= this.scaleX[parentIndex];
                dest.translateY *= this.scaleY[parentIndex];
                this.scaleX[mapping.getTarget(index)] = (dest.scaleX * this.scaleX[parentIndex]);
                this.scaleY[mapping.getTarget(index)] = (dest.scaleY * this.scaleY[parentIndex]);
            } else {
                // A mode 1 entry without a parent starts the chain with its own scale.
                this.scaleX[mapping.getTarget(index)] = dest.scaleX;
                this.scaleY[mapping.getTarget(index)] = dest.scaleY;
            }
            // Its scale now lives in the arrays for its children, so the pose itself is left
            // unscaled.
            dest.scaleX = 1.0f;
            dest.scaleY = 1.0f;
        }
        dest.pivotX = TransformMath.interpolate(startKey.pivotX, endKey.pivotX, startKey.frame, endFrame, globalIndex);
        dest.pivotY = TransformMath.interpolate(startKey.pivotY, endKey.pivotY, startKey.frame, endFrame, globalIndex);
        // Unwraps the angles in the key's direction before interpolating: clockwise raises the end
        // above the start, and otherwise the start is raised above the end. Example: clockwise
        // from 350 to 10 turns the end into 370, a 20 degree turn.
        float startRotation = startKey.rotation, endRotation = endKey.rotation;
        if (startKey.clockwise) {
            while (endRotation < startRotation) endRotation += 360;
        } else {
            while (startRotation < endRotation) startRotation += 360;
        }
        dest.rotation = TransformMath.interpolate(startRotation, endRotation, startKey.frame, endFrame, globalIndex);
        dest.opacity = TransformMath.interpolate(startKey.opacity, endKey.opacity, startKey.frame, endFrame, globalIndex);
        dest.red = TransformMath.interpolate(startKey.red, endKey.red, startKey.frame, endFrame, globalIndex);
        dest.green = TransformMath.interpolate(startKey.green, endKey.green, startKey.frame, endFrame, globalIndex);
        dest.blue = TransformMath.interpolate(startKey.blue, endKey.blue, startKey.frame, endFrame, globalIndex);
    }

    /**
     * Wraps all node creation between beginUpdate and endUpdate and asks for one node per keyframe
     * that carries a marker; other slots stay null. Closed tracks include their closing key in
     * this pass.
     */
    private void initNodes(final PlayerListener listener) {
        listener.beginUpdate(this);
        for (int i = 0; i != this.sequence.getTrackCount(); i++) {
            final Track track = this.sequence.getTrack(i);
            this.nodeGrid[i] = new Node[track.getKeyframeCount()];
            for (int j = 0; j != track.getKeyframeCount(); j++) {
                final TimelineKey key = track.getKeyframe(j);
                if (key.marker != null) {
                    this.nodeGrid[i][j] = listener.createNode(key.marker);
                }
            }
        }
        listener.endUpdate();
    }
}
