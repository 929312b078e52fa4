// Stand-in for the AdMob SDK's AdRequest: an empty request, as no ad is fetched.
package com.google.ads;

public class AdRequest
{
}
