/*
 * A home-screen navigation card that switches between three layouts: an idle view with home and
 * company shortcuts, turn-by-turn guidance, and route planning. NaviCardPresenter owns the logic
 * and drives the layouts through the INaviCardUI methods (showDefault, showNavi, showPlan and the
 * next-turn setters). Card clicks go to MirrorNaviCard, and the stop button goes to the presenter.
 * When Config.isMotorGy is true, the three show methods do nothing, and setGyDefault supplies the
 * only layout, which has no go-home row or stop button.
 */
package net.fennora.sytaren.view.home2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.MirrorNaviCard;
import net.fennora.sytaren.utils.Config;

public class NaviCard extends AbstractHomeCardView implements IHomeCard, INaviCardUI {

    private NaviCardPresenter presenter;

    private Group defaultGroup;
    private Group goHomeGroup;
    private ImageView homeIcon;
    private ImageView companyIcon;
    private ImageView stopIcon;

    private Group naviGroup;
    private ImageView nextCrossIcon;
    private TextView nextCrossDistanceText;
    private TextView nextRoadNameText;

    private Group planGroup;

    private View cardBackground;

    public NaviCard(@NonNull Context context) {
        this(context, null);
    }

    public NaviCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NaviCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.card_navi, this);
        defaultGroup = findViewById(R.id.group_default);
        goHomeGroup = findViewById(R.id.group_go_home);
        homeIcon = findViewById(R.id.iv_home);
        companyIcon = findViewById(R.id.iv_company);
        stopIcon = findViewById(R.id.iv_stop);
        naviGroup = findViewById(R.id.group_navi);
        nextCrossIcon = findViewById(R.id.iv_next_cross);
        nextCrossDistanceText = findViewById(R.id.tv_next_cross_distance);
        nextRoadNameText = findViewById(R.id.tv_next_road_name);
        planGroup = findViewById(R.id.group_plan);

        cardBackground = findViewById(R.id.view_card_bg);
        // The background, home and company clicks share the "naviLock" name with 1200, so one
        // throttle covers all three. The stop button uses the default listener and is throttled
        // separately.
        cardBackground.setOnClickListener(new OnSingleClickListener("naviLock", 1200) {
            @Override
            public void onSingleClick(View v) {
                MirrorNaviCard.performTopClick();
            }
        });
        homeIcon.setOnClickListener(new OnSingleClickListener("naviLock", 1200) {
            @Override
            public void onSingleClick(View v) {
                // The second argument picks the destination: 0 for home here, 1 for company below.
                MirrorNaviCard.checkPlan(getContext(), 0);
            }
        });
        companyIcon.setOnClickListener(new OnSingleClickListener("naviLock", 1200) {
            @Override
            public void onSingleClick(View v) {
                MirrorNaviCard.checkPlan(getContext(), 1);
            }
        });
        stopIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                presenter.stopClick();
            }
        });
        // Created only after every view is found and every listener is set, because create() may
        // call back into the show methods right away.
        presenter = new NaviCardPresenter(getContext(), this);
        presenter.create();
        // The matrix sets each colour channel to 255 minus its value; for example, red 200 becomes
        // 55. The static array is ready here even though it is declared below, because static
        // fields are set up when the class loads.
        if(Config.isMotoOrEasyRide()){
            nextCrossIcon.setColorFilter(new ColorMatrixColorFilter(invertMatrix));
        }
    }

    // Colour matrix that inverts RGB and keeps alpha
    private static final float []  invertMatrix =
            {-1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0};

    @Override
    public float getViewHeight() {
        // Same 110 dp height as the other home cards, converted to pixels with the display
        // density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
    }

    @Override
    public IHomeType getIHomeType() {
        return IHomeType.NAVI;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume() {
        presenter.resume();
    }

    @Override
    public void topClick() {
        // These click helpers call performClick on the real views, so programmatic presses follow
        // the same throttled listeners as touches.
        cardBackground.performClick();
    }

    @Override
    public void bottomRightClick() {
        companyIcon.performClick();
    }

    @Override
    public void bottomLeftClick() {
        homeIcon.performClick();
    }

    public boolean onBackPressed() {
        // Returns whatever the presenter decides: true means the presenter handled the back press.
        return presenter.onBackPressed();
    }

    /**
     * Unlike showDefault, this leaves the go-home row hidden and does not touch the navi group.
     */
    public void setGyDefault() {
        defaultGroup.setVisibility(VISIBLE);
        goHomeGroup.setVisibility(GONE);
        planGroup.setVisibility(GONE);
        stopIcon.setVisibility(GONE);
    }


    @Override
    public void showDefault() {
        if (Config.isMotorGy()) {
            return;
        }
        defaultGroup.setVisibility(VISIBLE);
        goHomeGroup.setVisibility(VISIBLE);
        planGroup.setVisibility(GONE);
        // The turn icon and texts are cleared so that the next time the navi group is shown it
        // starts blank, not with the last route's guidance.
        nextCrossIcon.setImageResource(R.drawable.transparent);
        nextCrossDistanceText.setText(R.string.nullstring);
        nextRoadNameText.setText(R.string.nullstring);
        naviGroup.setVisibility(GONE);
        stopIcon.setVisibility(GONE);
    }

    @Override
    public void showNavi() {
        if (Config.isMotorGy()) {
            return;
        }
        // Only the navi group and the stop button stay visible; the other three groups are hidden
        // so that exactly one layout shows.
        naviGroup.setVisibility(VISIBLE);
        stopIcon.setVisibility(VISIBLE);
        defaultGroup.setVisibility(GONE);
        goHomeGroup.setVisibility(GONE);
        planGroup.setVisibility(GONE);
    }

    @Override
    public void setNextCrossIcon(@NonNull Bitmap bitmap) {
        nextCrossIcon.setImageBitmap(bitmap);
    }

    @Override
    public void setNextCrossDistance(@NonNull String distance) {
        nextCrossDistanceText.setText(distance);
    }

    @Override
    public void setNextRoadName(@NonNull String nextRoadName) {
        nextRoadNameText.setText(nextRoadName);
    }

    @Override
    public void showPlan() {
        if (Config.isMotorGy()) {
            return;
        }
        // The stop button shows in both plan and navi states, so presenter.stopClick can cancel
        // either one.
        planGroup.setVisibility(VISIBLE);
        stopIcon.setVisibility(VISIBLE);
        defaultGroup.setVisibility(GONE);
        goHomeGroup.setVisibility(GONE);
        naviGroup.setVisibility(GONE);
    }

    public void searchNearby(int type) {
        presenter.searchNearby(type);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter. It is called unconditionally, since the constructor always
        // creates one.
        presenter.destroy();
    }
}
