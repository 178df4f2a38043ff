/*
 * Hosts a full-screen WebView. On a fresh start, it waits for Facebook's deferred app-link lookup,
 * then builds a link from the stored campaign URL and traffic parameters, and either loads that
 * link or hands off to GameActivity. One WebViewClient routes every navigation: it asks LinkParser
 * whether a URL is a redirect, popup, review or content link, and drives PopupManager and
 * PopupPrefs to match. The loading and hasError flags are shared by onPageStarted, onReceivedError
 * and onPageFinished to choose whether the page, the progress bar, or the reload button and error
 * text are visible. Static accessors at the end expose private members to the anonymous inner
 * classes.
 */
package com.code.platinum.slots.web;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import com.code.platinum.slots.R;
import com.code.platinum.slots.game.GameActivity;
import com.selbenor.popups.LinkParser;
import com.selbenor.popups.PopupCallback;
import com.selbenor.popups.PopupManager;
import com.selbenor.popups.TrafficParamsBuilder;
import com.selbenor.popups.data.PopupPrefs;
import com.selbenor.popups.deeplink.DeepLinkHandler;
import com.facebook.applinks.AppLinkData;

import java.util.HashMap;

public final class WebActivity extends AppCompatActivity {
  
  /**
   * Set by onPageStarted and cleared by onPageFinished. onPageFinished reveals the WebView only
   * when this is still true and no error was flagged.
   */
  private boolean loading;
  /**
   * Set by onReceivedError and cleared at the end of every onPageFinished, so an error affects
   * only the load that is finishing.
   */
  private boolean hasError;
  /**
   * Guards createAdCallback so the delayed popup is scheduled at most once per activity instance.
   */
  private boolean popupShown;
  
  /**
   * Neither object is built until the first getValue() call, so PopupManager and PopupPrefs exist
   * only once a navigation or campaign step needs them; both initializers capture this activity.
   */
  private final Lazy<PopupManager> popupControllerLazy = LazyKt.lazy(new PopupControllerInitializer());
  private final Lazy<PopupPrefs> preferencesLazy = LazyKt.lazy(new PreferencesInitializer());
  
  /**
   * The 0 passed to Lambda is the arity matching Function0. invoke delegates to create, so the
   * Lazy gets a PopupManager bound to the enclosing activity.
   */
  final class PopupControllerInitializer extends Lambda<PopupManager> implements Function0<PopupManager> {
    PopupControllerInitializer() {
      super(0);
    }
  
    @Override
    public PopupManager invoke() {
      return create();
    }
  
    public final PopupManager create() {
      return new PopupManager(WebActivity.this);
    }
  }
  
  /**
   * Same pattern as above, producing the PopupPrefs instance for preferencesLazy.
   */
  final class PreferencesInitializer extends Lambda<PopupPrefs> implements Function0<PopupPrefs> {
    PreferencesInitializer() {
      super(0);
    }
  
    @Override
    public PopupPrefs invoke() {
      return create();
    }
  
    public final PopupPrefs create() {
      return new PopupPrefs(WebActivity.this);
    }
  }
  
