package net.pelvevik.androidcolocator.util

import android.content.Intent
import com.greencopper.android.goevent.goframework.audio.AudioType
import net.pelvevik.androidcolocator.model.LinkItem
import net.pelvevik.androidcolocator.util.LinkResolver.LinkType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LinkBuilderTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Row order is linkType, host, url, icon, intent action, intent data. In the expectations the
     * url column holds the display label, such as "Facebook" or "Official".
     */
    private fun List<LinkItem>.described() = map { listOf(it.linkType, it.host, it.url, it.icon, it.intent.action, it.intent.dataString) }

    @Test
    fun webLinksGetIconLabelHostAndIntentAndDropOtherLinks() {
        // Seven inputs are expected to give five items. The Spotify track and "not a link" are
        // dropped, and the rest keep their input order.
        val links = LinkBuilder.buildWebLinks(context, listOf(
            "https://www.facebook.com/band", "Official|https://www.band.com", "https://shop.band.com",
            "tel:+4712345678", "info@band.com", "https://open.spotify.com/track/abc123", "not a link"))
        assertEquals(listOf(
            listOf(LinkType.FACEBOOK, "facebook.com", "Facebook", "design_icon_facebook", Intent.ACTION_VIEW, "https://www.facebook.com/band"),
            listOf(LinkType.WEBSITE, "band.com", "Official", "design_icon_website", Intent.ACTION_VIEW, "https://www.band.com"),
            listOf(LinkType.OTHER_WEBSITE, "shop.band.com", "Other website", "design_icon_website", Intent.ACTION_VIEW, "https://shop.band.com"),
            listOf(LinkType.TEL, "+4712345678", "tel:+4712345678", "design_icon_tel", Intent.ACTION_DIAL, "tel:+4712345678"),
            listOf(LinkType.MAIL, "info@band.com", "info@band.com", "design_icon_mail", Intent.ACTION_SENDTO, "mailto:info@band.com")
        ), links.described())
    }

    @Test
    fun streamingLinksAreLabelledByTheirKindAndDeezerIsLeftOutOfDeezerApps() {
        // Nine inputs are expected to give six rows. The Qobuz label link, the Apple Music curator
        // link and the Facebook link are left out. The spotify:track URI has no host, and it is
        // labelled "Hit" from its pipe prefix.
        val data = listOf(
            "https://open.spotify.com/album/4aawyAB9vmqN3uQ7FjRGTy", "Hit|spotify:track:6rqhFgbbKwnb9MLmUQDhG6",
            "https://www.deezer.com/fr/playlist/908622995", "https://soundcloud.com/band", "https://music.apple.com/us/album/x/1440",
            "https://music.apple.com/us/curator/x/976", "https://open.qobuz.com/label/12", "https://tidal.com/browse/track/1",
            "https://www.facebook.com/band")
        // Apple Music's "Album on Apple Music" is what AppleMusicLinkHelper.getLinkTitle returns
        // for an /album/ path. Its pattern has no curator kind.
        val expected = listOf(
            listOf(LinkType.SPOTIFY, "open.spotify.com", "Spotify album", "design_icon_spotify"),
            listOf(LinkType.SPOTIFY, null, "Hit", "design_icon_spotify"),
            listOf(LinkType.DEEZER, "deezer.com", "Deezer playlist", "design_icon_deezer"),
            listOf(LinkType.SOUNDCLOUD, "soundcloud.com", "SoundCloud", "design_icon_soundcloud"),
            listOf(LinkType.APPLEMUSIC, "music.apple.com", "Album on Apple Music", "design_icon_itunes"),
            listOf(LinkType.TIDAL, "tidal.com", "Tidal", "design_icon_tidal_whitebg"))
        // Only the first four columns (type, host, label, icon) are compared, so intents are not
        // checked here.
        assertEquals(expected, LinkBuilder.buildStreamingLinks(context, data).described().map { it.take(4) })
        // AppConfigManager.isDeezer returns Boolean.getBoolean("goevent.deezer"). With the
        // property set to "true", the same input must give the same rows minus the DEEZER one.
        System.setProperty("goevent.deezer", "true")
        try {
            assertEquals(expected.filter { it[0] != LinkType.DEEZER }, LinkBuilder.buildStreamingLinks(context, data).described().map { it.take(4) })
        } finally {
            // Clearing the property in finally means a failed assertion cannot leave it set for
            // later tests in the same JVM.
            System.clearProperty("goevent.deezer")
        }
    }

    @Test
    fun deezerLinksKeepOnlyDeezerLinksOfAKnownKind() {
        // Only the unlabelled track link and the labelled artist-live link are expected to remain.
        val links = LinkBuilder.buildDeezerLinks(context, listOf(
            "https://www.deezer.com/track/3135556", "https://www.deezer.com/artist/27", "|https://www.deezer.com/album/302127",
            "Live set|https://www.deezer.com/artist/27/live", "https://open.spotify.com/track/abc123"))
        // "Deezer track" is the label given to the unlabelled track link. "Live set" is taken from
        // the input's pipe prefix.
        assertEquals(listOf(listOf("Deezer track", "deezer.com"), listOf("Live set", "deezer.com")), links.map { listOf(it.url, it.host) })
    }

    @Test
    fun audioTypeFollowsTheServiceAndItsUrlKind() {
        // A null value means that no AudioType is expected, as for a Spotify show, a Qobuz label
        // page and a plain website. Deezer artist/27/live maps to ArtistLive, while artist/27
        // alone maps to Playlist.
        val types = mapOf(
            "https://www.deezer.com/live/12" to AudioType.AudioTypeDeezerLive,
            "https://www.deezer.com/artist/27/live" to AudioType.AudioTypeDeezerArtistLive,
            "https://www.deezer.com/artist/27" to AudioType.AudioTypeDeezerPlaylist,
            "spotify:artist:0OdUWJ0sBjDrqHygGUXeCF" to AudioType.AudioTypeSpotify,
            "https://open.spotify.com/show/abc" to null,
            "https://www.qobuz.com/fr-fr/album/name/0060254759226" to AudioType.AudioTypeQobuz,
            "https://open.qobuz.com/label/12" to null,
            "https://soundcloud.com/band/sets/tour" to AudioType.AudioTypeSoundcloud,
            "https://itunes.apple.com/us/artist/x/1" to AudioType.AudioTypeAppleMusic,
            "https://listen.tidal.com/album/1" to AudioType.AudioTypeTidal,
            "https://www.band.com" to null)
        // mapValues keeps the URLs as keys, so a failed comparison shows which URL got the wrong
        // type.
        assertEquals(types, types.mapValues { LinkBuilder.getAudioType(it.key) })
    }
}
