/*
 * Grows its own layout height so that every row is laid out at once, recomputing it during onDraw
 * whenever the item count differs from the last count it saw.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandedListView extends ListView {

    private ViewGroup.LayoutParams params;
    private int mOldCount = 0;

    public ExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getCount() != mOldCount) {
            mOldCount = getCount();
            params = getLayoutParams();
            int mult = 0;
            if (mOldCount > 0)
                mult = getChildAt(0).getHeight() + 1;
            params.height = (mult * getCount());
            setLayoutParams(params);
        }
        super.onDraw(canvas);
    }
}
