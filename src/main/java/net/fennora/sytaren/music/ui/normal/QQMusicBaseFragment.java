package net.fennora.sytaren.music.ui.normal;

import net.fennora.sytaren.common.base.BaseFragment;

/**
 * A phone-side QQ Music page (home, list, rank, search). While one is on top, QQMusicApi does
 * not toast a lost QQ Music connection, as the page shows it itself.
 */
public abstract class QQMusicBaseFragment extends BaseFragment {
}
