/*
 * Loads an animation Library for libGDX's AssetManager by resolving the file name through the
 * internal file resolver and passing the opened stream to a shared ScmlParser. load only forwards
 * to loadPack, which turns an IOException or a null parse result into a GdxRuntimeException.
 */
package app.atlas;

import app.animation.Library;
import app.animation.ScmlParser;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;

/**
 * The libGDX Asset system loader for animation data.
 */
public class AtlasLoader extends SynchronousAssetLoader
{
	/**
	 * One parser instance serves every load done by this loader.
	 */
	private ScmlParser parser = new ScmlParser();

	@Override
	public Object load(AssetManager assetManager, String fileName, FileHandle file,
			AssetLoaderParameters parameter) {
		// A file that cannot be read or parsed fails the load.
		return loadPack(assetManager, fileName, (AssetLoaderParameters<Library>)parameter);
	}

	public AtlasLoader() {
		super(new InternalFileHandleResolver());
	}

	public Library loadPack(
		AssetManager assetManager, String fileName,
		AssetLoaderParameters<Library> parameter) {
		Library pack = null;
		// The try-with-resources block closes the stream even when parsing throws.
		try (InputStream stream = resolve(fileName).read()) {
			pack = parser.load(stream);
		}
		catch (IOException e) {
			// The trace is only printed; pack stays null, so the check below still fails the load.
			e.printStackTrace();
		}
		if (pack == null)
			throw new GdxRuntimeException("Couldn't load animation: " + fileName);
		return pack;
	}

	@Override
	public Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters parameter) {
		// Null declares no dependent assets, so the manager loads this file alone.
		return null;
	}
}
