/*
 * Shows message settings as a mix of header rows and switch rows, choosing the type of each row
 * from its value. The delegate assigns the view type, the type picks the layout, and convert fills
 * in only the fields that layout has. Taps on the switch reach the base adapter as child clicks on
 * switch_compat_2; the Clicklistener field is only stored here.
 */
package com.dalvero.custom.review.adapter;

import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.old.BaseDelegateMultiAdapter;
import com.chad.library.adapter.old.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.bean.MessageSettingBean;
import com.dalvero.custom.review.bean.MessageSettingInfoBean;

import java.util.List;

import net.sytaren.engine.map.R;

public class MessageSettingAdapter extends BaseDelegateMultiAdapter<MessageSettingBean, BaseViewHolder> {

    public MessageSettingAdapter(List<MessageSettingBean> data) {
        super(data);
        // Any value other than -10 becomes a switch row; for example, 1 gives a checked switch and
        // 0 an unchecked one.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<MessageSettingBean>() {
            @Override
            public int getItemType(List<? extends MessageSettingBean> list, int i) {
                // a value of -10 marks a section header
                if(list.get(i).getValue()==-10){
                    return 0;
                }else{
                    return 1;
                }
            }
        });
        // Type 0 uses item_message_setting_2 and type 1 uses item_message_setting; these numbers
        // must match the ones getItemType returns.
        getMultiTypeDelegate()
                .addItemType(0,com.dalvero.custom.R.layout.item_message_setting_2)
                .addItemType(1, com.dalvero.custom.R.layout.item_message_setting);

       // Registers the switch so that taps on it are delivered to the adapter's item child click
       // listener, which the caller sets.
       this.addChildClickViewIds(com.dalvero.custom.R.id.switch_compat_2);
    }

    @Override
    public void convert(BaseViewHolder holder, MessageSettingBean item) {
        // Branches on the view type the delegate assigned, so a header row is given only its
        // title.
        switch (holder.getItemViewType()){
            case 0:
                holder.setText(R.id.tv_title,item.getKey());
                break;
            case 1:
                holder.setText(R.id.tv_camera,item.getKey());
                // With null or empty info, tv_hint is cleared so a recycled view shows no
                // earlier row's hint.
                if(item.getInfo()!=null&&item.getInfo().size()>0){
                    // Only the first info entry is shown, and it is cast to
                    // MessageSettingInfoBean, so the list must hold that type.
                    holder.setText(R.id.tv_hint,((MessageSettingInfoBean) item.getInfo().get(0)).getValue());
                }else{
                    holder.setText(R.id.tv_hint,"");
                }
                SwitchCompat switchCompat = holder.getView(com.dalvero.custom.R.id.switch_compat_2);
                // Checked only for a value of 1; -10 never reaches this branch, because those rows
                // are type 0.
                switchCompat.setChecked(item.getValue()==1);
                break;
            default:
                break;
        }
    }


    /**
     * Kept for callers to read; nothing in this class calls it.
     */
    public Clicklistener listener;

    public void setListener(Clicklistener listener) {
        this.listener = listener;
    }

    public interface Clicklistener{
        void click(int position, String updateType, int updateIndex);
    }

}
