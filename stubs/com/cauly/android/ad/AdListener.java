// Stand-in for the Cauly SDK's AdListener: the callbacks the app implements.
package com.cauly.android.ad;

public interface AdListener
{
	void onReceiveAd();

	void onFailedToReceiveAd(boolean noFill);
}
