/*
 * Checks that NotifyMediaHelper.seekClosest reads its position as microseconds, using
 * Robolectric's fake player with a registered clip.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NotifyMediaHelperTest {

    /** A seek helper takes its position in microseconds; the player lands at the same moment in milliseconds. */
    @Test
    public void seekHelpersTakeMicroseconds() throws Exception {
        // Registers a 10,000 ms clip with no prepare delay, so prepare() returns a ready player at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip.mp4"), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("clip.mp4");
        player.prepare();

        NotifyMediaHelper.seekClosest(player, 2_500_000L);
        // Idled so that anything the seek posted to the main looper runs before the position is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // 2,500,000 microseconds divided by 1,000 is 2,500 ms.
        assertEquals(2_500, player.getCurrentPosition());
    }
}
