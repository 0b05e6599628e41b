package de.pelrelin.progressdialog;

import android.app.ProgressDialog;

import anywheresoftware.b4a.BA;

@BA.Author("Example Authors")
@BA.ShortName("ProgressDialog3")
@BA.Version(1.0f)
@BA.ActivityObject
public class ProgressDialog3 {

	
	public static int STYLE_SPINNER = ProgressDialog.STYLE_SPINNER;
	public static int STYLE_HORIZONTAL = ProgressDialog.STYLE_HORIZONTAL;
	
	private BA ba;
	private boolean isinitialize = false;
	private ProgressDialog progress;
	private String eventName;
	
	
	public void Initialize(BA ba){
		this.ba = ba;
		isinitialize = true;
		// Must run before Show, Hide or SetProgress; until then progress is null and those calls
		// throw.
		progress = new ProgressDialog(ba.activity);
		
		
    }
	
	
	/**
   	 * Title: Text top for ProgressDialog
   	 * Message: Text under the title
   	 * Style: Style ProgressDialog (Horizontal = 1 Spinner = 0)
   	 * Indeterminate: If true, the amount of progress is not shown
   	 * Cancelable: whether the dialog can be cancelled
   	 * Max: The maximum value for the ProgressDialog
   	 */
	public void Show(String Title, String Message, int Style, Boolean Indeterminate, Boolean Cancelable, int Max) {
		
		progress.setProgressStyle(Style);
		progress.setTitle(Title);
		progress.setMessage(Message);
		// A null Indeterminate or Cancelable throws NullPointerException when unboxed.
		progress.setIndeterminate(Indeterminate);
		progress.setCancelable(Cancelable);
		progress.setMax(Max);
		
		// Resets to 0 on every Show, so a reused dialog never opens at the previous value.
		progress.setProgress(0);
		progress.show();
	}
	
	public void Hide(){
		progress.hide();
	}
	
	public void SetProgress(int value){
		progress.setProgress(value);
	}
	
}
