package com.hp.systinet.soa.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the platform's image library: the directory of a flat image.
 */
public class ImageEntryDirectory {

	private final File dir;

	ImageEntryDirectory(File dir) {
		this.dir = dir;
	}

	public OutputStream createEntryFile(String name) throws IOException {
		return new FileOutputStream(new File(dir, name));
	}

	/**
	 * Returns the entry, or null when the image has no such entry.
	 */
	public ImageEntryFile getEntryFile(String name) {
		File file = new File(dir, name);
		return file.isFile() ? new ImageEntryFile(file) : null;
	}
}
