// Stand-in for the app framework's audio types.
package com.greencopper.android.goevent.goframework.audio;

public enum AudioType {
    AudioTypeDeezerLive,
    AudioTypeDeezerArtistLive,
    AudioTypeDeezerPlaylist,
    AudioTypeSpotify,
    AudioTypeQobuz,
    AudioTypeSoundcloud,
    AudioTypeAppleMusic,
    AudioTypeTidal
}
