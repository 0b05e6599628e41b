package anywheresoftware.b4a.objects;

import android.content.Intent;

/** Stand-in for B4A's runtime (not the original): an intent. */
public class IntentWrapper {
	private Intent object;

	public void setObject(Intent intent) {
		object = intent;
	}

	public Intent getObject() {
		return object;
	}

	/** "" when there is no intent or it has no action. */
	public String getAction() {
		return object == null || object.getAction() == null ? "" : object.getAction();
	}
}
