package de.pelrelin;

import android.app.ProgressDialog;

import anywheresoftware.b4a.BA;

@BA.Author("Demo Studio")
@BA.ShortName("ProgressDialog3")
@BA.Version(1.0f)
@BA.ActivityObject
public class ProgressDialog3 {
	public static int STYLE_SPINNER = ProgressDialog.STYLE_SPINNER;
	public static int STYLE_HORIZONTAL = ProgressDialog.STYLE_HORIZONTAL;
	
	/**
	 * Null until Initialize runs, so every other method throws if it is called first.
	 */
	private ProgressDialog progress;
    private BA ba;
    private boolean isinitialize = false;
    private String eventName;

	public void Initialize (final BA ba){
		this.ba = ba;
        isinitialize = true;
		// Built on ba.activity, so the dialog belongs to the activity that called Initialize.
		progress = new ProgressDialog(ba.activity);
	}
    /**
	 * Title of the ProgressDialog<br>
	 * Message of the ProgressDialog<br>
	 * STYLE_SPINNER or STYLE_HORIZONTAL<br>
	 * True or False<br>
	 * True or False<br>
	 * Current Value<br>
	 * Maximum Value (Only neccessary for STYLE_HORIZONTAL)
	 */
	public void Show (String title, String message, int style, 
			Boolean indeterminate, Boolean cancelable, int value, int max){
		// Style 0 is spinner and 1 is horizontal, matching the constants above; max only matters
		// for the horizontal style.
		progress.setProgressStyle(style);
		progress.setTitle(title);
		progress.setMessage(message);
		// The Boolean arguments are unboxed here, so passing null throws.
		progress.setIndeterminate(indeterminate);
		progress.setCancelable(cancelable);
		progress.setMax(max);
		progress.setProgress(value);
		progress.show();
	}
	
	
	
	public void Hide (){
		progress.dismiss();
	}

	/**
	 * Sets the current value of the progressbar (only with style horizontal)
	 */
	public void SetProgress (int value){
		progress.setProgress(value);
	}

	/**
	 * Sets the buffered Value (only with style horizontal)
	 */
	public void SetSecondaryProgress (int value){
		progress.setSecondaryProgress(value);
	}

	/**
	 * Get the current value of the progressbar (only with style horizontal)
	 */
	public int GetProgress (){
		return progress.getProgress();
	}

	/**
	 * Get the current value that was buffered
	 */
	public int GetSecondaryProgress (){
		return progress.getSecondaryProgress();
	}

	/**
	 * Sets the Message of the Progress Dialog
	 */
	public void SetMessage (String message){
		progress.setMessage(message);
	}

	/**
	 * Sets the format of the progress (only with style horizontal)
	 */
	public void SetProgressNumberFormat (String format){
		progress.setProgressNumberFormat(format);
	}

}
