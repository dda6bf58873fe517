/*
 * Parses a small SCML document and plays each of its three animations with TileLayer. It checks
 * interpolation between keys, looping and clamping, and children following their parent bone. It
 * also checks a loop whose last mainline key differs from the first, the draw order, and drawing
 * when the atlas lacks the image. Each test parses the text again and plays one animation with a
 * listener that makes bare nodes.
 */
package app.atlas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verifyNoInteractions;

import app.animation.Library;
import app.animation.Marker;
import app.animation.Node;
import app.animation.PlayerListener;
import app.animation.PoseValues;
import app.animation.ScmlParser;
import app.animation.Sequence;
import app.animation.SequencePlayer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * A bone turning from 0 to 90 degrees while it moves from x 10 to 30, with an image 10 units out
 * along it, parsed from SCML and played by TileLayer.
 */
public class TileLayerTest {
    /**
     * Every animation is 200 frames long with keys at 0 and 100, so from frame 100 to 200 each
     * track interpolates from its last key back to its first. In walk, the bone moves from x 10,
     * angle 0 to x 30, angle 90, and carries the leg at x 10 in the bone's own frame.
     */
    private static final String SCML = "<spriter_data scml_version=\"1.0\">"
            + "<folder id=\"0\"><file id=\"0\" name=\"a/leg.png\" width=\"8\" height=\"4\"/></folder>"
            + "<entity id=\"0\" name=\"e\"><animation id=\"0\" name=\"walk\" length=\"200\"><mainline>"
            + "<key id=\"0\"><bone_ref id=\"0\" timeline=\"0\" key=\"0\"/><object_ref id=\"1\" parent=\"0\" timeline=\"1\" key=\"0\" z_index=\"0\"/></key>"
            + "<key id=\"1\" time=\"100\"><bone_ref id=\"0\" timeline=\"0\" key=\"1\"/><object_ref id=\"1\" parent=\"0\" timeline=\"1\" key=\"1\" z_index=\"0\"/></key>"
            + "</mainline>"
            + "<timeline id=\"0\" name=\"bone\" object_type=\"bone\"><key id=\"0\"><bone x=\"10\" angle=\"0\"/></key>"
            + "<key id=\"1\" time=\"100\"><bone x=\"30\" angle=\"90\"/></key></timeline>"
            + "<timeline id=\"1\" name=\"leg\"><key id=\"0\"><object folder=\"0\" file=\"0\" x=\"10\"/></key>"
            + "<key id=\"1\" time=\"100\"><object folder=\"0\" file=\"0\" x=\"10\"/></key></timeline>"
            + "</animation>"
            // The image leaves the bone at frame 100, so the end of the loop leads back to frame 0.
            + "<animation id=\"1\" name=\"drop\" length=\"200\"><mainline>"
            + "<key id=\"0\"><bone_ref id=\"0\" timeline=\"0\" key=\"0\"/><object_ref id=\"1\" parent=\"0\" timeline=\"1\" key=\"0\" z_index=\"0\"/></key>"
            + "<key id=\"1\" time=\"100\"><bone_ref id=\"0\" timeline=\"0\" key=\"1\"/><object_ref id=\"1\" timeline=\"1\" key=\"1\" z_index=\"0\"/></key>"
            + "</mainline>"
            + "<timeline id=\"0\" object_type=\"bone\"><key id=\"0\"><bone/></key><key id=\"1\" time=\"100\"><bone/></key></timeline>"
            + "<timeline id=\"1\"><key id=\"0\"><object folder=\"0\" file=\"0\" a=\"0.5\"/></key>"
            + "<key id=\"1\" time=\"100\"><object folder=\"0\" file=\"0\" x=\"10\"/></key></timeline>"
            + "</animation>"
            // The last setup brings in a bone that the first lacks and hangs the first image on it;
            // the first image lies above the second.
            + "<animation id=\"2\" name=\"grab\" length=\"200\"><mainline>"
            + "<key id=\"0\"><object_ref id=\"0\" timeline=\"0\" key=\"0\" z_index=\"1\"/><object_ref id=\"1\" timeline=\"2\" key=\"0\" z_index=\"0\"/></key>"
            + "<key id=\"1\" time=\"100\"><bone_ref id=\"0\" timeline=\"1\" key=\"0\"/><object_ref id=\"1\" parent=\"0\" timeline=\"0\" key=\"1\" z_index=\"1\"/>"
            + "<object_ref id=\"2\" timeline=\"2\" key=\"1\" z_index=\"0\"/></key>"
            + "</mainline>"
            + "<timeline id=\"0\"><key id=\"0\"><object folder=\"0\" file=\"0\"/></key><key id=\"1\" time=\"100\"><object folder=\"0\" file=\"0\" x=\"10\"/></key></timeline>"
            + "<timeline id=\"1\" object_type=\"bone\"><key id=\"0\"><bone x=\"20\"/></key></timeline>"
            + "<timeline id=\"2\"><key id=\"0\"><object folder=\"0\" file=\"0\"/></key><key id=\"1\" time=\"100\"><object folder=\"0\" file=\"0\"/></key></timeline>"
            + "</animation></entity></spriter_data>";

