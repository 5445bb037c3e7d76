/*
 * Binds a cycling-report screen to its report view model. The constructor collects 154 views with
 * mapBindings and passes most of them to the superclass. setVm stores the model, and
 * executeBindings copies the model's observable values into the text, text colour, image, rotation
 * and visibility of 46 views. All shared state lives in one long, mDirtyFlags: bits 0–40 each
 * stand for one observable of the model, bit 41 for the model reference and bit 42 for a full
 * invalidation. Listeners, setVm and invalidateAll set bits, then ask for a rebind, and the next
 * executeBindings pass rereads only what those bits select.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

/**
 * Keeps the dirty-flag state and the bound views that the superclass does not hold as fields. The
 * superclass receives every other view through its constructor. mVm is inherited, because it is
 * assigned here but not declared here.
 */
public class ActivityBikeCyclingReportBindingImpl extends ActivityBikeCyclingReportBinding {

    /**
     * Stays null, so mapBindings resolves no included layout by index. The toolbar include is
     * found by view id in sViewsWithIds instead, and the second constructor binds it by hand.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to a slot in the bindings array, for views that carry an id but no binding
     * expression. Slots 0–46 hold the views found through binding tags, and slots 47–153 come from
     * this table. The array size passed to mapBindings is therefore 154.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 47 gets the toolbar include root, which the second constructor wraps with
        // ViewToolbarCommonBinding.bind only when the slot is non-null.
        sViewsWithIds.put(R.id.toolbar, 47);
        // Many keys are plain int literals, not R.id references, yet mapBindings matches them
        // against view ids the same way. Each literal therefore has to equal the id that the
        // matching view really has at run time.
        sViewsWithIds.put(2131363806, 48);
        sViewsWithIds.put(2131366877, 49);
        sViewsWithIds.put(2131363861, 50);
        sViewsWithIds.put(2131363862, 51);
        sViewsWithIds.put(com.dalvero.custom.R.id.iv_head, 52);
        sViewsWithIds.put(2131365450, 53);
        sViewsWithIds.put(2131366434, 54);
        sViewsWithIds.put(2131369460, 55);
        sViewsWithIds.put(2131369461, 56);
        sViewsWithIds.put(2131369462, 57);
        sViewsWithIds.put(2131364001, 58);
        sViewsWithIds.put(2131365904, 59);
        sViewsWithIds.put(2131365905, 60);
        sViewsWithIds.put(2131363865, 61);
        sViewsWithIds.put(2131363864, 62);
        sViewsWithIds.put(2131370360, 63);
        sViewsWithIds.put(2131370359, 64);
        sViewsWithIds.put(2131363863, 65);
        sViewsWithIds.put(2131370438, 66);
        sViewsWithIds.put(2131370437, 67);
        sViewsWithIds.put(com.baidu.R.id.line, 68);
        sViewsWithIds.put(2131366001, 69);
        sViewsWithIds.put(2131365772, 70);
        sViewsWithIds.put(2131365648, 71);
        sViewsWithIds.put(2131364002, 72);
        sViewsWithIds.put(2131370800, 73);
        sViewsWithIds.put(2131363902, 74);
        sViewsWithIds.put(2131370171, 75);
        sViewsWithIds.put(2131370170, 76);
        sViewsWithIds.put(2131363904, 77);
        sViewsWithIds.put(2131370178, 78);
        sViewsWithIds.put(2131370177, 79);
        sViewsWithIds.put(2131363945, 80);
        sViewsWithIds.put(2131370435, 81);
        sViewsWithIds.put(2131370434, 82);
        sViewsWithIds.put(2131370100, 83);
        sViewsWithIds.put(2131370098, 84);
        sViewsWithIds.put(2131370097, 85);
        sViewsWithIds.put(2131363761, 86);
        sViewsWithIds.put(2131363944, 87);
        sViewsWithIds.put(2131370439, 88);
        sViewsWithIds.put(2131363993, 89);
        sViewsWithIds.put(2131370764, 90);
        sViewsWithIds.put(2131370763, 91);
        sViewsWithIds.put(2131363992, 92);
        sViewsWithIds.put(2131370761, 93);
        sViewsWithIds.put(2131370760, 94);
        sViewsWithIds.put(2131363928, 95);
        sViewsWithIds.put(2131370305, 96);
        sViewsWithIds.put(2131370304, 97);
        sViewsWithIds.put(2131363980, 98);
        sViewsWithIds.put(2131370675, 99);
        sViewsWithIds.put(2131370674, 100);
        sViewsWithIds.put(2131363979, 101);
        sViewsWithIds.put(2131370667, 102);
        sViewsWithIds.put(2131370666, 103);
        sViewsWithIds.put(2131364003, 104);
        sViewsWithIds.put(2131370815, 105);
        sViewsWithIds.put(2131370814, 106);
        sViewsWithIds.put(2131366649, 107);
        sViewsWithIds.put(2131370247, 108);
        sViewsWithIds.put(2131366545, 109);
        sViewsWithIds.put(2131365714, 110);
        sViewsWithIds.put(2131370440, 111);
        sViewsWithIds.put(2131370668, 112);
        sViewsWithIds.put(2131363760, 113);
        sViewsWithIds.put(2131363874, 114);
        sViewsWithIds.put(2131369904, 115);
        sViewsWithIds.put(2131363915, 116);
        sViewsWithIds.put(2131370209, 117);
        sViewsWithIds.put(2131370208, 118);
        sViewsWithIds.put(2131363917, 119);
        sViewsWithIds.put(2131370215, 120);
        sViewsWithIds.put(2131370214, 121);
        sViewsWithIds.put(2131363916, 122);
        sViewsWithIds.put(2131370212, 123);
        sViewsWithIds.put(2131370211, 124);
        sViewsWithIds.put(2131363759, 125);
        sViewsWithIds.put(2131363857, 126);
        sViewsWithIds.put(2131369752, 127);
        sViewsWithIds.put(2131363987, 128);
        sViewsWithIds.put(2131370720, 129);
        sViewsWithIds.put(2131370719, 130);
        sViewsWithIds.put(2131363988, 131);
        sViewsWithIds.put(2131370723, 132);
        sViewsWithIds.put(2131370722, 133);
        sViewsWithIds.put(2131363989, 134);
        sViewsWithIds.put(2131370726, 135);
        sViewsWithIds.put(2131370725, 136);
        sViewsWithIds.put(2131369751, 137);
        sViewsWithIds.put(2131370246, 138);
        sViewsWithIds.put(2131363758, 139);
        sViewsWithIds.put(2131363975, 140);
        sViewsWithIds.put(2131370649, 141);
        sViewsWithIds.put(2131365713, 142);
        sViewsWithIds.put(2131363978, 143);
        sViewsWithIds.put(2131370653, 144);
        sViewsWithIds.put(2131370651, 145);
        sViewsWithIds.put(2131363976, 146);
        sViewsWithIds.put(2131370648, 147);
        sViewsWithIds.put(2131370647, 148);
        sViewsWithIds.put(2131363812, 149);
        sViewsWithIds.put(2131369529, 150);
        sViewsWithIds.put(2131369528, 151);
        sViewsWithIds.put(2131363977, 152);
        // Slot 153 is the highest index in the table, which fixes the minimum array size of 154
        // used by the first constructor.
        sViewsWithIds.put(2131363762, 153);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 12. Only its visibility is bound: it shares vmNitroVisibility with ivSmartPower,
     * tvCount and tvCount1.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView12;
    /**
     * Slot 14. Shows vm.cyclingDistanceUnit, reread when bit 17 is set.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView14;
    /**
     * Slot 17. Shown or removed together with llProgressMileage by vm.isShowProgressMileage.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView17;
    /**
     * Slot 18. Shows vm.ylMileage, reread when bit 13 is set.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView18;
    /**
     * Slot 19. Its visibility is the inverse of mboundView17's. When isShowProgressMileage is true
     * this view is GONE and the other is VISIBLE, and the reverse when it is false.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView19;
    /**
     * Slot 20. Shows vm.modeText, reread when bit 1 is set.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView20;
    /**
     * Slot 24. Shows vm.startaddress, the observable in the highest slot, 40.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView24;
    /**
     * Slot 25. Shows vm.endaddress, reread when bit 2 is set.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView25;
    /**
     * Slot 3. Takes its text from vm.rideScript (bit 24) and its text colour from
     * vm.rideScriptColor (bit 15). The two are tested separately, so changing one does not reapply
     * the other.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView3;
    /**
     * Slot 4. Shows vm.nickname, reread when bit 21 is set.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView4;
    /**
     * Slot 6. Shows one of two fixed labels, chosen by vm.isAiContentExpanded.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView6;

    /**
     * Entry point when a layout is inflated. mapBindings walks the root's view tree once and fills
     * a 154-slot array from the binding tags and from sViewsWithIds. The three-argument
     * constructor then casts each slot into a field. A slot with no matching view stays null, and
     * the casts let null through.
     */
    public ActivityBikeCyclingReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 154, sIncludes, sViewsWithIds));
    }
    /**
     * The 41 passed to super is the number of observable slots. It has to equal the slots used by
     * updateRegistration (0–40) and the cases in onFieldChange. Arguments must follow the
     * superclass parameter order exactly, because only their cast types are checked. Swapping two
     * views of the same type would compile and bind the wrong view.
     */
    public ActivityBikeCyclingReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 41
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[139]
            , (com.github.mikephil.charting.charts.PieChart) bindings[125]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[113]
            , (com.github.mikephil.charting.charts.RadarChart) bindings[86]
            , (com.github.mikephil.charting.charts.LineChart) bindings[153]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[149]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[126]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[65]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[62]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[61]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[114]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[74]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[77]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[116]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[122]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[119]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[95]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[87]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[80]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[140]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[146]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[152]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[143]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[101]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[98]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[128]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[131]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[134]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[92]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[89]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[58]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[72]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[104]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[53]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[2]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[71]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[52]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[142]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[110]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[70]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[59]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[60]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[69]
            , (android.view.View) bindings[68]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[54]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[109]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[107]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
            , (com.amap.api.maps.MapView) bindings[49]
            , (bindings[47] != null) ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[47]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[55]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[56]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[57]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[151]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[150]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[137]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[127]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[115]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[85]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[84]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[83]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[76]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[75]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[79]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[78]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[118]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[117]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[124]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[123]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[121]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[120]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[138]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[108]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[97]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[96]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[64]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[63]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[82]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[81]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[67]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[66]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[88]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[111]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[148]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[147]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[141]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[145]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[144]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[103]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[102]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[112]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[100]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[99]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[130]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[129]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[133]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[132]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[136]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[135]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[94]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[93]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[91]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[90]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[73]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[106]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[105]
            );
        // Clears the tag that mapBindings used to find each expression-bound view, freeing the tag
        // for other use. Views found only through sViewsWithIds keep their tags as they are.
        this.ivCycleExp.setTag(null);
        this.ivExpandArrow.setTag(null);
        this.ivMedal.setTag(null);
        this.ivSmartPower.setTag(null);
        this.llAiContent.setTag(null);
        this.llProgressMileage.setTag(null);
        // Slot 0 is the root layout. executeBindings never gives it a value; only its tag is
        // cleared here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (androidx.appcompat.widget.AppCompatTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (androidx.appcompat.widget.AppCompatTextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView17 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (androidx.appcompat.widget.AppCompatTextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (androidx.appcompat.widget.AppCompatTextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView24 = (androidx.appcompat.widget.AppCompatTextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (androidx.appcompat.widget.AppCompatTextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.tvAveSlope.setTag(null);
        this.tvCarbonEmission.setTag(null);
        this.tvCount.setTag(null);
        this.tvCount1.setTag(null);
        this.tvDistance.setTag(null);
        this.tvMaxPower.setTag(null);
        this.tvMaxTemp.setTag(null);
        this.tvMin.setTag(null);
        this.tvModeSave.setTag(null);
        this.tvModeSports.setTag(null);
        this.tvModeStandard.setTag(null);
        this.tvNitroCount.setTag(null);
        this.tvOnceTotalMileage.setTag(null);
        this.tvPowerConsume.setTag(null);
        this.tvPowerConsumption.setTag(null);
        this.tvPowerRecover.setTag(null);
        this.tvScore.setTag(null);
        this.tvSlopeDownMax.setTag(null);
        this.tvSlopeNum1.setTag(null);
        this.tvSlopeUpMax.setTag(null);
        this.tvSpeedDown.setTag(null);
        this.tvSpeedUp.setTag(null);
        this.tvTempAvg.setTag(null);
        this.tvTempMax.setTag(null);
        this.tvTempMin.setTag(null);
        this.tvTime.setTag(null);
        this.tvTimeSpeedAvg.setTag(null);
        this.tvTimeSpeedMax.setTag(null);
        this.tvTurn.setTag(null);
        // Stores this binding on the root view, so a lookup from that view returns this instance.
        setRootTag(root);
        // Marks every read as due and schedules the first pass. With no vm set yet, that pass
        // writes null text, 0 ints and the false-case visibilities. A later setVm brings in the
        // real values.
        invalidateAll();
    }

    /**
     * Assigns bit 42 on its own instead of ORing it in. Every read mask in executeBindings
     * includes 0x40000000000, so this one bit forces all 41 read blocks, and any earlier bits are
     * covered by it. The rebind is requested after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40000000000L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is still set, meaning a change has been recorded but not yet
     * consumed. executeBindings zeroes the field at its start, so this returns false during a pass
     * as soon as the snapshot is taken.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Framework setter keyed by variable id. Only id 50 is accepted; any other id returns false,
     * so the caller can tell the layout has no such variable. Passing an object of another type
     * for id 50 makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 50 is the binding id of the "vm" variable
        if (50 == variableId) {
            setVm((com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingReportVIewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and sets bit 41 so the next pass rereads and re-registers all 41
     * observables from this instance. It then notifies property 50 and schedules a rebind. Null is
     * accepted: every slot is then registered with null and the views receive defaults. Example:
     * after replacing model A with B, a later change to A.tripScore no longer reaches tvScore,
     * because that pass moved slot 9 onto B.tripScore.
     */
    public void setVm(@Nullable com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingReportVIewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20000000000L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Called through the listeners that updateRegistration attaches. localFieldId is the slot
     * number given there, so case N must name the same observable as slot N in executeBindings.
     * Each case casts to that slot's type and hands off to a handler that sets one bit. The result
     * tells the caller whether a rebind is needed; an unknown slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmMaxTemp((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmModeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmEndaddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmAvgTemp((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmCarbonEmission((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmSocConsume((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmTimeSpeedAvg((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeVmIsAiContentExpanded((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeVmMaxPower((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeVmTripScore((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeVmTurnCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeVmRideType((androidx.databinding.ObservableInt) object, fieldId);
            case 12 :
                return onChangeVmDownMaxTemp((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeVmYlMileage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeVmDownCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeVmRideScriptColor((androidx.databinding.ObservableInt) object, fieldId);
            case 16 :
                return onChangeVmStandardMode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeVmCyclingDistanceUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeVmSportsMode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 19 :
                return onChangeVmNitroCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 20 :
                return onChangeVmDownMaxSlope((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeVmNickname((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 22 :
                return onChangeVmSpeedDownCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 23 :
                return onChangeVmAvgSlope((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 24 :
                return onChangeVmRideScript((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 25 :
                return onChangeVmMedalImage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 26 :
                return onChangeVmCyclingDistance((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 27 :
                return onChangeVmSaveMode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 28 :
                return onChangeVmSpeedUpCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 29 :
                return onChangeVmCyclingTimeMin((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 30 :
                return onChangeVmTimeSpeedMax((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 31 :
                return onChangeVmUpCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 32 :
                return onChangeVmDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 33 :
                return onChangeVmMotorMaxTemp((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 34 :
                return onChangeVmIsShowNitroBanner((androidx.databinding.ObservableBoolean) object, fieldId);
            case 35 :
                return onChangeVmPowerConsume((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 36 :
                return onChangeVmIsShowProgressMileage((androidx.databinding.ObservableBoolean) object, fieldId);
            case 37 :
                return onChangeVmMaxSlope((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 38 :
                return onChangeVmNitroBannerText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 39 :
                return onChangeVmCyclingSpeed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 40 :
                return onChangeVmStartaddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0. Sets bit 0 (0x1), so the next pass rereads vm.maxTemp into tvTempMax. Only fieldId 0
     * counts, which is the whole-object change that ObservableField, ObservableInt and
     * ObservableBoolean report from set. Any other id returns false and leaves the flags
     * unchanged. The observable argument is not used; the bit alone drives the later read.
     */
    public final boolean onChangeVmMaxTemp(androidx.databinding.ObservableField<java.lang.String> VmMaxTemp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1. Sets bit 1 (0x2), so only the vm.modeText block and the mboundView20 text step run
     * on the next pass, unless bit 41 or 42 is also set.
     */
    public final boolean onChangeVmModeText(androidx.databinding.ObservableField<java.lang.String> VmModeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2. Sets bit 2 (0x4), which passes mask 0x60000000004 and refreshes mboundView25 with
     * vm.endaddress.
     */
    public final boolean onChangeVmEndaddress(androidx.databinding.ObservableField<java.lang.String> VmEndaddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3. Sets bit 3 (0x8), which passes mask 0x60000000008 and refreshes tvTempAvg with
     * vm.avgTemp.
     */
    public final boolean onChangeVmAvgTemp(androidx.databinding.ObservableField<java.lang.String> VmAvgTemp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4. Sets bit 4 (0x10), leading to a reread of vm.carbonEmission and new text in
     * tvCarbonEmission.
     */
    public final boolean onChangeVmCarbonEmission(androidx.databinding.ObservableField<java.lang.String> VmCarbonEmission, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5. Sets bit 5 (0x20). The value read is vm.socConsume, and it goes to
     * tvPowerConsumption, not tvPowerConsume.
     */
    public final boolean onChangeVmSocConsume(androidx.databinding.ObservableField<java.lang.String> VmSocConsume, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6. Sets bit 6 (0x40), leading to a reread of vm.timeSpeedAvg into tvTimeSpeedAvg.
     */
    public final boolean onChangeVmTimeSpeedAvg(androidx.databinding.ObservableField<java.lang.String> VmTimeSpeedAvg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7. Sets bit 7 (0x80). This one bit drives three outputs at once: the rotation of
     * ivExpandArrow, the visibility of llAiContent and the label in mboundView6.
     */
    public final boolean onChangeVmIsAiContentExpanded(androidx.databinding.ObservableBoolean VmIsAiContentExpanded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8. Sets bit 8 (0x100), leading to a reread of vm.maxPower into tvMaxPower.
     */
    public final boolean onChangeVmMaxPower(androidx.databinding.ObservableField<java.lang.String> VmMaxPower, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9. Sets bit 9 (0x200). Example: vm.tripScore.set on the observable lands here with
     * fieldId 0, sets 0x200 and returns true. The next pass then updates only tvScore.
     */
    public final boolean onChangeVmTripScore(androidx.databinding.ObservableField<java.lang.String> VmTripScore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10. Sets bit 10 (0x400), leading to a reread of vm.turnCount into tvTurn.
     */
    public final boolean onChangeVmTurnCount(androidx.databinding.ObservableField<java.lang.String> VmTurnCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 holds an ObservableInt. Setting bit 11 (0x800) makes the next pass pass the int from
     * vm.rideType to ImageBindingAdapter.loadImageSrc for ivCycleExp.
     */
    public final boolean onChangeVmRideType(androidx.databinding.ObservableInt VmRideType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12. Sets bit 12 (0x1000). The value read is vm.downMaxTemp, and it is shown in
     * tvTempMin.
     */
    public final boolean onChangeVmDownMaxTemp(androidx.databinding.ObservableField<java.lang.String> VmDownMaxTemp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13. Sets bit 13 (0x2000), leading to a reread of vm.ylMileage into mboundView18.
     */
    public final boolean onChangeVmYlMileage(androidx.databinding.ObservableField<java.lang.String> VmYlMileage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14. Sets bit 14 (0x4000). The value read is vm.downCount, and it is shown in
     * tvPowerRecover.
     */
    public final boolean onChangeVmDownCount(androidx.databinding.ObservableField<java.lang.String> VmDownCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15 holds an ObservableInt. Bit 15 (0x8000) leads only to
     * CommonBindingAdapter.setTextColor on mboundView3; the text of that view is left to slot 24.
     */
    public final boolean onChangeVmRideScriptColor(androidx.databinding.ObservableInt VmRideScriptColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16. Sets bit 16 (0x10000), leading to a reread of vm.standardMode into tvModeStandard.
     */
    public final boolean onChangeVmStandardMode(androidx.databinding.ObservableField<java.lang.String> VmStandardMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17. Sets bit 17 (0x20000), leading to a reread of vm.cyclingDistanceUnit into
     * mboundView14.
     */
    public final boolean onChangeVmCyclingDistanceUnit(androidx.databinding.ObservableField<java.lang.String> VmCyclingDistanceUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18. Sets bit 18 (0x40000), leading to a reread of vm.sportsMode into tvModeSports.
     */
    public final boolean onChangeVmSportsMode(androidx.databinding.ObservableField<java.lang.String> VmSportsMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19. Sets bit 19 (0x80000), leading to a reread of vm.nitroCount into tvNitroCount.
     */
    public final boolean onChangeVmNitroCount(androidx.databinding.ObservableField<java.lang.String> VmNitroCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20. Sets bit 20 (0x100000), leading to a reread of vm.downMaxSlope into tvSlopeDownMax.
     */
    public final boolean onChangeVmDownMaxSlope(androidx.databinding.ObservableField<java.lang.String> VmDownMaxSlope, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21. Sets bit 21 (0x200000), leading to a reread of vm.nickname into mboundView4.
     */
    public final boolean onChangeVmNickname(androidx.databinding.ObservableField<java.lang.String> VmNickname, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22. Sets bit 22 (0x400000), leading to a reread of vm.speedDownCount into tvSpeedDown.
     */
    public final boolean onChangeVmSpeedDownCount(androidx.databinding.ObservableField<java.lang.String> VmSpeedDownCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 23. Sets bit 23 (0x800000), leading to a reread of vm.avgSlope into tvAveSlope.
     */
    public final boolean onChangeVmAvgSlope(androidx.databinding.ObservableField<java.lang.String> VmAvgSlope, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24. Sets bit 24 (0x1000000), which refreshes only the text of mboundView3 from
     * vm.rideScript; its colour comes from slot 15.
     */
    public final boolean onChangeVmRideScript(androidx.databinding.ObservableField<java.lang.String> VmRideScript, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 25. Sets bit 25 (0x2000000), so the next pass hands the string in vm.medalImage to
     * ImageBindingAdapter.loadImage for ivMedal.
     */
    public final boolean onChangeVmMedalImage(androidx.databinding.ObservableField<java.lang.String> VmMedalImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 26. Sets bit 26 (0x4000000), leading to a reread of vm.cyclingDistance into tvDistance.
     */
    public final boolean onChangeVmCyclingDistance(androidx.databinding.ObservableField<java.lang.String> VmCyclingDistance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 27. Sets bit 27 (0x8000000), leading to a reread of vm.saveMode into tvModeSave.
     */
    public final boolean onChangeVmSaveMode(androidx.databinding.ObservableField<java.lang.String> VmSaveMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 28. Sets bit 28 (0x10000000), leading to a reread of vm.speedUpCount into tvSpeedUp.
     */
    public final boolean onChangeVmSpeedUpCount(androidx.databinding.ObservableField<java.lang.String> VmSpeedUpCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 29. Sets bit 29 (0x20000000), leading to a reread of vm.cyclingTimeMin into tvMin.
     */
    public final boolean onChangeVmCyclingTimeMin(androidx.databinding.ObservableField<java.lang.String> VmCyclingTimeMin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 30. Sets bit 30 (0x40000000), leading to a reread of vm.timeSpeedMax into
     * tvTimeSpeedMax.
     */
    public final boolean onChangeVmTimeSpeedMax(androidx.databinding.ObservableField<java.lang.String> VmTimeSpeedMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 31. Sets bit 31 (0x80000000L), the last bit inside 32 bits. The L suffix keeps the
     * constant a positive long.
     */
    public final boolean onChangeVmUpCount(androidx.databinding.ObservableField<java.lang.String> VmUpCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 32. Sets bit 32 (0x100000000), the first bit beyond the int range, which is one reason
     * the flags are held in a long. The value is shown in tvTime.
     */
    public final boolean onChangeVmDate(androidx.databinding.ObservableField<java.lang.String> VmDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 33. Sets bit 33 (0x200000000). The value read is vm.motorMaxTemp, and it goes to
     * tvMaxTemp, a different view from tvTempMax.
     */
    public final boolean onChangeVmMotorMaxTemp(androidx.databinding.ObservableField<java.lang.String> VmMotorMaxTemp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 34 holds an ObservableBoolean. Bit 34 (0x400000000) recomputes one visibility that is
     * applied to ivSmartPower, mboundView12, tvCount and tvCount1.
     */
    public final boolean onChangeVmIsShowNitroBanner(androidx.databinding.ObservableBoolean VmIsShowNitroBanner, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 35. Sets bit 35 (0x800000000), leading to a reread of vm.powerConsume into
     * tvPowerConsume.
     */
    public final boolean onChangeVmPowerConsume(androidx.databinding.ObservableField<java.lang.String> VmPowerConsume, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 36 holds an ObservableBoolean. Bit 36 (0x1000000000) recomputes two opposite
     * visibilities, for llProgressMileage with mboundView17 and for mboundView19.
     */
    public final boolean onChangeVmIsShowProgressMileage(androidx.databinding.ObservableBoolean VmIsShowProgressMileage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 37. Sets bit 37 (0x2000000000). The value read is vm.maxSlope, and it is shown in
     * tvSlopeUpMax.
     */
    public final boolean onChangeVmMaxSlope(androidx.databinding.ObservableField<java.lang.String> VmMaxSlope, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 38. Sets bit 38 (0x4000000000), which refreshes the text of tvCount. Whether tvCount is
     * visible is decided separately by slot 34.
     */
    public final boolean onChangeVmNitroBannerText(androidx.databinding.ObservableField<java.lang.String> VmNitroBannerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 39. Sets bit 39 (0x8000000000). The value read is vm.cyclingSpeed, and it is shown in
     * tvOnceTotalMileage.
     */
    public final boolean onChangeVmCyclingSpeed(androidx.databinding.ObservableField<java.lang.String> VmCyclingSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 40, the highest slot, sets bit 40 (0x10000000000). Together with slot 0 this gives the
     * 41 slots passed to super.
     */
    public final boolean onChangeVmStartaddress(androidx.databinding.ObservableField<java.lang.String> VmStartaddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of the flags under the lock and zeroes them. A change that arrives while
     * views are being updated therefore sets fresh bits and causes another pass instead of being
     * lost. For each selected observable, a pass reads the field from vm, re-registers its slot
     * and fetches its value, then applies the values to views under the same masks. Example: if
     * only vm.tripScore changed, dirtyFlags is 0x200, only the 0x60000000200 tests pass, and only
     * tvScore gets new text.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at null, 0, 0.0F or false. When vm or one of its observables is null,
        // these defaults are what the views receive.
        java.lang.String vmExpandText = null;
        float vmExpandRotation = 0.0F;
        int vmAiContentVisibility = 0;
        int vmRideTypeGet = 0;
        int vmRideScriptColorGet = 0;
        int vmNitroVisibility = 0;
        int vmProgressMileageVisibility = 0;
        int vmYlVisibility = 0;
        androidx.databinding.ObservableField<java.lang.String> vmMaxTemp = null;
        java.lang.String vmMaxTempGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmModeText = null;
        java.lang.String vmModeTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmEndaddress = null;
        java.lang.String vmEndaddressGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmAvgTemp = null;
        java.lang.String vmAvgTempGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCarbonEmission = null;
        java.lang.String vmCarbonEmissionGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmSocConsume = null;
        java.lang.String vmSocConsumeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmTimeSpeedAvg = null;
        java.lang.String vmTimeSpeedAvgGet = null;
        androidx.databinding.ObservableBoolean vmIsAiContentExpanded = null;
        boolean vmIsAiContentExpandedGet = false;
        androidx.databinding.ObservableField<java.lang.String> vmMaxPower = null;
        java.lang.String vmMaxPowerGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmTripScore = null;
        java.lang.String vmTripScoreGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmTurnCount = null;
        java.lang.String vmTurnCountGet = null;
        androidx.databinding.ObservableInt vmRideType = null;
        androidx.databinding.ObservableField<java.lang.String> vmDownMaxTemp = null;
        java.lang.String vmDownMaxTempGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmYlMileage = null;
        java.lang.String vmYlMileageGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmDownCount = null;
        java.lang.String vmDownCountGet = null;
        androidx.databinding.ObservableInt vmRideScriptColor = null;
        androidx.databinding.ObservableField<java.lang.String> vmStandardMode = null;
        java.lang.String vmStandardModeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCyclingDistanceUnit = null;
        java.lang.String vmCyclingDistanceUnitGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmSportsMode = null;
        java.lang.String vmSportsModeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmNitroCount = null;
        java.lang.String vmNitroCountGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmDownMaxSlope = null;
        java.lang.String vmDownMaxSlopeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmNickname = null;
        java.lang.String vmNicknameGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmSpeedDownCount = null;
        java.lang.String vmSpeedDownCountGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmAvgSlope = null;
        java.lang.String vmAvgSlopeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmRideScript = null;
        java.lang.String vmRideScriptGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmMedalImage = null;
        java.lang.String vmMedalImageGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCyclingDistance = null;
        java.lang.String vmCyclingDistanceGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmSaveMode = null;
        java.lang.String vmSaveModeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmSpeedUpCount = null;
        java.lang.String vmSpeedUpCountGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCyclingTimeMin = null;
        java.lang.String vmCyclingTimeMinGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmTimeSpeedMax = null;
        java.lang.String vmTimeSpeedMaxGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmUpCount = null;
        java.lang.String vmUpCountGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmDate = null;
        java.lang.String vmDateGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmMotorMaxTemp = null;
        java.lang.String vmMotorMaxTempGet = null;
        androidx.databinding.ObservableBoolean vmIsShowNitroBanner = null;
        boolean vmIsShowNitroBannerGet = false;
        androidx.databinding.ObservableField<java.lang.String> vmPowerConsume = null;
        java.lang.String vmPowerConsumeGet = null;
        androidx.databinding.ObservableBoolean vmIsShowProgressMileage = null;
        boolean vmIsShowProgressMileageGet = false;
        androidx.databinding.ObservableField<java.lang.String> vmMaxSlope = null;
        java.lang.String vmMaxSlopeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmNitroBannerText = null;
        java.lang.String vmNitroBannerTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCyclingSpeed = null;
        java.lang.String vmCyclingSpeedGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmStartaddress = null;
        java.lang.String vmStartaddressGet = null;
        // Reading mVm once means every block in this pass works on the same model. A setVm that
        // happens meanwhile sets bit 41 again and leads to a further pass.
        com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingReportVIewModel vm = mVm;

        // 0x7ffffffffff covers bits 0–42, every flag that leads to a read. When none of them is
        // set, nothing is read, and every apply test below fails as well, since each apply mask
        // lies within these bits.
        if ((dirtyFlags & 0x7ffffffffffL) != 0) {


            // Each read block tests its own bit ORed with 0x60000000000, that is bits 41 and 42.
            // Mask 0x60000000001 passes for a maxTemp change, a new vm or invalidateAll, and fails
            // when the only change was to another observable.
            if ((dirtyFlags & 0x60000000001L) != 0) {

                    if (vm != null) {
                        // read vm.maxTemp
                        vmMaxTemp = vm.maxTemp;
                    }
                    // Points slot 0's listener at this observable and detaches it from whatever
                    // the slot watched before; with null, the slot watches nothing. Because the
                    // block runs whenever bit 41 is set, replacing the model moves the listener to
                    // the new model's field.
                    updateRegistration(0, vmMaxTemp);


                    // This check covers both a null vm and a model whose field is null. In either
                    // case vmMaxTempGet stays null, and tvTempMax receives null text.
                    if (vmMaxTemp != null) {
                        // read vm.maxTemp.get()
                        vmMaxTempGet = vmMaxTemp.get();
                    }
            }
            if ((dirtyFlags & 0x60000000002L) != 0) {

                    if (vm != null) {
                        // read vm.modeText
                        vmModeText = vm.modeText;
                    }
                    updateRegistration(1, vmModeText);


                    if (vmModeText != null) {
                        // read vm.modeText.get()
                        vmModeTextGet = vmModeText.get();
                    }
            }
            if ((dirtyFlags & 0x60000000004L) != 0) {

                    if (vm != null) {
                        // read vm.endaddress
                        vmEndaddress = vm.endaddress;
                    }
                    updateRegistration(2, vmEndaddress);


                    if (vmEndaddress != null) {
                        // read vm.endaddress.get()
                        vmEndaddressGet = vmEndaddress.get();
                    }
            }
            if ((dirtyFlags & 0x60000000008L) != 0) {

                    if (vm != null) {
                        // read vm.avgTemp
                        vmAvgTemp = vm.avgTemp;
                    }
                    updateRegistration(3, vmAvgTemp);


                    if (vmAvgTemp != null) {
                        // read vm.avgTemp.get()
                        vmAvgTempGet = vmAvgTemp.get();
                    }
            }
            if ((dirtyFlags & 0x60000000010L) != 0) {

                    if (vm != null) {
                        // read vm.carbonEmission
                        vmCarbonEmission = vm.carbonEmission;
                    }
                    updateRegistration(4, vmCarbonEmission);


                    if (vmCarbonEmission != null) {
                        // read vm.carbonEmission.get()
                        vmCarbonEmissionGet = vmCarbonEmission.get();
                    }
            }
            if ((dirtyFlags & 0x60000000020L) != 0) {

                    if (vm != null) {
                        // read vm.socConsume
                        vmSocConsume = vm.socConsume;
                    }
                    updateRegistration(5, vmSocConsume);


                    if (vmSocConsume != null) {
                        // read vm.socConsume.get()
                        vmSocConsumeGet = vmSocConsume.get();
                    }
            }
            if ((dirtyFlags & 0x60000000040L) != 0) {

                    if (vm != null) {
                        // read vm.timeSpeedAvg
                        vmTimeSpeedAvg = vm.timeSpeedAvg;
                    }
                    updateRegistration(6, vmTimeSpeedAvg);


                    if (vmTimeSpeedAvg != null) {
                        // read vm.timeSpeedAvg.get()
                        vmTimeSpeedAvgGet = vmTimeSpeedAvg.get();
                    }
            }
            // One boolean yields three derived values, so they are computed together here and
            // applied together under the same mask, 0x60000000080.
            if ((dirtyFlags & 0x60000000080L) != 0) {

                    if (vm != null) {
                        // read vm.isAiContentExpanded
                        vmIsAiContentExpanded = vm.isAiContentExpanded;
                    }
                    updateRegistration(7, vmIsAiContentExpanded);


                    if (vmIsAiContentExpanded != null) {
                        // read vm.isAiContentExpanded.get()
                        vmIsAiContentExpandedGet = vmIsAiContentExpanded.get();
                    }
                if((dirtyFlags & 0x60000000080L) != 0) {
                    if(vmIsAiContentExpandedGet) {
                            dirtyFlags |= 0x40000000000000L;
                            dirtyFlags |= 0x1000000000000L;
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000000L;
                            dirtyFlags |= 0x800000000000L;
                            dirtyFlags |= 0x200000000000L;
                    }
                }

                    // read vm.isAiContentExpanded.get() ? 180 : 0
                    vmExpandRotation = ((vmIsAiContentExpandedGet) ? (180.0F) : (0.0F));
                    // The same flag chooses between two fixed label strings for mboundView6, the
                    // first for expanded and the second for collapsed. Worked through: true gives
                    // rotation 180.0F, the first label and VISIBLE; false or a null vm gives 0.0F,
                    // the second label and GONE.
                    vmExpandText = ((vmIsAiContentExpandedGet) ? ("\u6536\u8d77") : ("\u67e5\u770b\u66f4\u591a"));
                    // read vm.isAiContentExpanded.get() ? View.VISIBLE : View.GONE
                    vmAiContentVisibility = ((vmIsAiContentExpandedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x60000000100L) != 0) {

                    if (vm != null) {
                        // read vm.maxPower
                        vmMaxPower = vm.maxPower;
                    }
                    updateRegistration(8, vmMaxPower);


                    if (vmMaxPower != null) {
                        // read vm.maxPower.get()
                        vmMaxPowerGet = vmMaxPower.get();
                    }
            }
            if ((dirtyFlags & 0x60000000200L) != 0) {

                    if (vm != null) {
                        // read vm.tripScore
                        vmTripScore = vm.tripScore;
                    }
                    updateRegistration(9, vmTripScore);


                    if (vmTripScore != null) {
                        // read vm.tripScore.get()
                        vmTripScoreGet = vmTripScore.get();
                    }
            }
            if ((dirtyFlags & 0x60000000400L) != 0) {

                    if (vm != null) {
                        // read vm.turnCount
                        vmTurnCount = vm.turnCount;
                    }
                    updateRegistration(10, vmTurnCount);


                    if (vmTurnCount != null) {
                        // read vm.turnCount.get()
                        vmTurnCountGet = vmTurnCount.get();
                    }
            }
            // rideType is an ObservableInt, so with a null vm or a null field vmRideTypeGet stays
            // 0, and that 0 is still passed to loadImageSrc.
            if ((dirtyFlags & 0x60000000800L) != 0) {

                    if (vm != null) {
                        // read vm.rideType
                        vmRideType = vm.rideType;
                    }
                    updateRegistration(11, vmRideType);


                    if (vmRideType != null) {
                        // read vm.rideType.get()
                        vmRideTypeGet = vmRideType.get();
                    }
            }
            if ((dirtyFlags & 0x60000001000L) != 0) {

                    if (vm != null) {
                        // read vm.downMaxTemp
                        vmDownMaxTemp = vm.downMaxTemp;
                    }
                    updateRegistration(12, vmDownMaxTemp);


                    if (vmDownMaxTemp != null) {
                        // read vm.downMaxTemp.get()
                        vmDownMaxTempGet = vmDownMaxTemp.get();
                    }
            }
            if ((dirtyFlags & 0x60000002000L) != 0) {

                    if (vm != null) {
                        // read vm.ylMileage
                        vmYlMileage = vm.ylMileage;
                    }
                    updateRegistration(13, vmYlMileage);


                    if (vmYlMileage != null) {
                        // read vm.ylMileage.get()
                        vmYlMileageGet = vmYlMileage.get();
                    }
            }
            if ((dirtyFlags & 0x60000004000L) != 0) {

                    if (vm != null) {
                        // read vm.downCount
                        vmDownCount = vm.downCount;
                    }
                    updateRegistration(14, vmDownCount);


                    if (vmDownCount != null) {
                        // read vm.downCount.get()
                        vmDownCountGet = vmDownCount.get();
                    }
            }
            // With a null vm or field, vmRideScriptColorGet stays 0, and setTextColor on
            // mboundView3 still receives that 0.
            if ((dirtyFlags & 0x60000008000L) != 0) {

                    if (vm != null) {
                        // read vm.rideScriptColor
                        vmRideScriptColor = vm.rideScriptColor;
                    }
                    updateRegistration(15, vmRideScriptColor);


                    if (vmRideScriptColor != null) {
                        // read vm.rideScriptColor.get()
                        vmRideScriptColorGet = vmRideScriptColor.get();
                    }
            }
            if ((dirtyFlags & 0x60000010000L) != 0) {

                    if (vm != null) {
                        // read vm.standardMode
                        vmStandardMode = vm.standardMode;
                    }
                    updateRegistration(16, vmStandardMode);


                    if (vmStandardMode != null) {
                        // read vm.standardMode.get()
                        vmStandardModeGet = vmStandardMode.get();
                    }
            }
            if ((dirtyFlags & 0x60000020000L) != 0) {

                    if (vm != null) {
                        // read vm.cyclingDistanceUnit
                        vmCyclingDistanceUnit = vm.cyclingDistanceUnit;
                    }
                    updateRegistration(17, vmCyclingDistanceUnit);


                    if (vmCyclingDistanceUnit != null) {
                        // read vm.cyclingDistanceUnit.get()
                        vmCyclingDistanceUnitGet = vmCyclingDistanceUnit.get();
                    }
            }
            if ((dirtyFlags & 0x60000040000L) != 0) {

                    if (vm != null) {
                        // read vm.sportsMode
                        vmSportsMode = vm.sportsMode;
                    }
                    updateRegistration(18, vmSportsMode);


                    if (vmSportsMode != null) {
                        // read vm.sportsMode.get()
                        vmSportsModeGet = vmSportsMode.get();
                    }
            }
            if ((dirtyFlags & 0x60000080000L) != 0) {

                    if (vm != null) {
                        // read vm.nitroCount
                        vmNitroCount = vm.nitroCount;
                    }
                    updateRegistration(19, vmNitroCount);


                    if (vmNitroCount != null) {
                        // read vm.nitroCount.get()
                        vmNitroCountGet = vmNitroCount.get();
                    }
            }
            if ((dirtyFlags & 0x60000100000L) != 0) {

                    if (vm != null) {
                        // read vm.downMaxSlope
                        vmDownMaxSlope = vm.downMaxSlope;
                    }
                    updateRegistration(20, vmDownMaxSlope);


                    if (vmDownMaxSlope != null) {
                        // read vm.downMaxSlope.get()
                        vmDownMaxSlopeGet = vmDownMaxSlope.get();
                    }
            }
            if ((dirtyFlags & 0x60000200000L) != 0) {

                    if (vm != null) {
                        // read vm.nickname
                        vmNickname = vm.nickname;
                    }
                    updateRegistration(21, vmNickname);


                    if (vmNickname != null) {
                        // read vm.nickname.get()
                        vmNicknameGet = vmNickname.get();
                    }
            }
            if ((dirtyFlags & 0x60000400000L) != 0) {

                    if (vm != null) {
                        // read vm.speedDownCount
                        vmSpeedDownCount = vm.speedDownCount;
                    }
                    updateRegistration(22, vmSpeedDownCount);


                    if (vmSpeedDownCount != null) {
                        // read vm.speedDownCount.get()
                        vmSpeedDownCountGet = vmSpeedDownCount.get();
                    }
            }
            if ((dirtyFlags & 0x60000800000L) != 0) {

                    if (vm != null) {
                        // read vm.avgSlope
                        vmAvgSlope = vm.avgSlope;
                    }
                    updateRegistration(23, vmAvgSlope);


                    if (vmAvgSlope != null) {
                        // read vm.avgSlope.get()
                        vmAvgSlopeGet = vmAvgSlope.get();
                    }
            }
            if ((dirtyFlags & 0x60001000000L) != 0) {

                    if (vm != null) {
                        // read vm.rideScript
                        vmRideScript = vm.rideScript;
                    }
                    updateRegistration(24, vmRideScript);


                    if (vmRideScript != null) {
                        // read vm.rideScript.get()
                        vmRideScriptGet = vmRideScript.get();
                    }
            }
            if ((dirtyFlags & 0x60002000000L) != 0) {

                    if (vm != null) {
                        // read vm.medalImage
                        vmMedalImage = vm.medalImage;
                    }
                    updateRegistration(25, vmMedalImage);


                    if (vmMedalImage != null) {
                        // read vm.medalImage.get()
                        vmMedalImageGet = vmMedalImage.get();
                    }
            }
            if ((dirtyFlags & 0x60004000000L) != 0) {

                    if (vm != null) {
                        // read vm.cyclingDistance
                        vmCyclingDistance = vm.cyclingDistance;
                    }
                    updateRegistration(26, vmCyclingDistance);


                    if (vmCyclingDistance != null) {
                        // read vm.cyclingDistance.get()
                        vmCyclingDistanceGet = vmCyclingDistance.get();
                    }
            }
            if ((dirtyFlags & 0x60008000000L) != 0) {

                    if (vm != null) {
                        // read vm.saveMode
                        vmSaveMode = vm.saveMode;
                    }
                    updateRegistration(27, vmSaveMode);


                    if (vmSaveMode != null) {
                        // read vm.saveMode.get()
                        vmSaveModeGet = vmSaveMode.get();
                    }
            }
            if ((dirtyFlags & 0x60010000000L) != 0) {

                    if (vm != null) {
                        // read vm.speedUpCount
                        vmSpeedUpCount = vm.speedUpCount;
                    }
                    updateRegistration(28, vmSpeedUpCount);


                    if (vmSpeedUpCount != null) {
                        // read vm.speedUpCount.get()
                        vmSpeedUpCountGet = vmSpeedUpCount.get();
                    }
            }
            if ((dirtyFlags & 0x60020000000L) != 0) {

                    if (vm != null) {
                        // read vm.cyclingTimeMin
                        vmCyclingTimeMin = vm.cyclingTimeMin;
                    }
                    updateRegistration(29, vmCyclingTimeMin);


                    if (vmCyclingTimeMin != null) {
                        // read vm.cyclingTimeMin.get()
                        vmCyclingTimeMinGet = vmCyclingTimeMin.get();
                    }
            }
            if ((dirtyFlags & 0x60040000000L) != 0) {

                    if (vm != null) {
                        // read vm.timeSpeedMax
                        vmTimeSpeedMax = vm.timeSpeedMax;
                    }
                    updateRegistration(30, vmTimeSpeedMax);


                    if (vmTimeSpeedMax != null) {
                        // read vm.timeSpeedMax.get()
                        vmTimeSpeedMaxGet = vmTimeSpeedMax.get();
                    }
            }
            if ((dirtyFlags & 0x60080000000L) != 0) {

                    if (vm != null) {
                        // read vm.upCount
                        vmUpCount = vm.upCount;
                    }
                    updateRegistration(31, vmUpCount);


                    if (vmUpCount != null) {
                        // read vm.upCount.get()
                        vmUpCountGet = vmUpCount.get();
                    }
            }
            // date is the only observable obtained through a getter rather than a field. The slot
            // follows whatever object getDate returns, so a getter that returns a new
            // ObservableField on each call would move the listener on every pass.
            if ((dirtyFlags & 0x60100000000L) != 0) {

                    if (vm != null) {
                        // read vm.date
                        vmDate = vm.getDate();
                    }
                    updateRegistration(32, vmDate);


                    if (vmDate != null) {
                        // read vm.date.get()
                        vmDateGet = vmDate.get();
                    }
            }
            if ((dirtyFlags & 0x60200000000L) != 0) {

                    if (vm != null) {
                        // read vm.motorMaxTemp
                        vmMotorMaxTemp = vm.motorMaxTemp;
                    }
                    updateRegistration(33, vmMotorMaxTemp);


                    if (vmMotorMaxTemp != null) {
                        // read vm.motorMaxTemp.get()
                        vmMotorMaxTempGet = vmMotorMaxTemp.get();
                    }
            }
            // A false or missing value yields INVISIBLE, not GONE, so the four views that use it
            // keep their layout space while hidden.
            if ((dirtyFlags & 0x60400000000L) != 0) {

                    if (vm != null) {
                        // read vm.isShowNitroBanner
                        vmIsShowNitroBanner = vm.isShowNitroBanner;
                    }
                    updateRegistration(34, vmIsShowNitroBanner);


                    if (vmIsShowNitroBanner != null) {
                        // read vm.isShowNitroBanner.get()
                        vmIsShowNitroBannerGet = vmIsShowNitroBanner.get();
                    }
                if((dirtyFlags & 0x60400000000L) != 0) {
                    if(vmIsShowNitroBannerGet) {
                            dirtyFlags |= 0x4000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000000L;
                    }
                }

                    // read vm.isShowNitroBanner.get() ? View.VISIBLE : View.INVISIBLE
                    vmNitroVisibility = ((vmIsShowNitroBannerGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x60800000000L) != 0) {

                    if (vm != null) {
                        // read vm.powerConsume
                        vmPowerConsume = vm.powerConsume;
                    }
                    updateRegistration(35, vmPowerConsume);


                    if (vmPowerConsume != null) {
                        // read vm.powerConsume.get()
                        vmPowerConsumeGet = vmPowerConsume.get();
                    }
            }
            // One boolean yields two opposite visibilities. True shows the progress group and
            // removes mboundView19; false, including the null-vm case, does the reverse.
            if ((dirtyFlags & 0x61000000000L) != 0) {

                    if (vm != null) {
                        // read vm.isShowProgressMileage
                        vmIsShowProgressMileage = vm.isShowProgressMileage;
                    }
                    updateRegistration(36, vmIsShowProgressMileage);


                    if (vmIsShowProgressMileage != null) {
                        // read vm.isShowProgressMileage.get()
                        vmIsShowProgressMileageGet = vmIsShowProgressMileage.get();
                    }
                if((dirtyFlags & 0x61000000000L) != 0) {
                    if(vmIsShowProgressMileageGet) {
                            dirtyFlags |= 0x10000000000000L;
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000000L;
                            dirtyFlags |= 0x80000000000L;
                    }
                }

                    // read vm.isShowProgressMileage.get() ? View.VISIBLE : View.GONE
                    vmProgressMileageVisibility = ((vmIsShowProgressMileageGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read vm.isShowProgressMileage.get() ? View.GONE : View.VISIBLE
                    vmYlVisibility = ((vmIsShowProgressMileageGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x62000000000L) != 0) {

                    if (vm != null) {
                        // read vm.maxSlope
                        vmMaxSlope = vm.maxSlope;
                    }
                    updateRegistration(37, vmMaxSlope);


                    if (vmMaxSlope != null) {
                        // read vm.maxSlope.get()
                        vmMaxSlopeGet = vmMaxSlope.get();
                    }
            }
            if ((dirtyFlags & 0x64000000000L) != 0) {

                    if (vm != null) {
                        // read vm.nitroBannerText
                        vmNitroBannerText = vm.nitroBannerText;
                    }
                    updateRegistration(38, vmNitroBannerText);


                    if (vmNitroBannerText != null) {
                        // read vm.nitroBannerText.get()
                        vmNitroBannerTextGet = vmNitroBannerText.get();
                    }
            }
            if ((dirtyFlags & 0x68000000000L) != 0) {

                    if (vm != null) {
                        // read vm.cyclingSpeed
                        vmCyclingSpeed = vm.cyclingSpeed;
                    }
                    updateRegistration(39, vmCyclingSpeed);


                    if (vmCyclingSpeed != null) {
                        // read vm.cyclingSpeed.get()
                        vmCyclingSpeedGet = vmCyclingSpeed.get();
                    }
            }
            // startaddress uses bit 40, so its own bit plus bits 41 and 42 gives the mask
            // 0x70000000000.
            if ((dirtyFlags & 0x70000000000L) != 0) {

                    if (vm != null) {
                        // read vm.startaddress
                        vmStartaddress = vm.startaddress;
                    }
                    updateRegistration(40, vmStartaddress);


                    if (vmStartaddress != null) {
                        // read vm.startaddress.get()
                        vmStartaddressGet = vmStartaddress.get();
                    }
            }
        }
        // The apply steps repeat each read block's mask, so a view is touched only when its value
        // was reread in this pass, and unchanged views keep what they show. ivCycleExp receives
        // the int from vm.rideType through loadImageSrc.
        if ((dirtyFlags & 0x60000000800L) != 0) {

            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImageSrc(this.ivCycleExp, vmRideTypeGet);
        }
        if ((dirtyFlags & 0x60000000080L) != 0) {

                // View.setRotation exists only from API 11, so on older builds only the arrow turn
                // is skipped; visibility and label are still applied.
                if (getBuildSdkInt() >= 11) {
                            this.ivExpandArrow.setRotation(vmExpandRotation);
                }
            this.llAiContent.setVisibility(vmAiContentVisibility);
            // Writes through the library text adapter, which leaves the view alone when the new
            // text equals the current text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, vmExpandText);
        }
        if ((dirtyFlags & 0x60002000000L) != 0) {

            // The value from vm.medalImage is passed to loadImage even when it is null, as with a
            // null vm. The two zero arguments are passed as given.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivMedal, vmMedalImageGet, 0, 0);
        }
        if ((dirtyFlags & 0x60400000000L) != 0) {

            // All four views get the same value, so they show and hide together.
            this.ivSmartPower.setVisibility(vmNitroVisibility);
            this.mboundView12.setVisibility(vmNitroVisibility);
            this.tvCount.setVisibility(vmNitroVisibility);
            this.tvCount1.setVisibility(vmNitroVisibility);
        }
        if ((dirtyFlags & 0x61000000000L) != 0) {

            this.llProgressMileage.setVisibility(vmProgressMileageVisibility);
            this.mboundView17.setVisibility(vmProgressMileageVisibility);
            // mboundView19 takes the inverse value, so after each pass that runs this step exactly
            // one of mboundView17 and mboundView19 is visible.
            this.mboundView19.setVisibility(vmYlVisibility);
        }
        if ((dirtyFlags & 0x60000020000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, vmCyclingDistanceUnitGet);
        }
        if ((dirtyFlags & 0x60000002000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, vmYlMileageGet);
        }
        if ((dirtyFlags & 0x60000000002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView20, vmModeTextGet);
        }
        if ((dirtyFlags & 0x70000000000L) != 0) {

            // The mask 0x70000000000 matches the read block for startaddress, so this text changes
            // only when that value was reread.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView24, vmStartaddressGet);
        }
        if ((dirtyFlags & 0x60000000004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView25, vmEndaddressGet);
        }
        if ((dirtyFlags & 0x60001000000L) != 0) {

            // The text and colour of mboundView3 are applied under different masks: a script
            // change reapplies only the text, and a colour change only the colour.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmRideScriptGet);
        }
        if ((dirtyFlags & 0x60000008000L) != 0) {

            com.dalvero.custom.review.bindAdapter.CommonBindingAdapter.setTextColor(this.mboundView3, vmRideScriptColorGet);
        }
        if ((dirtyFlags & 0x60000200000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmNicknameGet);
        }
        if ((dirtyFlags & 0x60000800000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAveSlope, vmAvgSlopeGet);
        }
        if ((dirtyFlags & 0x60000000010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarbonEmission, vmCarbonEmissionGet);
        }
        if ((dirtyFlags & 0x64000000000L) != 0) {

            // tvCount takes its text from vm.nitroBannerText (bit 38). Its visibility was set
            // above from vm.isShowNitroBanner (bit 34), so the two change independently.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCount, vmNitroBannerTextGet);
        }
        if ((dirtyFlags & 0x60004000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDistance, vmCyclingDistanceGet);
        }
        if ((dirtyFlags & 0x60000000100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaxPower, vmMaxPowerGet);
        }
        if ((dirtyFlags & 0x60200000000L) != 0) {

            // tvMaxTemp shows vm.motorMaxTemp (bit 33), while tvTempMax further down shows
            // vm.maxTemp (bit 0).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaxTemp, vmMotorMaxTempGet);
        }
        if ((dirtyFlags & 0x60020000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMin, vmCyclingTimeMinGet);
        }
        if ((dirtyFlags & 0x60008000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvModeSave, vmSaveModeGet);
        }
        if ((dirtyFlags & 0x60000040000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvModeSports, vmSportsModeGet);
        }
        if ((dirtyFlags & 0x60000010000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvModeStandard, vmStandardModeGet);
        }
        if ((dirtyFlags & 0x60000080000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNitroCount, vmNitroCountGet);
        }
        if ((dirtyFlags & 0x68000000000L) != 0) {

            // tvOnceTotalMileage shows vm.cyclingSpeed (bit 39), under mask 0x68000000000.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOnceTotalMileage, vmCyclingSpeedGet);
        }
        if ((dirtyFlags & 0x60800000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPowerConsume, vmPowerConsumeGet);
        }
        if ((dirtyFlags & 0x60000000020L) != 0) {

            // tvPowerConsumption shows vm.socConsume (bit 5), not vm.powerConsume, which goes to
            // tvPowerConsume above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPowerConsumption, vmSocConsumeGet);
        }
        if ((dirtyFlags & 0x60000004000L) != 0) {

            // tvPowerRecover shows vm.downCount (bit 14).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPowerRecover, vmDownCountGet);
        }
        if ((dirtyFlags & 0x60000000200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvScore, vmTripScoreGet);
        }
        if ((dirtyFlags & 0x60000100000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSlopeDownMax, vmDownMaxSlopeGet);
        }
        if ((dirtyFlags & 0x60080000000L) != 0) {

            // tvSlopeNum1 shows vm.upCount (bit 31).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSlopeNum1, vmUpCountGet);
        }
        if ((dirtyFlags & 0x62000000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSlopeUpMax, vmMaxSlopeGet);
        }
        if ((dirtyFlags & 0x60000400000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSpeedDown, vmSpeedDownCountGet);
        }
        if ((dirtyFlags & 0x60010000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSpeedUp, vmSpeedUpCountGet);
        }
        if ((dirtyFlags & 0x60000000008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTempAvg, vmAvgTempGet);
        }
        if ((dirtyFlags & 0x60000000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTempMax, vmMaxTempGet);
        }
        if ((dirtyFlags & 0x60000001000L) != 0) {

            // tvTempMin shows vm.downMaxTemp (bit 12).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTempMin, vmDownMaxTempGet);
        }
        if ((dirtyFlags & 0x60100000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, vmDateGet);
        }
        if ((dirtyFlags & 0x60000000040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeSpeedAvg, vmTimeSpeedAvgGet);
        }
        if ((dirtyFlags & 0x60040000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeSpeedMax, vmTimeSpeedMaxGet);
        }
        if ((dirtyFlags & 0x60000000400L) != 0) {

            // This is the last step, and nothing is written back to mDirtyFlags afterwards. Any
            // bit a listener set during this pass stays there for the next pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTurn, vmTurnCountGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.maxTemp
        flag 1 (0x2L): vm.modeText
        flag 2 (0x4L): vm.endaddress
        flag 3 (0x8L): vm.avgTemp
        flag 4 (0x10L): vm.carbonEmission
        flag 5 (0x20L): vm.socConsume
        flag 6 (0x40L): vm.timeSpeedAvg
        flag 7 (0x80L): vm.isAiContentExpanded
        flag 8 (0x100L): vm.maxPower
        flag 9 (0x200L): vm.tripScore
        flag 10 (0x400L): vm.turnCount
        flag 11 (0x800L): vm.rideType
        flag 12 (0x1000L): vm.downMaxTemp
        flag 13 (0x2000L): vm.ylMileage
        flag 14 (0x4000L): vm.downCount
        flag 15 (0x8000L): vm.rideScriptColor
        flag 16 (0x10000L): vm.standardMode
        flag 17 (0x20000L): vm.cyclingDistanceUnit
        flag 18 (0x40000L): vm.sportsMode
        flag 19 (0x80000L): vm.nitroCount
        flag 20 (0x100000L): vm.downMaxSlope
        flag 21 (0x200000L): vm.nickname
        flag 22 (0x400000L): vm.speedDownCount
        flag 23 (0x800000L): vm.avgSlope
        flag 24 (0x1000000L): vm.rideScript
        flag 25 (0x2000000L): vm.medalImage
        flag 26 (0x4000000L): vm.cyclingDistance
        flag 27 (0x8000000L): vm.saveMode
        flag 28 (0x10000000L): vm.speedUpCount
        flag 29 (0x20000000L): vm.cyclingTimeMin
        flag 30 (0x40000000L): vm.timeSpeedMax
        flag 31 (0x80000000L): vm.upCount
        flag 32 (0x100000000L): vm.date
        flag 33 (0x200000000L): vm.motorMaxTemp
        flag 34 (0x400000000L): vm.isShowNitroBanner
        flag 35 (0x800000000L): vm.powerConsume
        flag 36 (0x1000000000L): vm.isShowProgressMileage
        flag 37 (0x2000000000L): vm.maxSlope
        flag 38 (0x4000000000L): vm.nitroBannerText
        flag 39 (0x8000000000L): vm.cyclingSpeed
        flag 40 (0x10000000000L): vm.startaddress
        flag 41 (0x20000000000L): vm
        flag 42 (0x40000000000L): null
    flag mapping end*/
}
