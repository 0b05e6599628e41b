package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for B4A's runtime (not the original): the bitmaps that the widgets load. */
public class CanvasWrapper {
	public static class BitmapWrapper {
		private Bitmap bitmap;

		public void Initialize(String dir, String name) throws IOException {
			InputStream in = File.open(dir, name);
			try {
				// Undecodable data gives null; B4A throws.
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		}

		public boolean IsInitialized() {
			return bitmap != null;
		}

		public Bitmap getObject() {
			return bitmap;
		}
	}
}
