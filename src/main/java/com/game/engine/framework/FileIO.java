/*
 * Opens input streams on bundled assets or stored files and an output stream for writing a stored
 * file, and checks whether a stored file exists.
 */
package com.game.engine.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
	InputStream readAsset(String fileName) throws IOException;

	InputStream readFile(String fileName) throws IOException;

	OutputStream writeFile(String fileName) throws IOException;

	boolean fileExists(String fileName);
}
