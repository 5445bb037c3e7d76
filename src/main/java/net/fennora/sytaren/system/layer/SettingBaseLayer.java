package net.fennora.sytaren.system.layer;

import net.fennora.sytaren.common.base.mirror.BaseLayer;

/**
 * Base of the car-side settings pages (settings, personal center, login, about, voice, ...). The
 * split-screen root checks for it: while one is on top the navigation bar marks its settings entry
 * (type 15), a second click on that entry keeps the page, and opening split mirror pops it.
 */
public abstract class SettingBaseLayer extends BaseLayer {
}