    private static Sequence sequence(int sequence) {
        // Parsing again on each call gives every test its own Library, so no state passes between
        // tests.
        Library library = new ScmlParser().load(new ByteArrayInputStream(SCML.getBytes(StandardCharsets.UTF_8)));
        // Group 0 is the only entity. Indexes 0, 1 and 2 pick walk, drop and grab.
        return library.getGroup(0).getSequence(sequence);
    }

    private static TileLayer play(int sequence) {
        // The listener makes plain Node subclasses and ignores the update callbacks, so only
        // TileLayer's own maths is tested.
        return new TileLayer(sequence(sequence), new PlayerListener() {
            public Node createNode(Marker marker) {
                return new Node(marker) {};
            }

            public void endUpdate() {}

            public void beginUpdate(SequencePlayer player) {}
        });
    }

    @Test
    public void framesInterpolateLoopAndChildrenFollowTheirParent() {
        TileLayer layer = play(0);
        // Frame 50 is halfway between key 0 and key 1. x is (10 + 30) / 2 = 20 and the angle is 90
        // / 2 = 45.
        layer.advance(50);
        PoseValues bone = layer.getWorldPose(0);
        assertEquals(20f, bone.translateX, 1e-4f);
        assertEquals(45f, bone.rotation, 1e-4f);
        // The leg sits 10 units out along the bone, turned 45 degrees with it.
        PoseValues leg = layer.getWorldPose(1);
        // The leg's local x of 10, turned by 45 degrees, gives 10 cos 45 = 7.0711 on each axis.
        // That is added to the bone's position of x 20, y 0.
        assertEquals(20f + 7.0711f, leg.translateX, 1e-3f);
        assertEquals(7.0711f, leg.translateY, 1e-3f);
        assertEquals(45f, leg.rotation, 1e-4f);
        assertEquals("a/leg.png", layer.getNode(1).marker.markerName);

        // With looping on, 50 + 200 = 250 wraps to 250 mod 200 = 50. With looping off, the index
        // stops at the last frame, 199, however far it is advanced.
        layer.advance(200);
        assertEquals(50, layer.getCurrentIndex());
        layer.setLooping(false);
        layer.advance(500);
        assertEquals(199, layer.getCurrentIndex());
    }

    @Test
    public void aLoopEndingOnAnotherSetupClosesBackToItsFirstPose() {
        TileLayer layer = play(1);
        // Frame 150 is halfway from the frame-100 key back to the frame-0 key, and the image has
        // no parent there. x goes from 10 to 0, giving 5. Opacity goes from 1 to 0.5, giving 0.75.
        // Red is not set, so it keeps its default of 1.
        layer.advance(150);
        PoseValues image = layer.getWorldPose(1);
        assertEquals(5f, image.translateX, 1e-4f);
        assertEquals(0.75f, image.opacity, 1e-4f);
        assertEquals(1f, image.red, 1e-4f);
    }

    @Test
    public void aLastSetupWithANewBoneClosesTheOthersBackAndDrawsInTableOrder() {
        TileLayer layer = play(2);
        // At frame 0 only two objects are drawn, so only the first two entries are compared. The
        // values are timeline ids: timeline 2 (z_index 0) comes before timeline 0 (z_index 1).
        assertArrayEquals(new int[] {2, 0}, Arrays.copyOf(layer.getDrawOrder(), 2));
        layer.advance(150);
        // At frame 150 the last mainline key applies. Its bone, on timeline 1, comes first, then
        // the images in z order.
        assertArrayEquals(new int[] {1, 2, 0}, layer.getDrawOrder());
        // Halfway from x 30 on the bone back to the first pose at 0.
        assertEquals(15f, layer.getWorldPose(0).translateX, 1e-4f);
    }

    @Test
    public void anImageMissingFromTheAtlasDrawsNothing() {
        // An empty atlas resolves no region for a/leg.png, so drawLayer must skip every object and
        // never touch the batch.
        TileLayer layer = new TileLayer(sequence(0), new AtlasRegionResolver(new TextureAtlas()));
        SpriteBatch batch = mock(SpriteBatch.class);
        new SpriteRenderer(batch).drawLayer(layer, 0, 0);
        verifyNoInteractions(batch);
    }
}
