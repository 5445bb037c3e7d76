/*
 * Home-screen item that inflates a fixed layout and starts a purchase when the whole item is
 * clicked. Each constructor chains to the three-argument one, so initView() runs once per
 * instance. A click starts the purchase through the ConnectPro from CustomChargeManger, passing
 * the saved UUID, but only when the network is open. Otherwise it shows a network toast. The item
 * does not support editing, and its edit, animation and click callbacks from IHomeView do nothing.
 */
package net.fennora.sytaren.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.home.IHomeView;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.system.pay.BasePro;
import net.fennora.sytaren.system.pay.ConnectPro;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.utils.NetUtils;

public class KtHomeToCustomView extends RelativeLayout implements IHomeView {

    public KtHomeToCustomView(Context context) {
        this(context, null);
    }

    public KtHomeToCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtHomeToCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Clears any children before inflating, so the layout is not added twice if initView()
        // runs again.
        removeAllViews();
        View.inflate(getContext(), R.layout.view_home_to_custom_port, this);
        // Field initializers run before the constructor body, so clickListener is already set
        // here.
        setOnClickListener(clickListener);
    }

    /**
     * 点击事件监听器
     */
    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Ignores clicks from any view other than this item, since the public listener could
            // be attached elsewhere.
            if (view == KtHomeToCustomView.this) {
                ConnectPro connectPro = CustomChargeManger.getInstance().getConnectPro();
                if (NetUtils.isOpenNetWork(KtHomeToCustomView.this.getContext())) {
                    // With the network open but no ConnectPro, the click does nothing and shows no
                    // message.
                    if (connectPro != null) {
                        String uuid = BasePro.getSaveUUid();
                        connectPro.onPurchase(KtHomeToCustomView.this.getContext(), 2, 1, uuid);
                    }
                } else {
                    CToast.show(KtHomeToCustomView.this.getContext().getString(R.string.stander_network_avoid));
                }
            }
        }
    };


    @Override
    public View getItemView() {
        return this;
    }

    /*********************** 下面部分接口采用默认实现 ************************/

    @Override
    public boolean isSupportEdit() {
        return false;
    }

    @Override
    public boolean getItemEditStatus() {
        return false;
    }

    @Override
    public void executeShakeAnimation(View parentViewGroup) {

    }

    @Override
    public void resetDefaultStatus() {

    }

    @Override
    public void cancelEditStatus() {

    }

    @Override
    public void enterEditStatus() {

    }

    @Override
    public void reArrangeFinish() {

    }

    @Override
    public void topClick() {

    }

    @Override
    public void bottomLeftClick() {

    }

    @Override
    public void bottomRightClick() {

    }

    @Override
    public IHomeType getIHomeType() {
        return IHomeType.TO_CUSTOM;
    }

    @Override
    public String getRecordedString() {
        // Uses the constant directly, so it matches getIHomeType() only while that method keeps
        // returning TO_CUSTOM.
        return IHomeType.TO_CUSTOM.getValue();
    }
}
