package aurelienribon.bodyeditor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Stand-in for the physics-body editor's shape loader, which no registry serves. It reads a JSON
 * file {"rigidBodies": [{"name": ..., "polygons": [[x0, y0, x1, y1, ...], ...]}]} whose points are
 * in units of the scale that attachFixture is given.
 */
public class BodyEditorLoader {
	private final JsonValue bodies;

	public BodyEditorLoader(FileHandle file) {
		bodies = new JsonReader().parse(file).get("rigidBodies");
	}

	/**
	 * Attaches each polygon of the named body to the given body as a fixture made from fixtureDef.
	 */
	public void attachFixture(Body body, String name, FixtureDef fixtureDef, float scale) {
		for (JsonValue rigidBody = bodies.child; rigidBody != null; rigidBody = rigidBody.next) {
			if (!name.equals(rigidBody.getString("name"))) continue;
			// Only polygons are read, and their points are only scaled; the body editor's own
			// loader also makes circle fixtures and shifts points by the body's origin.
			for (JsonValue polygon = rigidBody.get("polygons").child; polygon != null; polygon = polygon.next) {
				float[] vertices = polygon.asFloatArray();
				for (int i = 0; i < vertices.length; i++) vertices[i] *= scale;
				PolygonShape shape = new PolygonShape();
				shape.set(vertices);
				fixtureDef.shape = shape;
				body.createFixture(fixtureDef);
				shape.dispose();
			}
			return;
		}
		throw new IllegalArgumentException("No body named " + name);
	}
}
