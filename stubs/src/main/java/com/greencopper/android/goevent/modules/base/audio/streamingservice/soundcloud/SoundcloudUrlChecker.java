// Stand-in for the app framework's SoundCloud URL checker: a track is soundcloud.com/ARTIST/TRACK.
package com.greencopper.android.goevent.modules.base.audio.streamingservice.soundcloud;

import java.util.regex.Pattern;

public class SoundcloudUrlChecker {

    private static final Pattern TRACK =
            Pattern.compile("^https?://(www\\.|m\\.)?soundcloud\\.com/[^/?#]+/(?!sets/?$)[^/?#]+/?([?#].*)?$", Pattern.CASE_INSENSITIVE);

    public static boolean isTrackUrl(String url) {
        return url != null && TRACK.matcher(url).matches();
    }
}
