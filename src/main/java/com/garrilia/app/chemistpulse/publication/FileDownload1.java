package com.garrilia.app.chemistpulse.publication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Writes the body at fileUrl to directory/filename and creates the directory if needed. Exceptions
 * after connecting are swallowed, and the partial file is deleted, so no file means no download.
 */
public class FileDownload1 {

	 public static void  DonwloadPdf ( String  fileUrl, String directory,String filename ) {
	     URL url = null;
	     
		try {
			url = new URL(fileUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		}
	     HttpURLConnection urlConnection = null;
	     File file1 = null;
	     
		try {
			urlConnection = (HttpURLConnection) url .openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
	     try {
			urlConnection.connect();
			// stop if the server reports the file as missing
			   String responsemsg=urlConnection.getResponseMessage();
			// Compares the reason phrase, not the status code. A "Not Found" reply returns before
			// any file is created.
			if(responsemsg.equalsIgnoreCase("Not Found"))
			{
				return;
				
				
			}
			
	     
	     File  myNewFolder = new File(directory);
	     boolean doesFileExist  =myNewFolder.exists();
	     System.out.println("here file exist=" +!doesFileExist);
	     if (!doesFileExist){
	    	  myNewFolder.mkdirs();
	     }

	     
	     file1 = new  File( myNewFolder, filename );

	     // Opening the stream creates or truncates the file before any byte arrives; a failed
	     // transfer deletes it below.
	     FileOutputStream fileOutput = new  FileOutputStream( file1 );

	     InputStream  inputStream = urlConnection.getInputStream();

	     byte [] buffer = new  byte [1024];

	     int  bufferLength = 0 ;
	 
	     while ((bufferLength = inputStream.read(buffer)) != -1) {

	     fileOutput.write(buffer, 0 , bufferLength);

	     }
	     fileOutput.close();
	     inputStream.close();
	     fileOutput.flush();
			} catch (Exception e) {
				if (file1 != null) {
					file1.delete();
				}
		} finally {
	       urlConnection.disconnect();	
	   }
	 }
}
