package com.meldelin;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media player under Robolectric: a source plays for 0.3 s when it can be had (a URL
 * the server answers with 200, a file that exists); else the player reports an I/O error as soon
 * as it starts.
 */
public final class ServedMedia {

    /** The sources given to a player in this test that it could have, oldest first. */
    private static final List<String> played = new ArrayList<>();

    private ServedMedia() {
    }

    static void install() {
        played.clear();
        ShadowMediaPlayer.setMediaInfoProvider(ServedMedia::info);
    }

    private static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(300, 0);
        String path = path(source);
        if (available(path)) played.add(path);
        else info.scheduleErrorAtOffset(0, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        return info;
    }

    /** The latest source a player was given and could have; null when none. */
    public static String lastPlayed() {
        return played.isEmpty() ? null : played.get(played.size() - 1);
    }

    private static boolean available(String path) {
        if (!path.startsWith("http")) return new File(path.replaceFirst("^file://", "")).isFile();
        try {
            HttpURLConnection call = (HttpURLConnection) new URL(URI.create(path).toASCIIString()).openConnection();
            boolean ok = call.getResponseCode() == 200;
            call.disconnect();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    /** The URL or file path the app gave the player. */
    private static String path(DataSource source) {
        try {
            Field path = DataSource.class.getDeclaredField("dataSource");
            path.setAccessible(true);
            return String.valueOf(path.get(source));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
