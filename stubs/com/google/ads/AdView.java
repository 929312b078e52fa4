// Stand-in for the AdMob SDK's AdView: an ad service is not rebuilt. It shows no ad and uses no
// network; it only takes a banner's place (about 50dp high) at the foot of the screen.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	/**
	 * adSize and adUnitId are ignored here, unlike AdMob, which uses them.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
	}

	public void loadAd(AdRequest request)
	{
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
	}
}
