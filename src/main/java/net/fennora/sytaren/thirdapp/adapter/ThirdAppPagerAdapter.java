/*
 * Pages a list of app pages, with one AdapterPageView per page. Each page is filled by a
 * ThirdAppPagerSubAdapter built over that page's PageAppInfo list. The shared ViewCallback
 * supplies the grid's column and row counts and receives the sub adapters' click results.
 */
package net.fennora.sytaren.thirdapp.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.thirdapp.ui.mirror.IManagerAppUI;
import net.fennora.sytaren.thirdapp.ui.view.AdapterPageView;
import net.fennora.sytaren.utils.L;

public class ThirdAppPagerAdapter extends RecyclerView.Adapter<ThirdAppPagerAdapter.ViewHoder> {

    public static class ViewHoder extends RecyclerView.ViewHolder{

        public final AdapterPageView pageView;

        public ViewHoder(@NonNull AdapterPageView itemView) {
            super(itemView);
            pageView = itemView;
        }
    }

    /**
     * Raw List holding one List<PageAppInfo> per page, and onBindViewHolder casts each element
     * back.
     */
    public final List pages;
    public final ViewCallback callback;

    public ThirdAppPagerAdapter(List<List<IManagerAppUI.PageAppInfo>> pages, ViewCallback callback) {
        this.pages = pages;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ThirdAppPagerAdapter.ViewHoder holder, int position) {
        L.d("ThirdAppPagerAdapter", "onBindViewHolder: " + position);

        // Layout params, mode, grid size and a new sub adapter are set on every bind, so a
        // recycled page view shows the new position's apps.
        holder.pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        holder.pageView.setMode(1);
        holder.pageView.setParams(callback.getColCount(),callback.getRowCount());
        holder.pageView.setAdapter(new ThirdAppPagerSubAdapter(((List<IManagerAppUI.PageAppInfo>)pages.get(position)),callback));

    }

    @NonNull
    @Override
    public ThirdAppPagerAdapter.ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterPageView pageView = new AdapterPageView(parent.getContext());
        pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHoder(pageView);
    }

    /**
     * Implemented by the host. It gives the grid size, says whether the add limit is reached, and
     * hears of each add toggle.
     */
    public interface ViewCallback{
        int getColCount();
        int getRowCount();
        boolean reachTotalCount();
        void onItemClick(boolean isAdded);
    }
}
