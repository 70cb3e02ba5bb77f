/*
 * Supplies the key strings for stored preferences, plus a two-way lookup between numeric content
 * type ids and their singular and plural names. Some keys are built at call time by appending
 * MultiProjectManager.getCurrentProjectId(), so each project gets its own key and the key changes
 * when the current project changes. The rest are constant strings, most ending in the same fixed
 * suffix and a few with none. The two type tables are filled once by static initializers when the
 * class loads, and every method here only reads them afterwards.
 */
package net.pelvevik.androidcolocator.util;

import android.util.SparseArray;

import com.greencopper.android.goevent.modules.multiproject.MultiProjectManager;

public class PrefKeys {

    public interface IdProvider {
        int getId();
    }

    /**
     * Singular names keyed by type id. SparseArray keeps its keys sorted, so iteration runs 0, 1,
     * 2, 3, 4, 6, 7, 8; id 5 has no entry.
     */
    private static SparseArray<String> typeNames = new SparseArray<>();

    static {
        typeNames.put(0, "event");
        typeNames.put(1, "show");
        typeNames.put(2, "artist");
        typeNames.put(3, "performance");
        typeNames.put(4, "venue");
        // Ids 4 and 6 share the name venue, so getTypeId("venue") can only return 4, the lower
        // key, which the scan meets first.
        typeNames.put(6, "venue");
        typeNames.put(7, "html");
        typeNames.put(8, "greencopperAd");
    }

    /**
     * Plural names use the same ids as typeNames and need the same key set for the two lookups to
     * agree. Ids 4 and 6 again share a value, and the plural for id 8 is not formed from its
     * singular.
     */
    private static SparseArray<String> typePluralNames = new SparseArray<>();

    static {
        typePluralNames.put(0, "events");
        typePluralNames.put(1, "shows");
        typePluralNames.put(2, "artists");
        typePluralNames.put(3, "performances");
        typePluralNames.put(4, "venues");
        typePluralNames.put(6, "venues");
        typePluralNames.put(7, "htmls");
        typePluralNames.put(8, "ads");
    }

    /**
     * Key scoped to the current project: with project id P the result is alert_time_before_P, so a
     * value saved under one project is not found after switching to another. Every getter from
     * here through getPushTargetKey follows this pattern.
     */
    public static String getAlertTimeBeforeKey() {
        return "alert_time_before_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getAudioQuizBestScoreKey() {
        return "audio_quiz_best_score_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getDeezerVipLoungeFormCompletedKey() {
        return "deezerVipLoungeFormCompleted_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getFavoritesKey() {
        return "favorites_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getFriendsFavoritesPrefsKey() {
        return "friends_favorites_prefs_key_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getJourneyEventsKey() {
        return "journey_events_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getJourneyIsEnabledKey() {
        return "journey_is_enabled_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getJourneyIsRunningKey() {
        return "journey_is_running_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getJourneyShowsKey() {
        return "journey_shows_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getJourneyShowsRemovedKey() {
        return "journey_shows_removed_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getLanguageKey() {
        return "language_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getMapPersonalMarkersKey() {
        return "map_personal_markers_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getMusicRecommenderUsedKey() {
        return "music_recommender_has_been_used_"
                + MultiProjectManager.getCurrentProjectId();
    }

    // New metrics

    public static String getNewBasicMetricsKey() {
        return "new_basic_metrics_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getNewPushMetricsKey() {
        return "new_push_metrics_"
                + MultiProjectManager.getCurrentProjectId();
    }

    // Ordering

    public static String getOrderingCurrentBasketKey() {
        return "ordering_current_basket_"
                + MultiProjectManager.getCurrentProjectId();
    }

    // History

    public static String getOrderingHistoryKey() {
        return "ordering_history_"
                + MultiProjectManager.getCurrentProjectId();
    }

    // QRCode

    public static String getQrCodeGenericKey() {
        return "qr_code_generic_"
                + MultiProjectManager.getCurrentProjectId();
    }

    // Rating

    public static String getRatingKey() {
        return "rating_"
                + MultiProjectManager.getCurrentProjectId();
    }

    public static String getRootStateKey() {
        return "root_state_"
                + MultiProjectManager.getCurrentProjectId();
    }

    // Push

    public static String getPushTargetKey() {
        return "push_target_" + MultiProjectManager.getCurrentProjectId();
    }

    /**
     * Returns null, not a default name, for ids with no entry, such as 5 or any negative id.
     */
    public static String getTypeName(int typeId) {
        return typeNames.get(typeId);
    }

    /**
     * Same lookup on the plural table; ids 4 and 6 both give venues.
     */
    public static String getTypePluralName(int typeId) {
        return typePluralNames.get(typeId);
    }


    /**
     * Reverse lookup by a linear scan in ascending key order; it returns the first id whose name
     * matches exactly, and matching is case-sensitive.
     */
    public static int getTypeId(String typeName) {

        for (int i = 0, typeNamesSize = typeNames.size(); i < typeNamesSize; i++) {
            // equals is called on the stored value, so a null typeName does not throw; it just
            // never matches.
            if (typeNames.valueAt(i).equals(typeName)) {
                return typeNames.keyAt(i);
            }
        }
        // 0 is also the id of event, so getTypeId("event") and a name with no match both return 0,
        // and a caller cannot tell them apart.
        return 0;
    }

    /**
     * From here on every key is a constant and is the same whatever the current project is.
     */
    public static String getWeezeventAccessTokenKey() {
        return "weezeventAccessToken_watershed-2021";
    }

    public static String getLocationPermissionIsSetKey() {
        return "location_permission_is_set_watershed-2021";
    }

