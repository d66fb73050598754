/*
 * Application subclass holding a username and a PDF file as process-wide values through plain
 * getters and setters; both stay null until set.
 */
package com.garrilia.app.chemistpulse;

import android.app.Application;

import java.io.File;

public class GlobalClass extends Application {
    private String username;
    private File pdffile;

    public File getPdffile() {
        return pdffile;
    }

    public void setPdffile(File pdf) {
        this.pdffile = pdf;
    }

    public void setUsername(String aName) {
        username = aName;
    }

    public String getUsername() {

        return username;
    }
}
