/*
 * Routes the "next" tap. It finds the row holder at the adapter's highlighted position and passes
 * it to the adapter's click, or pops the top fragment when there is no such holder.
 */
package net.fennora.sytaren.permission;

import android.view.View;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;

class DangerNextClickListener extends OnSingleClickListener {

    public final DangerousPermissionFragment fragment;

    public DangerNextClickListener(DangerousPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {

        // getPosition is -1 when no row is highlighted. findViewHolderForAdapterPosition gives
        // null for that and for a row not laid out, so both cases take the pop branch.
        DangerPermissionAdapter.ViewHolder viewHolder = (DangerPermissionAdapter.ViewHolder) DangerousPermissionFragment.getRecyclerView(this.fragment).findViewHolderForAdapterPosition(DangerousPermissionFragment.getAdapter(this.fragment).getPosition());
        if (viewHolder != null) {
            DangerousPermissionFragment.getAdapter(this.fragment).click(viewHolder);
        }else {
            ActivityBridge.getImpl().popTopFragment();
        }
    }
}
