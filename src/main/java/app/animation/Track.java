/*
 * Named, typed track that keeps its keyframes in an array with one extra trailing slot. Callers
 * set the keyframes first, then optionally a closing key that fills that slot; getKeyframeCount
 * counts the slot only once a closing key is set. computeDirections marks each key with the
 * rotation direction toward the next key. It should run after both setters so the closing key's
 * span is included.
 */
package app.animation;

public class Track {

    public final String name;
    public final int id;
    public final byte type;

    private TimelineKey[] keyframes;
    /**
     * True once setClosingKey has stored a non-null key.
     */
    private boolean closed;

    Track(final String name, final int id, final byte type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public TimelineKey getKeyframe(final int index) {
        return this.keyframes[index];
    }

    public int getKeyframeCount() {
        // Example: three keys give a four-slot array, counted as 3, or as 4 once closed.
        return (this.keyframes == null) ? 0 : (this.closed) ? this.keyframes.length : this.keyframes.length - 1;
    }

    void computeDirections() {
        // Keys from 0 to count-2 each get a direction; the last counted key keeps whatever flag it
        // had.
        for (int i = 0; i < getKeyframeCount() - 1; i++) {
            final TimelineKey startKey = getKeyframe(i);
            final TimelineKey endKey = getKeyframe(i + 1);
            // Picks the shorter way round: a rise under 180 degrees is clockwise, and so is a fall
            // of 180 or more. Example: going from 350 to 10 is a fall of 340, so it is marked
            // clockwise.
            if (endKey.rotation > startKey.rotation) {
                startKey.clockwise = ((endKey.rotation - startKey.rotation) < 180.0f);
            } else {
                startKey.clockwise = ((startKey.rotation - endKey.rotation) >= 180.0f);
            }
        }
    }

    /**
     * A null array clears the keys, so the count becomes 0.
     */
    void setKeyframes(final TimelineKey[] keyframes) {
        if (keyframes == null) {
            this.keyframes = null;
            return;
        }
        // One extra slot is reserved for the closing key.
        this.keyframes = new TimelineKey[keyframes.length + 1];
        // Copies the key references into the larger array, so the key objects stay shared with the
        // caller's array.
        System.arraycopy(keyframes, 0, this.keyframes, 0, keyframes.length);
    }

    /**
     * setKeyframes must have stored a non-null array first, since the key goes into its reserved
     * last slot; null only marks the track as open.
     */
    void setClosingKey(final TimelineKey closingKey) {
        if (closingKey == null) {
            this.closed = false;
            return;
        }
        this.closed = true;
        this.keyframes[this.keyframes.length - 1] = closingKey;
    }
}
