package net.fennora.sytaren.system.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.httpapi.response.MessageCenterItem;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.personal.PersonalMessageDetailFragment;
import net.fennora.sytaren.utils.L;

public class PersonalMessageCenterAdapter extends RecyclerView.Adapter<PersonalMessageCenterAdapter.ViewHolder>{

    public static String TAG = "PersonalMessageCenterAdapter";
    public List list;
    public BaseActivity mContext;
    public LayoutInflater inflater;
    /**
     * The pattern has two spaces between date and time. SimpleDateFormat keeps mutable state, so
     * this shared instance should stay on one thread.
     */
    public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

    public PersonalMessageCenterAdapter(BaseActivity context, List<MessageCenterItem> list){
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.message_center_item_port, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.notifyData(position);
    }

    @Override
    public int getItemCount() {
        // The list must not be null. Its size is read directly.
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public  class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * This field points to the same view as RecyclerView.ViewHolder.itemView and is assigned
         * in the constructor.
         */
        public View itemView;

        public TextView tv_time;

        public ImageView iv_pic;
        
        public TextView tv_title;

        public TextView tv_content;
        
        public ImageView iv_notRead;

        public ImageView iv_holder;

        public ItemSingleClickListener itemSingleClickListener;

        public ViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            initView(itemView);
        }

        private void initView(View view){
            tv_time = (TextView) view.findViewById(R.id.tv_message_center_time);
            tv_title = (TextView) view.findViewById(R.id.tv_message_center_title);
            iv_pic = (ImageView) view.findViewById(R.id.iv_messge_center_pic);
            tv_content = (TextView) view.findViewById(R.id.tv_message_center_content);
            iv_notRead = (ImageView) view.findViewById(R.id.iv_not_read);
            iv_holder = (ImageView) view.findViewById(R.id.iv_holder);
            // There is one listener per holder. setItem swaps its message on each bind, so a click
            // opens the message currently bound.
            itemSingleClickListener = new ItemSingleClickListener(iv_notRead);
        }

        public final void notifyData(int position){
            MessageCenterItem messageCenterItem =(MessageCenterItem) list.get(position);
            String time;
            try {
                // createdAt is expected as epoch milliseconds in a string. A non-numeric value is
                // shown as received.
                time = format.format(new Date(Long.parseLong(messageCenterItem.getCreatedAt())));
            } catch (NumberFormatException e) {
                L.e(TAG, e);
                time = messageCenterItem.getCreatedAt();
            }
            tv_time.setText(time);

            // With no images, the unread dot is set at once. With images, the dot and placeholder
            // are set only in the Glide callbacks.
            if(messageCenterItem.getImgList() == null || messageCenterItem.getImgList().length == 0){
                iv_pic.setVisibility(View.GONE);
                iv_notRead.setVisibility(messageCenterItem.getRead() == 1 ? View.GONE : View.VISIBLE);

            }else{
                iv_pic.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                // Only the first image is loaded. A CustomTarget is used, so the drawable is
                // applied by hand in onResourceReady.
                Glide.with(mContext).load(messageCenterItem.getImgList()[0]).apply(options).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                        iv_pic.setImageDrawable(resource);
                        iv_notRead.setVisibility(messageCenterItem.getRead() == 1 ? View.GONE : View.VISIBLE);
                        iv_holder.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure, the unread dot and placeholder are still updated, so row
                        // state does not wait on a successful image.
                        super.onLoadFailed(errorDrawable);
                        iv_notRead.setVisibility(messageCenterItem.getRead() == 1 ? View.GONE : View.VISIBLE);
                        iv_holder.setVisibility(View.GONE);
                    }
                });
            }
            tv_title.setText(messageCenterItem.getTitle());
            tv_content.setText(messageCenterItem.getContent());

            // Rebinding the listener each time keeps clicks tied to the current message.
            setListener(messageCenterItem);
        }

        public final void setListener(MessageCenterItem item){
            itemSingleClickListener.setItem(item);
            if(itemView != null){
                itemView.setOnClickListener(itemSingleClickListener);
            }
        }

    }

    public class ItemSingleClickListener extends OnSingleClickListener{
        public MessageCenterItem item;
        public ImageView imageView;

        public ItemSingleClickListener(ImageView imageView){
            this.imageView = imageView;
        }

        public void setItem(MessageCenterItem item){
            this.item = item;
        }

        @Override
        public void onSingleClick(View v) {
                Bundle bundle = new Bundle();
                // The message is passed to the detail fragment under the key "item".
                bundle.putParcelable("item", item);
                // Only the dot is hidden. The item's read flag is not changed here, so a later
                // bind decides visibility from getRead() again.
                if(imageView!=null){
                    imageView.setVisibility(View.GONE);
                }
                ActivityBridge.getImpl().addFragment(new PersonalMessageDetailFragment(), bundle);
        }
    }

}
