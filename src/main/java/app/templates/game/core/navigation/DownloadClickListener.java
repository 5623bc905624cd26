/*
 * Starts a download on a new thread when clicked, streaming the URL into a file named after the
 * link's last path segment. Every view update goes through one main-thread Handler. The fragment's
 * button, bar and status text must exist before a click; the button stays disabled through a
 * download and is re-enabled only after a failure.
 */
package app.templates.game.core.navigation;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.brivotra.templates.app4.main.InstallFragment;

import net.darksib.superheroes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads {@link #link} into the public Downloads folder on a background thread, showing the
 * progress and the result in the views of the fragment's latest dialog.
 */
public final class DownloadClickListener implements View.OnClickListener {

    private final InstallFragment fragment;
    private final String link;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadClickListener(InstallFragment fragment, String link) {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // Disabling first keeps a second tap from starting a parallel download into the same file.
        fragment.downloadButton.setEnabled(false);
        fragment.progressBar.setProgress(0);
        new Thread(() -> {
            try {
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                folder.mkdirs();
                File file = new File(folder, Uri.parse(link).getLastPathSegment());
                URLConnection connection = new URL(link).openConnection();
                // This is -1 when the server sends no length; then no progress is posted until the
                // final 100.
                long length = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (length > 0) {
                            // Long math avoids overflow on large files: 4096 of 8192 bytes gives
                            // 409600 / 8192 = 50.
                            int percent = (int) (done * 100 / length);
                            main.post(() -> fragment.progressBar.setProgress(percent));
                        }
                    }
                }
                main.post(() -> {
                    fragment.progressBar.setProgress(100);
                    fragment.statusText.setText(context.getString(R.string.alert_complete, file.getPath()));
                    fragment.statusText.setVisibility(View.VISIBLE);
                });
            } catch (Exception e) {
                // Any failure lands here, including an HTTP error status, which makes
                // getInputStream throw; statusText is left unchanged.
                main.post(() -> {
                    Toast.makeText(context, R.string.toast_download_failed, Toast.LENGTH_LONG).show();
                    fragment.downloadButton.setEnabled(true);
                });
            }
        }).start();
    }
}
