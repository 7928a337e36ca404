package androidx.core.view;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Platform calls of API 26 and later, kept out of line for the callers that run on older versions.
 */
public final class a_2 {
    /** The channel of the floating window's foreground notification. */
    public static NotificationChannel d() {
        return new NotificationChannel("MagicPaint", "MagicPaint", NotificationManager.IMPORTANCE_LOW);
    }

    public static void u(Path source, Path target, CopyOption[] options) throws IOException {
        Files.copy(source, target, options);
    }
}
