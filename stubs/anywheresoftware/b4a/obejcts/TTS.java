// Stand-in for the B4A speech wrapper (package name as the project spells it): speaks through
// android.speech.tts.TextToSpeech.
package anywheresoftware.b4a.obejcts;

import android.speech.tts.TextToSpeech;
import anywheresoftware.b4a.BA;

public class TTS {
	private TextToSpeech tts;

	public void Initialize(BA ba, String eventName) {
		// No <eventName>_Ready event is raised here, though B4A's TTS raises one when init ends.
		tts = new TextToSpeech(ba.context, new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
			}
		});
	}

	public boolean IsInitialized() {
		return tts != null;
	}

	/** With clearQueue, what is queued is flushed first. */
	public void Speak(String text, boolean clearQueue) {
		tts.speak(text, clearQueue ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, null);
	}
}
