/*
 * Groups the wrappers into three sets that are used together. The channel helpers create a
 * NotificationChannel and adjust its sound, badge and Do Not Disturb settings before it is
 * registered, because the platform ignores most changes made after a channel is created. The
 * audio-focus helpers return the builder, so calls chain, for example newAudioFocusRequestBuilder,
 * then acceptDelayedFocusGain, then build. NotificationChannel, AudioFocusRequest and the
 * two-argument seekTo need API 26, and RECEIVER_EXPORTED needs API 33.
 */
package app.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Static wrappers over platform notification, audio-focus and seek calls; each forwards to the one
 * call it wraps, seek positions turned from microseconds into the player's milliseconds.
 */
public abstract class NotifyMediaHelper {
    public static void silenceChannelSound(NotificationChannel channel) {
        // A null sound with null attributes leaves the channel silent.
        channel.setSound(null,null);
    }

    public static void seekClosestSync(MediaPlayer player, long timeUs) {
        // Integer division truncates, so 1,500,999 µs seeks to 1500 ms; SEEK_CLOSEST_SYNC picks
        // the nearest sync frame, whether before or after that time.
        player.seekTo(timeUs / 1000, MediaPlayer.SEEK_CLOSEST_SYNC);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void seekClosest(MediaPlayer player, long timeUs){
        // SEEK_CLOSEST lands on the exact frame even when it is not a sync frame, at the cost of
        // decoding from the preceding sync frame.
        player.seekTo(timeUs / 1000, MediaPlayer.SEEK_CLOSEST);
    }

    public static NotificationChannel createAppDownloaderChannel() {
        // The channel id is fixed, so every call describes the same channel; default importance
        // plays sound without a heads-up display.
        return new NotificationChannel("111111", "channel_appdownloader", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createCsjInstallChannel(String channelId) {
        // High importance lets notifications on this channel appear as heads-up.
        return new NotificationChannel(channelId,"csj_install",
                NotificationManager.IMPORTANCE_HIGH);
    }

    public static Intent registerExportedReceiver(Context context, IntentFilter filter) {
        // With a null receiver nothing is registered: the call only returns the current sticky
        // intent that matches the filter, or null if there is none.
        return context.registerReceiver(null, filter, Context.RECEIVER_EXPORTED);
    }

    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
        // Transient gain asks for focus for a short time only, after which the previous holder
        // resumes.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static AudioFocusRequest.Builder allowPauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(true);
    }

    public static void enableBypassDnd(NotificationChannel channel) {
        channel.setBypassDnd(true);
    }

    public static void showBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void abandonFocusRequest(AudioManager am, AudioFocusRequest request) {
        am.abandonAudioFocusRequest(request);
    }

    public static void seekPreviousSync(MediaPlayer player, long timeUs) {
        // SEEK_PREVIOUS_SYNC moves to the last sync frame at or before the position.
        player.seekTo(timeUs / 1000, MediaPlayer.SEEK_PREVIOUS_SYNC);
    }

    public static AudioFocusRequest.Builder acceptDelayedFocusGain(AudioFocusRequest.Builder builder) {
        return builder.setAcceptsDelayedFocusGain(true);
    }

    public static void seekNextSync(MediaPlayer player, long timeUs) {
        // SEEK_NEXT_SYNC moves to the first sync frame at or after the position.
        player.seekTo(timeUs / 1000, MediaPlayer.SEEK_NEXT_SYNC);
    }
}
