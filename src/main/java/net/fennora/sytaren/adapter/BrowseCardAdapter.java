/*
 * Shows browse cards (icon, label and URL) in a RecyclerView, tinting each label and the oval
 * behind each icon from the current theme. A tap on a card looks the card up by its adapter
 * position in the shared browseCards list. It then stores the URL in WebviewContainManager and
 * pushes a WebViewLayer with the URL in a Bundle, unless a WebViewLayer is already on top. After
 * that it notifies the web-view listeners, logs the action through MobclickAgent and sends a
 * command through PXCService. Binding and tap handling both read the same list, so replacing it
 * through setDatas changes what both see.
 */
package net.fennora.sytaren.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.WebviewContainManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.inter.OnWebViewLifeCycleListener;
import net.fennora.sytaren.layer.WebViewLayer;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class BrowseCardAdapter extends RecyclerView.Adapter<BrowseCardAdapter.BrowseCardHolder> {

    /**
     * Read by onBindViewHolder and by every holder's click handler through the adapter position,
     * so its order must match what the RecyclerView shows.
     */
    @NonNull
    public List<BrowseCard> browseCards;

    /**
     * Plain mutable holder for one card: an already decoded icon bitmap, the label text and the
     * URL opened on tap.
     */
    public static class BrowseCard {
        @SuppressLint("SupportAnnotationUsage")
        @DrawableRes
        public Bitmap resIcon;

        @SuppressLint("SupportAnnotationUsage")
        @StringRes
        public String resText;

        public String url;
    }

    public BrowseCardAdapter(@NonNull List<BrowseCard> browseCards) {
        this.browseCards = browseCards;
    }

    @Override
    public int getItemCount() {
        return browseCards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BrowseCardHolder holder, int position) {
        BrowseCard browseCard = browseCards.get(position);
        holder.icon.setImageBitmap(browseCard.resIcon);
        holder.text.setText(browseCard.resText);
        // Theme colors are looked up on every bind, so a rebind after a theme change picks up the
        // new colors.
        holder.text.setTextColor(ThemeManager.get().getTheme(holder.text.getContext()).color(R.color.c_t12));
        // A new drawable is built per bind, so no background state is shared between rows.
        GradientDrawable shap = new GradientDrawable();
        shap.setColor(ThemeManager.get().getTheme(holder.text.getContext()).color(R.color.c_b6));
        shap.setShape(GradientDrawable.OVAL);
        holder.iconBackground.setBackground(shap);
    }

    @NonNull
    @Override
    public BrowseCardHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_browse_card, viewGroup, false);

        return new BrowseCardHolder(view);
    }

    /**
     * Non-static so the click handler can reach the adapter's current browseCards list.
     */
    public class BrowseCardHolder extends RecyclerView.ViewHolder {
        public ViewGroup iconBackground;
        public ImageView icon;
        public TextView text;

        public BrowseCardHolder(View itemView) {
            super(itemView);
            iconBackground = itemView.findViewById(R.id.cl_icon_bg);
            icon = itemView.findViewById(R.id.iv_icon);
            text = itemView.findViewById(R.id.tv_text);
            // Registered once per holder, and the position is resolved at tap time, so a recycled
            // holder always opens the card it currently shows.
            itemView.setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                // NO_POSITION comes back while the item is being removed or a layout is pending,
                // and such taps are ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                BrowseCard browseCard = browseCards.get(position);
                Bundle bundle = new Bundle();
                // The manager gets the new URL even when no layer is pushed below, so an already
                // visible WebViewLayer can still read it.
                WebviewContainManager.getInstance().setUrl(browseCard.url);
                bundle.putString("url", browseCard.url);
                // Only one WebViewLayer is stacked: if it is already on top, only the stored URL
                // changes and a debug line is logged.
                if ((LayerManager.get().getTop() instanceof WebViewLayer)) {
                    L.d("BrowseCardAdapter", "TOP LAYER IS WEBVIEWLAYER");
                } else {
                    LayerManager.get().add(new WebViewLayer(), bundle);
                }
                // The lifecycle listeners are notified only when a card-click listener is set, and
                // onClickBrowseCard always gets false here.
                if (WebviewContainManager.getInstance().getOnCardClickListener() != null) {
                    for (OnWebViewLifeCycleListener listener : WebviewContainManager.getInstance().getOnWebViewLifeCycleListener()) {
                        listener.onCardClick();
                    }
                    WebviewContainManager.getInstance().getOnCardClickListener().onClickBrowseCard(false);
                }
                MobclickAgent.onAction(NewMotion.BROWSE_OPEN_APP, browseCard.url);
                // Passes whether the original music is playing along with the start-browse
                // command.
                PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().sendAcquireBtA2dpCommand("start browse web", MusicPlayerStatusManager.isOriginalPlaying());
            });
        }
    }

    /**
     * Swaps the list reference only and calls no notify method, so rows change only after the
     * caller notifies the adapter.
     */
    public void setDatas(List<BrowseCard> browseCard){
        this.browseCards = browseCard;
    }

}
