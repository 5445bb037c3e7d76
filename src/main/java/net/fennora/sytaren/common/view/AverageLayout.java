/*
 * Arranges its children in a fixed grid of row by col equal cells that split the layout's own size
 * evenly after padding and spacing. onMeasure works out the cell size from the incoming specs and
 * measures each visible child exactly to it. onLayout then places visible children left to right,
 * wrapping to a new row after every col of them. cellWidth and cellHeight are shared between the
 * two methods, so layout depends on a prior measure pass, and children with GONE visibility take
 * no cell.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;

public class AverageLayout extends ViewGroup {

    private int row; //行数
    private int col; //列数
    private float rowSpace; //每行间距
    private float colSpace; //每列间距
    private int cellWidth; //cell宽
    private int cellHeight; //cell高


    public AverageLayout(@NonNull Context context) {
        this(context, null);
    }

    public AverageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Row and column counts default to 1 and must be positive, or construction throws; negative
     * spacing is clamped to zero.
     */
    public AverageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AverageLayout);
        try {
            row = typedArray.getInt(R.styleable.AverageLayout_row, 1);
            col = typedArray.getInt(R.styleable.AverageLayout_col, 1);
            rowSpace = typedArray.getDimensionPixelSize(R.styleable.AverageLayout_rowSpace, 0);
            colSpace = typedArray.getDimensionPixelSize(R.styleable.AverageLayout_colSpace, 0);
        } finally {
            typedArray.recycle();
        }
        if (row <= 0) {
            throw new RuntimeException("row must > 0");
        }

        if (col <= 0) {
            throw new RuntimeException("col must > 0");
        }

        if (rowSpace <= 0) {
            rowSpace = 0;
        }

        if (colSpace <= 0) {
            colSpace = 0;
        }

    }

    /**
     * Returns false so children show their pressed state at once, as the grid does not scroll.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @NonNull
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Margin params let margin attributes in XML be accepted, though placement uses only the
        // cell grid.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Cell sizes come from the last onMeasure; a visible child goes into the current row while
        // fewer than col * currentRow children have been placed.
        int currentRow = 1;//当前是第几行, 默认第一行
        int currentLeft = getPaddingLeft(); //初始左边界
        int currentTop = getPaddingTop(); //初始上边界
        int leftBorder = getPaddingLeft(); //记录每次换新行都需要重置为初始左边界

        int placedCount = 0;//已完成布局的child数量

        //布局每一个child
        for (int currentIndex = 0; currentIndex < getChildCount(); currentIndex++) {
            View view = getChildAt(currentIndex);
            //如果是View.GONE不计算在内
            if (view != null && view.getVisibility() != View.GONE) {
                //如果没有超过当前行容纳数量布局child,右边界点直接用cellWidth
                if (placedCount <= col * currentRow - 1) {
                    //布局相对于ViewGroup的子元素，所以right , bottom要加上它们自己的坐标
                    view.layout(currentLeft, currentTop, cellWidth + currentLeft, cellHeight + currentTop);

                    // The count has no upper limit, so children beyond row × col keep wrapping
                    // onto further rows below the measured height.
                    placedCount++;
                    //当前行每完成一个child布局，右边界点y不变，左边界点往右推
                    currentLeft = (int) (cellWidth + colSpace + currentLeft);
                } else {
                    //换行
                    currentRow++;

                    // Starting a new row places nothing, so the index is stepped back and the same
                    // child is tried again. With col 3, the fourth visible child fails 3 <= 2,
                    // advances currentRow to 2, and then passes 3 <= 5 on the retry.
                    currentIndex--;//在新的一行重新布局本个child
                    //重新计算上边界点
                    currentTop = (int) ((cellHeight + rowSpace) + currentTop);
                    //重新计算左边界点
                    currentLeft = leftBorder;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the specs are used, whatever their mode, and the same sizes are
        // reported back by setMeasuredDimension.
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        //cell宽度测量
        int cellWidthSpec;
        //修正AverageLayout本身宽度为cell的宽度,考虑padding后的整数
        cellWidth = (measureWidth - getPaddingLeft() - getPaddingRight() - (int) ((col - 1) * colSpace)) / col;
        //cell的宽度不为wrap
        cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);

        //cell高度测量
        int cellHeightSpec;
        //修正AverageLayout本身高度为cell的高度
        cellHeight = (measureHeight - getPaddingTop() - getPaddingBottom() - (int) ((row - 1) * rowSpace)) / row;
        //cell的高度不为wrap
        cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);

        //child测量
        int index = 0;//当前children第几个节点
        // Each visible child is measured to exactly one cell. Width 1000, 20 px padding on each
        // side, col 3 and colSpace 10 give a cellWidth of (1000 - 40 - 20) / 3 = 313, with the
        // remainder truncated.
        while (index < getChildCount()) {
            View view = getChildAt(index);
            //如果是View.GONE不参与测量
            if (view == null || view.getVisibility() == View.GONE) {
                index++;//别忘记index++，不然死循环
            } else {
                //测量child宽高，并且这里用的是Exactly确定的长度
                view.measure(cellWidthSpec, cellHeightSpec);
                index++;
            }
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }


}
