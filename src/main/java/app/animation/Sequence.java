/*
 * Named animation with a frame count, an array of tracks and one timeline of segments. The player
 * reads tracks by mapped target index and uses the timeline to choose the segment for each frame.
 */
package app.animation;

public class Sequence {

    private Track[] tracks;
    private Timeline timeline;

    public final int id;
    public final String name;
    public final int frameCount;

    Sequence(final int id, final String name, final int frameCount) {
        this.id = id;
        this.name = name;
        this.frameCount = frameCount;
    }

    public Track getTrack(final int index) {
        return this.tracks[index];
    }

    /**
     * Returns 0 before setTracks runs, so a player built at that point allocates empty per-track
     * arrays.
     */
    public int getTrackCount() {
        return this.tracks == null ? 0 : this.tracks.length;
    }

    public Timeline getTimeline() {
        return this.timeline;
    }

    void setTimeline(final Timeline timeline) {
        this.timeline = timeline;
    }

    void setTracks(final Track[] tracks) {
        this.tracks = tracks;
    }
}
