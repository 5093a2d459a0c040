/*
 * Checks the update dialog of a later launch against the shared stub backend, whose start response
 * carries the version code and package URL. laterLaunch runs the first launch, sets the consent
 * flag and launches again, since the check only runs then. Tests that change the shared start
 * response put it back in finally, so later tests see the current version again. Download results
 * are read from the button's text and clickable state, the install intent and the file in external
 * storage.
 */
package com.fennomex.step.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;

import stubserver.BackendServer;
import unnamed.AppSettings;

/** The update check of a later launch: nothing while the app is current; a newer version downloads and installs. */
@RunWith(BackendTestRunner.class)
public class UpdateTest {


    /**
     * The consent flag keeps the later launch from showing consent again, which leaves the update
     * check free to run.
     */
    private Activity laterLaunch() throws Exception {
        Screens.start(false);
        AppSettings.setHasShownAutoDialog();
        return Launches.launch();
    }

    @Test
    public void currentAppGetsNoUpdateDialog() throws Exception {
        laterLaunch();
        // With the start response as it stands, two seconds pass without the new-version dialog.
        Screens.idle(2);
        assertNull(Launches.shown("发现新版本"));
    }

    @Test
    public void newerVersionIsShownDownloadedAndInstalled() throws Exception {
        // Raising the version code above the 11022 restored in finally makes the backend announce
        // a newer version.
        BackendServer.shared().start.versionCode = 11023;
        try {
            Activity main = laterLaunch();
            Waits.until(() -> Launches.shown("发现新版本") != null);
            TextView button = Launches.shown("发现新版本").findViewById(R.id.tv_dialog_update_btn);
            assertEquals("立即更新", button.getText().toString());
            assertNotNull(Screens.find(Launches.shown("发现新版本").getWindow().getDecorView(), "1. 步数同步更准确\n2. 修复已知问题"));

            button.performClick();
            // The button's text changing to install marks the end of the download.
            Waits.until(() -> "立即安装".contentEquals(button.getText()));
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent points at the saved file through the app's file provider, not at
            // a raw file path.
            assertEquals("content://com.fennomex.step.fileprovider/king/king.apk", install.getData().toString());
            // The saved file is byte for byte the package the stub backend serves.
            assertArrayEquals(Files.readAllBytes(new File("stubs/backend/update.apk").toPath()),
                    Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "king/king.apk").toPath()));
        } finally {
            BackendServer.shared().start.versionCode = 11022;
        }
    }

    /** A package the server doesn't have (404) is a failed download: nothing is saved and the button can be tapped again. */
    @Test
    public void failedDownloadLetsTheButtonBeTappedAgain() throws Exception {
        BackendServer.shared().start.versionCode = 11023;
        // The package URL is moved to a file the stub server does not have.
        BackendServer.shared().start.packageUrl = BackendServer.shared().url() + "download/none.apk";
        try {
            laterLaunch();
            Waits.until(() -> Launches.shown("发现新版本") != null);
            TextView button = Launches.shown("发现新版本").findViewById(R.id.tv_dialog_update_btn);
            button.performClick();
            // The button becomes clickable again only after the failed download, so waiting on it
            // waits for that failure.
            Waits.until(button::isClickable);
            assertEquals("立即更新", button.getText().toString());
            assertFalse(new File(Environment.getExternalStorageDirectory(), "king/king.apk").exists());
        } finally {
            BackendServer.shared().start.versionCode = 11022;
            // Set back to null, the value the other tests run with.
            BackendServer.shared().start.packageUrl = null;
        }
    }
}
