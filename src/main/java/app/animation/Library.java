/*
 * Top-level container for marker channels and sequence groups, each reached by array position.
 * Package-private setters fill both arrays after construction.
 */
package app.animation;

public class Library {

    private MarkerChannel[] channels;
    private SequenceGroup[] groups;

    /**
     * Throws NullPointerException until setChannels has stored an array.
     */
    public MarkerChannel getChannel(final int index) {
        return this.channels[index];
    }

    void setChannels(final MarkerChannel[] channels) {
        this.channels = channels;
    }

    public SequenceGroup getGroup(int index) {
        return this.groups[index];
    }

    /**
     * Returns 0 before setGroups runs or when it is passed null.
     */
    public int getGroupCount() {
        return this.groups == null ? 0 : this.groups.length;
    }

    void setGroups(final SequenceGroup[] groups) {
        this.groups = groups;
    }
}
