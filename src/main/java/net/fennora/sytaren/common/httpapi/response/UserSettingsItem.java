package net.fennora.sytaren.common.httpapi.response;

/**
 * A user setting in the update check reply; the reply keeps the list as it came.
 */
public class UserSettingsItem {
}
