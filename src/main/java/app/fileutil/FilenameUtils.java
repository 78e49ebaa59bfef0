package app.fileutil;

import java.io.File;

public class FilenameUtils {

	private static final char EXTENSION_SEPARATOR = '.';

	public static final char SEPARATOR_CHAR;
	static {

		SEPARATOR_CHAR =  File.separatorChar;
	}

	public static String getExtension(String filename) {
		if (filename == null) {
			return null;
		}
		// A dot before the last '/' or '\\' belongs to a directory, so "a.b/c" yields "". A name
		// without a dot also yields "".
		int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
		int lastSeparator = Math.max(filename.lastIndexOf('/'),
				filename.lastIndexOf('\\'));
		return lastSeparator > extensionPos || extensionPos == -1 ? "" : filename
				.substring(extensionPos + 1);
	}

}
