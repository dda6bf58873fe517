/*
 * Named group of sequences, held in an array that is set after construction and read by position.
 */
package app.animation;

public class SequenceGroup {

    private Sequence[] sequences;

    public final int id;
    public final String name;

    SequenceGroup(final int id, final String name) {
        this.id = id;
        this.name = name;
    }

    public Sequence getSequence(final int index) {
        return this.sequences[index];
    }

    /**
     * Returns 0 before setSequences runs or when it is passed null, so callers can loop without a
     * null check.
     */
    public int getSequenceCount() {
        return this.sequences == null ? 0 : this.sequences.length;
    }

    void setSequences(final Sequence[] sequences) {
        this.sequences = sequences;
    }
}
