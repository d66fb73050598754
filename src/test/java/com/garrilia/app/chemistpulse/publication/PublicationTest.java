/*
 * Robolectric tests of the publication screen and of the two PDF download helpers, FileDownloader
 * and FileDownload1, run through AppTest against the server it provides. The screen tests check
 * the latest publication's title. They also check that the download button hands the PDF's URL to
 * a viewer, and that once the file is in external storage's Download folder, a second press only
 * reports it. The helper tests call the download methods directly and compare the saved bytes with
 * the served file. They also check that a missing file or a failing server leaves no file behind,
 * with the static Activity_Publication.ffnotfound flag as the signal from one helper.
 */
package com.garrilia.app.chemistpulse.publication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.AppTest;
import com.garrilia.app.chemistpulse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;


public class PublicationTest extends AppTest {

    /**
     * The doubled and tripled slashes are kept as they are: the viewer intent must carry exactly
     * this string, and the helpers still fetch the file stored under the single-slash path in
     * SERVED_PDF.
     */
    private static final String PDF_URL = "http://www.publisher.example///publications//pulse-dec.pdf";
    /**
     * Resolved against the working directory. The tests copy this file and compare saved files
     * byte for byte with it.
     */
    private static final File SERVED_PDF = new File("stubs/server/files/www.publisher.example/publications/pulse-dec.pdf");

    /**
     * A fresh folder for each test's output files, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void latestPublicationIsShownAndItsPdfOpened() throws Exception {
        assertAGuestIsSentToSignUp(Activity_Publication.class);
        loggedIn("Asha");
        Activity_Publication publication = open(Activity_Publication.class);
        assertEquals("Chemist Pulse December 2026",
                ((TextView) publication.findViewById(R.id.txt_pubdata)).getText().toString());

        // With no copy in Download yet, the press starts an ACTION_VIEW intent that carries the
        // URL.
        publication.findViewById(R.id.dwnload_button).performClick();
        idle();
        Intent view = shadowOf(publication).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PDF_URL, view.getDataString());

        // Putting the served file in Download under the URL's last path segment makes the second
        // press find it and report it in a toast.
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        downloads.mkdirs();
        Files.copy(SERVED_PDF.toPath(), new File(downloads, "pulse-dec.pdf").toPath());
        publication.findViewById(R.id.dwnload_button).performClick();
        idle();
        assertEquals("pulse-dec.pdf available in Download folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPublicationNoConnectionAndServerErrorsAreTold() throws Exception {
        loggedIn("Asha");
        // The publications table, given with its columns, is empty only while the block runs. With
        // no row, the screen shows a No Record Found toast.
        withNoRows("publications", "Id|Title|ImageName|ImageExt|Crdate|FileName", () -> {
            open(Activity_Publication.class);
            assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        });

        // A failing server is reported in an alert dialog, not a toast.
        server.setFailing(true);
        open(Activity_Publication.class);
        assertEquals("Some problem on server", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        server.setFailing(false);
        // This screen is opened while online and kept, so its download button can be pressed after
        // going offline. The second screen, opened offline, gives the toast first.
        Activity_Publication shown = open(Activity_Publication.class);
        offline();
        open(Activity_Publication.class);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toasts makes the next check prove that the button press itself
        // showed the message, not the earlier open.
        ShadowToast.reset();
        shown.findViewById(R.id.dwnload_button).performClick();
        idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewPublicationIsNotifiedOnce() throws Exception {
        // The same notification helper as for products, with the publication title as the message.
        assertNotifiesOnce(Publication_Notification.class, "Chemist Pulse December 2026", Activity_Publication.class);
    }

    @Test
    public void bothHelpersSaveTheServedPdf() throws Exception {
        // Both helpers must write exactly the served bytes. FileDownloader writes into a given
        // file; FileDownload1 writes into a given folder under a given name.
        byte[] served = Files.readAllBytes(SERVED_PDF.toPath());
        File saved = tmp.newFile("a.pdf");
        FileDownloader.DonwloadPdf(PDF_URL, saved);
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));

        // The pdfs folder does not exist beforehand, so the read below succeeds only if
        // FileDownload1 creates it.
        File folder = new File(tmp.getRoot(), "pdfs");
        FileDownload1.DonwloadPdf(PDF_URL, folder.getPath(), "b.pdf");
        assertArrayEquals(served, Files.readAllBytes(new File(folder, "b.pdf").toPath()));
    }

    @Test
    public void aMissingPdfIsNotSaved() throws Exception {
        String missing = "http://www.publisher.example/publications/none.pdf";
        // The flag is reset first so that only this call can have set it. FileDownloader sets it
        // when the URL is not found.
        Activity_Publication.ffnotfound = false;
        FileDownloader.DonwloadPdf(missing, tmp.newFile("a.pdf"));
        assertTrue(Activity_Publication.ffnotfound);

        // FileDownload1 sets no flag. The test only checks that no file appears, both for a
        // missing URL and, with the server failing, for a good URL.
        FileDownload1.DonwloadPdf(missing, tmp.getRoot().getPath(), "b.pdf");
        assertFalse(new File(tmp.getRoot(), "b.pdf").exists());
        server.setFailing(true);
        FileDownload1.DonwloadPdf(PDF_URL, tmp.getRoot().getPath(), "c.pdf");
        assertFalse(new File(tmp.getRoot(), "c.pdf").exists());
    }
}
