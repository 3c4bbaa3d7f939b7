package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

// Measures the full height of all rows so the list can be placed inside a ScrollView without scrolling itself
public class NonScrollListView extends ListView {

	public NonScrollListView(Context context) {
		super(context);
	}

	public NonScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
	 * size that fits. AT_MOST with it measures every row. Layout params must already be set.
	 */
	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec,View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = this.getMeasuredHeight();
	}

	public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
