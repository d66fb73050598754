/*
 * Copies the HTTP response body at url into file f in 1 KB chunks on the calling thread. It
 * returns nothing: a malformed url, a missing parent directory (FileNotFoundException) or any
 * other IO failure only sets the static Activity_Publication.ffnotfound to true.
 */
package com.garrilia.app.chemistpulse.publication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
	public static void DonwloadPdf(String url, File f) {
		try {

			URL u = new URL(url);
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setRequestProperty("Connection", "keep-alive");
			c.connect();

			InputStream in = c.getInputStream();
			FileOutputStream fos = new FileOutputStream(f);
			byte[] buffer = new byte[1024];
			int len1 = 0;
			while ((len1 = in.read(buffer)) > 0) {

				fos.write(buffer, 0, len1);
			}

			fos.close();

		} catch (FileNotFoundException fe) {

			Activity_Publication.ffnotfound = true;

		} catch (MalformedURLException mue) {

			Activity_Publication.ffnotfound = true;

		} catch (IOException ioe) {
			Activity_Publication.ffnotfound = true;

		}

	}

}
