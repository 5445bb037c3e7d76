/*
 * Drives a grid of up to three complaint photos, given as local file paths, plus a trailing add
 * tile that shows only while fewer than three are present. Taps go to the owning
 * CreateComplaintFragment. The add tile asks it to add a photo. A delete button reports the
 * removed path before the adapter drops it from the shared list and adjusts the rows. The editable
 * flag shows or hides every delete button, and a partial bind with the EDIT_STATE_CHANGE payload
 * refreshes only those buttons without reloading images.
 */
package net.fennora.sytaren.im.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.fragment.CreateComplaintFragment;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.GlideRoundTransform;

public class ComplaintPhotoAdapter extends RecyclerView.Adapter<ComplaintPhotoAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, stored by reference, so deletions made here change it for
     * the fragment too.
     */
    public List<String> photos;
    /**
     * Payload value that the payload overload of onBindViewHolder treats as a request to refresh
     * only the delete button.
     */
    public static final int EDIT_STATE_CHANGE = 1;
    public boolean editable = true;
    public Context context;
    public CreateComplaintFragment fragment;

    public ComplaintPhotoAdapter(List<String> photos, Context context, CreateComplaintFragment fragment) {
        this.photos = photos;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // For example, two photos give three rows, the last being the add tile, while three photos
        // give three rows and no add tile.
        if (photos.size() < 3) {
            return photos.size() + 1;
        } else
            return photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a photo and type 1 is the add tile, which can only sit at index photos.size().
        if (position < photos.size()) {
            return 0;
        } else
            return 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            holder.setUpImage(position);
        } else
            holder.setAddImage();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A missing payload, or any other payload, falls back to a full bind through the
        // two-argument overload.
        if (payloads == null || payloads.size() <= 0 || (int) payloads.get(0) != EDIT_STATE_CHANGE) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refreshDeleteButton();
    }

    @NonNull
    @Override
    public ComplaintPhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ComplaintPhotoAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_complaint_photo, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView photoView;
        public ImageView deleteView;

        public void refreshDeleteButton() {
            // The add tile keeps its delete button hidden whatever editable is.
            if (getItemViewType() == 0) {
                deleteView.setVisibility(editable ? View.VISIBLE : View.GONE);
            }
        }

        public ViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            deleteView = itemView.findViewById(R.id.iv_delete);
            deleteView.setOnClickListener(clickListener);
            photoView.setOnClickListener(clickListener);
        }

        public OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (v == deleteView) {
                    int position = getAdapterPosition();
                    // Only photo rows can delete. For example, with three photos, deleting index 0
                    // removes row 0, reinserts the add tile at index 2 once two remain, and then
                    // rebinds rows 0 and 1.
                    if (photos.size() > position) {
                        String resp = photos.get(position);
                        if (resp == null)
                            return;
                        fragment.onRemoveClick(resp);
                        photos.remove(resp);
                        notifyItemRemoved(position);
                        // Going from three photos to two brings the add tile back at the end.
                        if (photos.size() == 2) {
                            notifyItemInserted(photos.size());
                        }
                        // Rows after the removed one have shifted down, so they are rebound to
                        // pick up their new positions.
                        notifyItemRangeChanged(position, photos.size() - position);
                    }
                } else {
                    // A tap on a photo's image reaches this branch and does nothing; only the add
                    // tile reacts here.
                    if (getItemViewType() == 1) {
                        if (fragment != null) {
                            fragment.onAddClick();
                        }
                    }
                }
            }
        };

        public void setAddImage() {
            deleteView.setVisibility(View.GONE);
            photoView.setImageResource(R.drawable.complaint_photo_add);
        }

        public void setUpImage(int position) {
            if (position < photos.size()) {
                String src = photos.get(position);
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(System.currentTimeMillis()))
                        .transforms(new CenterCrop(), new GlideRoundTransform(context, DimenUtil.dp2PixelSize(context, 10)));
                Glide.with(context).load(new File(src)).apply(options).into(photoView);

                deleteView.setVisibility(editable ? View.VISIBLE : View.GONE);
            }
        }
    }


}
