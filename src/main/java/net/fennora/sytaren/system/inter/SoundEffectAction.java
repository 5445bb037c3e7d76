package net.fennora.sytaren.system.inter;

import net.fennora.sytaren.common.entity.NormalSoundEffect;

/**
 * 音效列表项上的操作：试听、使用、上传、删除。
 */
public interface SoundEffectAction {

    void onListenClick(NormalSoundEffect soundEffect);

    void onUseClick(NormalSoundEffect soundEffect);

    void onUploadClick(NormalSoundEffect soundEffect);

    void onDeleteClick(NormalSoundEffect soundEffect);
}
