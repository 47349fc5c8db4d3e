package mdr.newscommons;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mdr.newscommons.util.NewsUtil;

/**
 * Shows the article of the news_url extra in a WebView; the feed's wrapper page is first
 * resolved to the article it frames.
 */
public class NewsDetails extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetails_main);
		webView = (WebView) findViewById(R.id.news_webview);
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("news_url");
		if (url != null) {
			new ArticleUrlTask().execute(url);
		}
	}

	private class ArticleUrlTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return NewsUtil.getActualArticleUrl(params[0]);
		}

		@Override
		protected void onPostExecute(String url) {
			if (!isFinishing()) {
				webView.loadUrl(url);
			}
		}
	}
}