  /**
   * Memoizes findViewById per id in viewCache, creating the map on the first call. A null result
   * is stored too, but get then returns null, so the lookup repeats next time. Cached views stay
   * valid only while the content view set in onCreate is not replaced.
   */
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before setupWebView and setupCookies, because both look up web_view
    // through findCachedView and would otherwise get null.
    setContentView(R.layout.activity_web);
    setupWebView();
    setupCookies();
    // Reloads the current page; onPageStarted then hides the button and error text again.
    Button reloadButton = (Button) this.findCachedView(R.id.reload_button);
    reloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        ((WebView) WebActivity.this.findCachedView(R.id.web_view)).reload();
      }
    });
    // The first page load happens from the app-link callback rather than here.
    handleDeferredDeepLink(savedInstanceState);
  }
  
  /**
   * savedInstanceState decides whether to load the campaign. On a recreated activity,
   * onRestoreInstanceState restores the WebView's own state, and loading again would replace it.
   * If fetchDeferredAppLinkData throws, the campaign opens immediately on the calling thread.
   */
  private final void handleDeferredDeepLink(final Bundle savedInstanceState) {
    try {
      AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
        @Override
        public final void onDeferredAppLinkDataFetched(AppLinkData it) {
          // A null result means no deferred link was found; the campaign still loads below.
          if (it != null) {
            DeepLinkHandler handler = new DeepLinkHandler(WebActivity.this);
            Uri targetUri = it.getTargetUri();
            handler.handle(targetUri);
          }
    
          // openCampaign touches the WebView, which must be used from the UI thread, so it is
          // posted there rather than called from the handler.
          WebActivity.this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
              if (savedInstanceState == null) {
                WebActivity.loadCampaign(WebActivity.this);
              }
            }
          });
        }
      });
    } catch (Exception e) {
      if (savedInstanceState == null) {
        this.openCampaign();
      }
    }
    
  }
  
  /**
   * Writes the camp_url resource into PopupPrefs and then builds the query link. If
   * isUniqueVisitor is true, the link is loaded in the WebView; otherwise GameActivity replaces
   * this activity.
   */
  private final void openCampaign() {
    PopupPrefs preferences = this.getPreferences();
    String campaignUrl = this.getString(R.string.camp_url);
    preferences.setCampaignUrl(campaignUrl);
    TrafficParamsBuilder params = (new TrafficParamsBuilder(this)).build();
    String link = params.toQueryString();
    Log.d(WebActivity.class.getSimpleName(), "Loading link: " + link);
    if (params.isUniqueVisitor()) {
      ((WebView) this.findCachedView(R.id.web_view)).loadUrl(link);
    } else {
      this.openGame();
    }
    
  }
  
  /**
   * Settings and clients are attached before any URL is loaded. The cache and history are cleared
   * so every start begins with no back-stack entries.
   */
  private final void setupWebView() {
    this.configureSettings();
    WebView webView = (WebView) this.findCachedView(R.id.web_view);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.setWebViewClient(this.createWebViewClient());
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onConsoleMessage(ConsoleMessage cmsg) {
        // Every console message is logged and true is returned, marking it handled. The null
        // checks keep a null ConsoleMessage from throwing; each part then prints as null.
        Log.d("MyApplication", (cmsg != null ? cmsg.message() : null) + " -- From line " + (cmsg != null ? Integer.valueOf(cmsg.lineNumber()) : null) + " of " + (cmsg != null ? cmsg.sourceId() : null));
        return true;
      }
    });
    // Passing true also deletes disk cache files, not only the in-memory cache.
    webView.clearCache(true);
    webView.clearHistory();
  }
  
  /**
   * setAppCacheEnabled is called twice; the later true is the value in effect.
   */
  private final void configureSettings() {
    WebView webView = (WebView) this.findCachedView(R.id.web_view);
    WebSettings settings = webView.getSettings();
    settings.setAllowContentAccess(true);
    settings.setAllowFileAccess(false);
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setAppCacheEnabled(false);
    settings.setBlockNetworkImage(false);
    settings.setBlockNetworkLoads(false);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setDatabaseEnabled(false);
    settings.setGeolocationEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setNeedInitialFocus(false);
    settings.setSaveFormData(true);
    // With multiple windows unsupported, a window.open target, which JavaScript may trigger
    // automatically per the line above, loads in this same WebView.
    settings.setSupportMultipleWindows(false);
    settings.setSupportZoom(true);
    settings.setDomStorageEnabled(true);
    settings.setAppCacheEnabled(true);
    settings.setJavaScriptEnabled(true);
    settings.setDisplayZoomControls(false);
    // A wide viewport with overview mode starts pages laid out for desktop width zoomed out to fit
    // the screen. Gesture zoom stays on while the on-screen zoom buttons are hidden.
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    settings.setBuiltInZoomControls(true);
  }
  
  /**
   * From Lollipop on, third-party cookies are enabled per WebView; older versions only set the
   * global accept flag. On Lollipop and later, all cookies are also removed and flushed at every
   * launch; below Lollipop, existing cookies survive.
   */
  private final void setupCookies() {
    CookieManager cookieManager = CookieManager.getInstance();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      cookieManager.setAcceptThirdPartyCookies((WebView) this.findCachedView(R.id.web_view), true);
    } else {
      cookieManager.setAcceptCookie(true);
    }
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      CookieManager.getInstance().removeAllCookies(null);
      CookieManager.getInstance().flush();
    }
    
  }
  
  private final WebViewClient createWebViewClient() {
    return new WebViewClient() {
      @Override
      @TargetApi(Build.VERSION_CODES.N)
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri;
        // The API 24 overload turns a missing request or URL into an empty string, so handleUrl
        // never receives null from this path.
        String url = request != null ? (uri = request.getUrl()) != null ? uri.toString() : null : null;
        if (url == null) {
          url = "";
        }
        
        return this.handleUrl(url);
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return this.handleUrl(url);
      }
      
      // The redirect branch is the only one that returns false. The WebView then continues its own
      // navigation after openCampaign has issued a load. Every other path returns true, because it
      // either loads the URL itself or leaves for the game.
      private final boolean handleUrl(String url) {
        LinkParser parser = new LinkParser(WebActivity.this);
        String link = parser.parseRedirect(url);
        if (!StringsKt.isBlank(link)) {
          // A redirect target starting with content refreshes and then resets the popup
          // preferences before the campaign reloads.
          if (StringsKt.startsWith(link, "content", false)) {
            WebActivity.getPopupControllerOf(WebActivity.this).refreshPrefs();
            WebActivity.getPopupControllerOf(WebActivity.this).resetPrefs();
          }
          
          // Marks a redirect in progress; onPageFinished clears it.
          WebActivity.getPreferencesOf(WebActivity.this).setRedirecting(true);
          WebActivity.loadCampaign(WebActivity.this);
          return false;
        } else {
          // Popup and review links are checked independently, so one URL can trigger both. The
          // links loaded are the ones stored in PopupPrefs, not the parsed strings.
          boolean isContent = parser.isContentLink(url);
          if (!StringsKt.isBlank(parser.parsePopupLink(url))) {
            WebActivity.getPopupControllerOf(WebActivity.this).loadPopup(WebActivity.getPreferencesOf(WebActivity.this).getPopupLink(), WebActivity.createAdCallbackFor(WebActivity.this, isContent));
          } else {
            WebActivity.getPopupControllerOf(WebActivity.this).refreshPrefs();
          }
          
          if (!StringsKt.isBlank(parser.parseReviewLink(url))) {
            WebActivity.getPopupControllerOf(WebActivity.this).loadReview(WebActivity.getPreferencesOf(WebActivity.this).getReviewLink(), WebActivity.createAdCallbackFor(WebActivity.this, isContent));
          } else {
            WebActivity.getPopupControllerOf(WebActivity.this).resetPrefs();
          }
          
          // Non-content URLs are loaded explicitly and true is returned so the WebView does not
          // load them a second time. Content links clear the redirect flag and switch to
          // GameActivity.
          if (!isContent) {
            ((WebView) WebActivity.this.findCachedView(R.id.web_view)).loadUrl(url);
            return true;
          } else {
            WebActivity.getPreferencesOf(WebActivity.this).setRedirecting(false);
            WebActivity.showGame(WebActivity.this);
            return true;
          }
        }
      }
      
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Button reloadButton = (Button) WebActivity.this.findCachedView(R.id.reload_button);
        reloadButton.setVisibility(View.INVISIBLE);
        TextView errorMessageView = (TextView) WebActivity.this.findCachedView(R.id.error_message_view);
        errorMessageView.setVisibility(View.INVISIBLE);
        WebView webView = (WebView) WebActivity.this.findCachedView(R.id.web_view);
        if (webView.getVisibility() != View.VISIBLE) {
          ProgressBar progressBar = (ProgressBar) WebActivity.this.findCachedView(R.id.progressBar);
          progressBar.setVisibility(View.VISIBLE);
        }
        
        WebActivity.setLoading(WebActivity.this, true);
      }
      
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebActivity.getPreferencesOf(WebActivity.this).setRedirecting(false);
        ProgressBar progressBar = (ProgressBar) WebActivity.this.findCachedView(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        if (WebActivity.isLoading(WebActivity.this) && !WebActivity.hasError(WebActivity.this)) {
          WebView webView = (WebView) WebActivity.this.findCachedView(R.id.web_view);
          webView.setVisibility(View.VISIBLE);
          Button reloadButton = (Button) WebActivity.this.findCachedView(R.id.reload_button);
          reloadButton.setVisibility(View.INVISIBLE);
          TextView errorMessageView = (TextView) WebActivity.this.findCachedView(R.id.error_message_view);
          errorMessageView.setVisibility(View.INVISIBLE);
        }
        
        WebActivity.setHasError(WebActivity.this, false);
        WebActivity.setLoading(WebActivity.this, false);
      }
      
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        ProgressBar progressBar = (ProgressBar) WebActivity.this.findCachedView(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        WebView webView = (WebView) WebActivity.this.findCachedView(R.id.web_view);
        webView.setVisibility(View.INVISIBLE);
        if (!WebActivity.hasContentParam(WebActivity.this, failingUrl == null ? "" : failingUrl)) {
          Button reloadButton = (Button) WebActivity.this.findCachedView(R.id.reload_button);
          reloadButton.setVisibility(View.VISIBLE);
          TextView errorMessageView = (TextView) WebActivity.this.findCachedView(R.id.error_message_view);
          errorMessageView.setVisibility(View.VISIBLE);
        }
        
        WebActivity.setHasError(WebActivity.this, true);
      }
    };
  }
  
  /**
   * Case-sensitive substring match on either form. For example, a=b&content=1 and
   * next=x%3Fcontent%3D1 both match, and so does content=12; CONTENT=1 does not.
   */
  private final boolean containsContentParam(String url) {
    return StringsKt.contains(url, "content=1", false) || StringsKt.contains(url, "content%3D1", false);
  }
  
  private final PopupManager getPopupController() {
    return this.popupControllerLazy.getValue();
  }
  
  private final PopupPrefs getPreferences() {
    return this.preferencesLazy.getValue();
  }
  
  /**
   * Content links never trigger the popup. For other links, onDone schedules showDelayed(2000L) at
   * most once, posting it to the UI thread instead of running it on whatever thread calls onDone.
   */
  private final PopupCallback createAdCallback(final boolean isContent) {
    return new PopupCallback() {
      @Override
      public void onDone() {
        if (!isContent && !WebActivity.isPopupShown(WebActivity.this)) {
          // The flag is set before posting, so repeated onDone calls that arrive before the
          // runnable runs schedule nothing more.
          WebActivity.setPopupShown(WebActivity.this, true);
          WebActivity.this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
              WebActivity.getPopupControllerOf(WebActivity.this).showDelayed(2000L);
            }
          });
        }
        
      }
    };
  }
  
  private final void openGame() {
    this.startActivity(new Intent(this, GameActivity.class));
    // Finishing removes this activity from the stack, so Back from the game does not return to the
    // web page.
    this.finish();
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }
  
  @Override
  public void onBackPressed() {
    // Back walks the WebView history first. History was cleared at setup, so Back on the first
    // loaded page leaves the activity.
    if (((WebView) this.findCachedView(R.id.web_view)).canGoBack()) {
      ((WebView) this.findCachedView(R.id.web_view)).goBack();
    } else {
      super.onBackPressed();
    }
    
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Restores the page and back stack that onSaveInstanceState wrote into the bundle.
    // handleDeferredDeepLink skips the campaign load in this case.
    super.onRestoreInstanceState(savedInstanceState);
    ((WebView) this.findCachedView(R.id.web_view)).restoreState(savedInstanceState);
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    ((WebView) this.findCachedView(R.id.web_view)).saveState(outState);
  }
  
  /**
   * These static methods let the anonymous WebViewClient, PopupCallback and Runnable classes read
   * and write the activity's private state and call its private methods.
   */
  public static final void setLoading(WebActivity activity, boolean value) {
    activity.loading = value;
  }
  
  public static final void setHasError(WebActivity activity, boolean value) {
    activity.hasError = value;
  }
  
  public static final boolean isLoading(WebActivity activity) {
    return activity.loading;
  }
  
  public static final boolean hasContentParam(WebActivity activity, String url) {
    return activity.containsContentParam(url);
  }
  
  public static final PopupCallback createAdCallbackFor(WebActivity activity, boolean isContent) {
    return activity.createAdCallback(isContent);
  }
  
  public static final boolean hasError(WebActivity activity) {
    return activity.hasError;
  }
  
  public static final void setPopupShown(WebActivity activity, boolean value) {
    activity.popupShown = value;
  }
  
  public static final void loadCampaign(WebActivity activity) {
    activity.openCampaign();
  }
  
  public static final PopupManager getPopupControllerOf(WebActivity activity) {
    return activity.getPopupController();
  }
  
  public static final PopupPrefs getPreferencesOf(WebActivity activity) {
    return activity.getPreferences();
  }
  
  public static final void showGame(WebActivity activity) {
    activity.openGame();
  }
  
  public static final boolean isPopupShown(WebActivity activity) {
    return activity.popupShown;
  }
  
  /**
   * Keyed by view id; created on the first findCachedView call.
   */
  private HashMap<Integer, View> viewCache;
}
