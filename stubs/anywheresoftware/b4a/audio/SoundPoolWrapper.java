// Stand-in for the B4A runtime's SoundPoolWrapper: short sounds through android.media.SoundPool.
package anywheresoftware.b4a.audio;

import android.media.SoundPool;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class SoundPoolWrapper extends anywheresoftware.b4a.AbsObjectWrapper<SoundPool> {
	public void Initialize(int maxStreams) {
		setObject(new SoundPool.Builder().setMaxStreams(maxStreams).build());
	}

	/** SoundPool loads from a path, so a sound in the assets is copied to the cache folder first. */
	public int Load(String dir, String fileName) throws java.io.IOException {
		java.io.File file = new java.io.File(dir, fileName);
		if (dir.equals(Common.File.getDirAssets())) {
			file = new java.io.File(BA.applicationContext.getCacheDir(), fileName);
			file.getParentFile().mkdirs();
			try (java.io.InputStream in = Common.File.OpenInput(dir, fileName)) {
				java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return getObject().load(file.getPath(), 1);
	}

	public void Unload(int soundId) {
		getObject().unload(soundId);
	}

	public int Play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		return getObject().play(soundId, leftVolume, rightVolume, priority, loop, rate);
	}

	public void Stop(int streamId) {
		getObject().stop(streamId);
	}

	public void Release() {
		getObject().release();
	}
}