    public static String getWeezeventSessionIdKey() {
        return "weezeventSessionId_watershed-2021";
    }

    public static String getLocationNeverAskAgainKey() {
        // Unlike the other location keys, this one has no suffix.
        return "location_never_ask_again";
    }

    public static String getLocationPermissionKey() {
        return "location_permission_watershed-2021";
    }

    public static String getMapSearchResultIdKey() {
        return "map_search_result_id_watershed-2021";
    }

    public static String getMapSearchResultTypeKey() {
        return "map_search_result_type_watershed-2021";
    }

    public static String getGcmKey() {
        return "gcm_watershed-2021";
    }
    /**
     * Short keys without a suffix are returned as they are. getStateKey gives state while
     * getStateWatershedKey gives a suffixed string, so the two address separate values.
     */
    public static String getRegisteringBackoffKey() {
        return "registering_backoff";
    }

    public static String getRegistrationIdKey() {
        return "registration_id";
    }

    public static String getStateKey() {
        return "state";
    }

    public static String getUnregisteringBackoffKey() {
        return "unregistering_backoff";
    }

    public static String getMetricsKey() {
        return "metrics_watershed-2021";
    }

    public static String getMultiProjectEditorialKey() {
        return "multiProject_editorial";
    }

    public static String getMultiProjectKey() {
        return "multiProject_watershed-2021";
    }

    public static String getMultiProjectLeftMenuKey() {
        return "multiProject_multiproject_left_menu";
    }

    public static String getMultiProjectSlashKey() {
        // Uses a slash where getMultiProjectKey uses a hyphen, so the two are distinct keys and
        // address separate values.
        return "multiProject_watershed/2021";
    }

    public static String getNotificationIsSetKey() {
        return "notification_is_set_watershed-2021";
    }

    public static String getNotificationKey() {
        return "notification_watershed-2021";
    }

    public static String getNotificationPermissionKey() {
        return "notification_permission_watershed-2021";
    }

    public static String getNotificationSoundKey() {
        return "notification_sound_watershed-2021";
    }

    public static String getNotificationVibrationKey() {
        return "notification_vibration_watershed-2021";
    }

    public static String getAdvertisingIdKey() {
        return "advertising_id_watershed-2021";
    }

    public static String getOnboardingIsFinishedKey() {
        return "onboarding_is_finished_watershed-2021";
    }

    public static String getOptInsNotificationsKey() {
        return "opt_ins_notifications";
    }

    public static String getApplicationVersionKey() {
        return "application_version_watershed-2021";
    }

    public static String getBgLocationPerformedKey() {
        return "bg_location_performed_watershed-2021";
    }

    public static String getOrderingLandingShownKey() {
        return "ordering_landing_shown_watershed-2021";
    }

    public static String getLastAlertDateKey() {
        return "last_alert_date_watershed-2021";
    }

    public static String getBluetoothActivatedKey() {
        return "bluetooth_activated_watershed-2021";
    }

    public static String getPrivacyAcceptedKey() {
        return "privacy_accepted_watershed-2021";
    }

    public static String getBluetoothIsSetKey() {
        return "bluetooth_is_set_watershed-2021";
    }

    public static String getPhotoPermissionIsSetKey() {
        return "photo_permission_is_set_watershed-2021";
    }

    public static String getPhotoPermissionKey() {
        return "photo_permission_watershed-2021";
    }
    public static String getColocatorDisableKey() {
        return "colocatorDisable_watershed-2021";
    }

    public static String getConsentKey() {
        return "consent_watershed-2021";
    }

    public static String getShareFavoritesKey() {
        return "share_favorites_watershed-2021";
    }

    public static String getDeezerKey() {
        return "deezer_watershed-2021";
    }

    public static String getShowclixAccountInfoKey() {
        return "showclix_account_info";
    }

    public static String getDeezerPopupShownKey() {
        return "deezer_popup_shown_watershed-2021";
    }

    public static String getShowclixKey() {
        return "showclix_watershed-2021";
    }

    public static String getSoundKey() {
        return "sound_watershed-2021";
    }

    public static String getFacebookKey() {
        return "facebook_watershed-2021";
    }

    public static String getSpotifyAccessTokenKey() {
        return "spotifyAccessToken_watershed-2021";
    }

    public static String getSpotifyClientAccessTokenKey() {
        return "spotifyClientAccessToken_watershed-2021";
    }

    public static String getSpotifyClientTokenExpirationKey() {
        return "spotifyClientTokenExpiration_watershed-2021";
    }

    public static String getFavoriteReminderAnimationPerformedKey() {
        return "favorite_reminder_animation_performed_watershed-2021";
    }

    public static String getSpotifyIsPremiumKey() {
        return "spotifyIsPremium_watershed-2021";
    }

    public static String getGcUserKey() {
        return "gc_user_watershed-2021";
    }

    public static String getSpotifyRefreshTokenKey() {
        return "spotifyRefreshToken_watershed-2021";
    }

    /**
     * getGcUserIdKey has no suffix while getGcUserKey has one; changing either string changes
     * which stored value is read.
     */
    public static String getGcUserIdKey() {
        return "gc_user_id";
    }

    public static String getSpotifyTokenExpirationKey() {
        return "spotifyTokenExpiration_watershed-2021";
    }

    public static String getStateWatershedKey() {
        return "state_watershed-2021";
    }

    public static String getTeaserDisplayedKey() {
        return "teaser_displayed_watershed-2021";
    }

    public static String getTermsOfUseKey() {
        return "termsofuse_watershed-2021";
    }

    public static String getTokenBagKey() {
        return "token_bag_watershed-2021";
    }

}
