package com.hp.systinet.soa.image;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.Validate;

/**
 * Stand-in for the platform's image library, which can't be had. A flat image, the only kind it
 * makes, is a plain directory holding one file per entry.
 */
public class ImageEntryFactory {

	public ImageEntryDirectory createImage(String name, String type) throws IOException {
		Validate.isTrue("flat".equals(type), "only flat images are made");
		File dir = new File(name);
		if (!dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		return new ImageEntryDirectory(dir);
	}

	/**
	 * Opens an existing image, or returns null when there is none.
	 */
	public ImageEntryDirectory getImage(String name) {
		File dir = new File(name);
		return dir.isDirectory() ? new ImageEntryDirectory(dir) : null;
	}
}
