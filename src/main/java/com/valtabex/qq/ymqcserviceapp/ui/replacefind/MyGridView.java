/*
 * A GridView that measures at the full height of all its rows, whatever height limit its parent
 * passes in.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The size is MAX_VALUE>>2 because a MeasureSpec keeps its top two bits for the mode; AT_MOST
     * with that bound lets every row count toward the measured height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //就是重绘一个高度大小指定的值  MeasureSpec.AT_MOST重新加载一次
       super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST));
    }
}
