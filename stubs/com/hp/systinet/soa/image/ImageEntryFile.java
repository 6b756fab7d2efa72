package com.hp.systinet.soa.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the platform's image library: one entry file of a flat image.
 */
public class ImageEntryFile {

	private final File file;

	ImageEntryFile(File file) {
		this.file = file;
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}
}
