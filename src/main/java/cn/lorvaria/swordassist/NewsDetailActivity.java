/*
 * Opens one article in a full-screen WebView by appending the intent's aid to the show URL; a
 * missing extra is concatenated as the text null.
 */
package cn.lorvaria.swordassist;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import cn.lorvaria.swordassist.util.NetAddress;

/**
 * Shows the site's page of the article whose "aid" the intent carries.
 */
public class NewsDetailActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(NetAddress.getBaseUrl() + "index.php?m=Article&a=show&aid="
				+ getIntent().getStringExtra("aid"));
	}
}
