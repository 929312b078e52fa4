// Stand-in for the Cauly SDK's AdInfo: an ad service is not rebuilt, so the settings are taken
// and not sent anywhere.
package com.cauly.android.ad;

public class AdInfo
{
	public void initData(String appCode, String adType, String gender, String age, String gps,
			String effect, String allowCall, int reloadInterval, boolean dynamicReload)
	{
	}
}
