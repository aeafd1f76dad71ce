// Stand-in for the YouZan shop SDK (an outside service): the adapter choosing its basic (WebView) mode.
package com.youzan.androidsdk.basic;

public class YouzanBasicSDKAdapter {
}
