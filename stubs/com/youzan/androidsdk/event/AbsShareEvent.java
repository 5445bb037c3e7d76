// Stand-in for the Youzan shop SDK (com.youzan.androidsdk), not served here: the shop page asks the app to
// share goods.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent extends Event {
    public abstract void call(Context context, GoodsShareModel model);
}
