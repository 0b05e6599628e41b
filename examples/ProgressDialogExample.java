/*
 * Shows a horizontal progress dialog through each of two ProgressDialog3 classes. Each test
 * changes the progress, then hides the dialog. The state printed is read from Robolectric's latest
 * dialog, built on a fresh activity-backed BA.
 */
import android.app.Activity;
import android.app.Dialog;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Both ProgressDialog3 libraries, called from an activity module. */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogExample {
	/**
	 * A dialog needs an activity's window, so the BA is built on an activity taken through setup
	 * rather than on the application.
	 */
	private static BA activityBA() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		return new BA(activity, null, null, "examples", "examples.progress_caller");
	}

	private static String showing() {
		Dialog d = ShadowDialog.getLatestDialog();
		// When no dialog has been created yet, the result is "hidden".
		return d != null && d.isShowing() ? "showing" : "hidden";
	}

	@Test
	public void progressDialog3() {
		System.out.println("de.pelrelin.ProgressDialog3:");
		de.pelrelin.ProgressDialog3 pd = new de.pelrelin.ProgressDialog3();
		pd.Initialize(activityBA());
		pd.Show("Download", "Loading station data", de.pelrelin.ProgressDialog3.STYLE_HORIZONTAL, false, true, 10, 100);
		// Read right after Show, so this prints the progress the dialog starts with.
		System.out.println("  Show: " + showing() + ", GetProgress = " + pd.GetProgress());
		// LibrariesTest checks that GetProgress returns exactly the value set, here 60.
		pd.SetProgress(60);
		pd.SetMessage("Almost done");
		System.out.println("  SetProgress(60), SetMessage: GetProgress = " + pd.GetProgress());
		pd.Hide();
		System.out.println("  Hide: " + showing());
	}

	@Test
	public void progressDialogPackage() {
		System.out.println("de.pelrelin.progressdialog.ProgressDialog3:");
		de.pelrelin.progressdialog.ProgressDialog3 pd = new de.pelrelin.progressdialog.ProgressDialog3();
		pd.Initialize(activityBA());
		// This variant's Show takes one argument fewer. The test reads progress from the platform
		// ProgressDialog instead of the library.
		pd.Show("Upload", "Sending the report", de.pelrelin.progressdialog.ProgressDialog3.STYLE_HORIZONTAL, false, false, 10);
		System.out.println("  Show: " + showing());
		pd.SetProgress(7);
		// The cast relies on the latest dialog being the android.app.ProgressDialog that Show
		// created.
		System.out.println("  SetProgress(7): " + ((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		pd.Hide();
		System.out.println("  Hide: " + showing());
	}
}
