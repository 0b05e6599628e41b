package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Stand-in for B4A's runtime (not the original): files in folders, and the app's assets. */
public class File {
	private static final String ASSETS = "AssetsDir";

	/** An output stream, as B4A code gets it from OpenOutput. */
	public static class OutputStreamWrapper {
		private final OutputStream stream;

		OutputStreamWrapper(OutputStream stream) {
			this.stream = stream;
		}

		public OutputStream getObject() {
			return stream;
		}
	}

	public static String getDirAssets() {
		return ASSETS;
	}

	public static String getDirInternalCache() {
		return BA.applicationContext.getCacheDir().getAbsolutePath();
	}

	public static InputStream open(String dir, String name) throws IOException {
		if (ASSETS.equals(dir))
			return BA.applicationContext.getAssets().open(name);
		return new java.io.FileInputStream(new java.io.File(dir, name));
	}

	/** The file's lines, read as UTF-8. */
	public static List ReadList(String dir, String name) throws IOException {
		ArrayList<Object> lines = new ArrayList<Object>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(open(dir, name), StandardCharsets.UTF_8));
		try {
			for (String line; (line = reader.readLine()) != null;)
				lines.add(line);
		} finally {
			reader.close();
		}
		List list = new List();
		list.setObject(lines);
		return list;
	}

	public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
		return new OutputStreamWrapper(new FileOutputStream(new java.io.File(dir, name), append));
	}

	/**
	 * With DirAssets this looks for a real folder named by that string, whereas B4A's File.Exists
	 * searches the app's assets.
	 */
	public static boolean Exists(String dir, String name) {
		return new java.io.File(dir, name).exists();
	}

	public static long Size(String dir, String name) {
		return new java.io.File(dir, name).length();
	}
}
