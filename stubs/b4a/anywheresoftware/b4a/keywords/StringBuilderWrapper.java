package anywheresoftware.b4a.keywords;

/** Stand-in for B4A's runtime (not the original). */
public class StringBuilderWrapper {
	private StringBuilder sb;

	public void Initialize() {
		sb = new StringBuilder();
	}
}
