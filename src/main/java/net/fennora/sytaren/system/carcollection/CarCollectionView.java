/*
 * A LinearLayout that inflates car_sub_collection into itself, shows one CarEntity tree through a
 * CarAdapter in its ListView, and reports a tapped entry with its brand id to a CarSelectListener.
 * The adapter is created empty, because mSubCarEntity is still null in initViews; setData later
 * pushes a tree into that same adapter. Touches on the list also go to a GestureDetector, whose
 * callbacks return false, so the ListView keeps its own scrolling and clicks.
 */
package net.fennora.sytaren.system.carcollection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.entity.CarEntity;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.L;

public class CarCollectionView extends LinearLayout implements GestureDetector.OnGestureListener {

    public Context mContext;

    public static final String TAG = "MusicListPopupWindow";

    public CarEntity mSubCarEntity;

    public View subCarCollectionPopView;

    public ListView mSubListView;


    public CarAdapter adapter;

    public GestureDetector mDetector;

    /**
     * Must be set before the first tap, since the click handler calls it without a null check.
     */
    public CarSelectListener mListener;

    public void setCarSelectListener(CarSelectListener listener) {
        mListener = listener;
    }

    public CarCollectionView(@NonNull Context context) {
        super(context);
        mContext = context;
        initViews(context);
    }

    public CarCollectionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Call only after construction; the adapter rebuilds its rows and refreshes the list.
     */
    public void setData(CarEntity subCarEntity) {
        mSubCarEntity = subCarEntity;
        adapter.updateData(subCarEntity);
    }

    public final void initViews(Context context) {
        mDetector = new GestureDetector(this);
        LayoutInflater mLayoutInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (mLayoutInflater != null)
            subCarCollectionPopView = mLayoutInflater.inflate(R.layout.car_sub_collection, this);

        // Inflating with this as the root attaches the layout to this view, so the list is found
        // among those children.
        mSubListView = subCarCollectionPopView.findViewById(R.id.sub_car_collection_list);
        mSubListView.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemSingleClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The brand id comes from the adapter's id-to-brand map filled in getAllCar.
                CarEntity carEntity = (CarEntity) adapter.getItem(position);
                L.d(OnItemSingleClickListener.TAG, "car brand id:" + adapter.getBrandId(carEntity.getId()) + " car id:" + carEntity.getId());
                mListener.onCarSelected(carEntity, adapter.getBrandId(carEntity.getId()));
            }
        });

        mSubListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the ListView handle the same event for scrolling and item
                // clicks.
                mDetector.onTouchEvent(motionEvent);
                return false;
            }
        });

        // mSubCarEntity is null here in both constructors, so the list stays empty until setData.
        adapter = new CarAdapter(context, mSubCarEntity);
        mSubListView.setAdapter(adapter);

    }

    /**
     * Each gesture callback does nothing, and those that return a value return false, so none
     * consumes an event.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * Receives the tapped entry and its parent brand's id as found by CarAdapter.getBrandId.
     */
    public interface CarSelectListener {
        void onCarSelected(CarEntity model, int brandId);
    }
}
