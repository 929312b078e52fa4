// Stand-in for the Cauly SDK's AdView: an ad service is not rebuilt. It shows no ad, uses no
// network and so never calls its listener.
package com.cauly.android.ad;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context)
	{
		super(context);
	}

	public void setAdListener(AdListener listener)
	{
	}
}
