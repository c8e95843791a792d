/*
 * Builds app-configured WebViews and decides where each navigated URL goes. getNew applies
 * settings, a user-agent suffix, cookie rules and a download handler, then attaches two clients.
 * WebViewClientCus forwards page start and finish to an optional load listener and routes links
 * through handleUri. WebChromeClientCus supplies pop-up windows and shows JavaScript alerts in an
 * AlertDialogV. handleUri runs its checks in a fixed order, and the first match decides whether
 * the WebView loads the URL, a schema listener takes it, or an external app is started.
 */
package com.fenmezo.thinkspace.seoulpublicapp.web;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmezo.thinkspace.seoulpublicapp.R;
import com.fenmezo.thinkspace.seoulpublicapp.view.common.AlertDialogV;

import java.net.URISyntaxException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class WebVCtrl {
    private static String TAG =  WebVCtrl.class.getSimpleName();

    /**
     * Overwritten by each getNew call, so it holds the context of the most recently built WebView.
     */
    private static Context CONTEXT;

    private WebVCtrl(Context context) {}

    public static WebView getNew(Context context){
        return getNew(context, null, null);
    }

    public static WebView getNew(Context context, List<IWebVSchemaListener> schemaListeners, IWebVLoadListener loadListener){
        WebView webView = new WebView(context);
        CONTEXT = context;

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(true);
        // Every load bypasses the cache and goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAllowFileAccess(true);
        // Mixed-content mode and third-party cookies are set only from Lollipop, so older devices
        // keep WebView defaults for both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d(TAG, "롤리팝 버전 이상 MIXED_CONTENT_NEVER_ALLOW 설정 ");
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // 웹뷰 UA 설정
        String UA = webView.getSettings().getUserAgentString();
        // The suffix follows two spaces, so servers should match the eSeoulApp token rather than
        // the exact string.
        webView.getSettings().setUserAgentString(UA+"  eSeoulApp");
        Log.d("MySeoul","userAgent="+UA+" eSeoulApp");

        WebViewClientCus webViewClient = new WebViewClientCus();
        webViewClient.setSchemaListeners(schemaListeners);
        webViewClient.setLoadListeners(loadListener);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClientCus());

        // Each download is passed on as a VIEW intent for its URL through the context given to
        // getNew.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("application/x-rar-compressed");
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                context.startActivity(intent);
            }
        });
        return webView;
    }

    /**
     * Lets a WebView's owner claim links by scheme and host; handleUri compares both ignoring case
     * and hands the URI to the first matching listener in list order, which ends the routing.
     */
    public interface IWebVSchemaListener{
        String getSchema();
        String getHost();
        void onUrlLoading(Uri uri);
    }


    private static class WebViewClientCus extends WebViewClient {

        private List<IWebVSchemaListener> schemaListeners;
        private IWebVLoadListener loadListener;

        public void setSchemaListeners(List<IWebVSchemaListener> schemaListeners) {
            this.schemaListeners = schemaListeners;
        }

        public void setLoadListeners(IWebVLoadListener loadListener) { this.loadListener = loadListener; }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The load listener is told before the default handling runs; with null, no one is
            // notified.
            if( loadListener != null){
                loadListener.onPageStarted(view, url, favicon);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if( loadListener != null){
                loadListener.onPageFinished(view, url);
            }
            super.onPageFinished(view, url);
        }

        /**
         * Both overloads go through handleUri, so routing is the same on every API level.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            return handleUri(view, uri);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final Uri uri = request.getUrl();
            return handleUri(view, uri);
        }

        private boolean handleUri(WebView view, Uri uri) {
            useDefaultTrust();

            String url = uri.toString();

            String schema = uri.getScheme();
            String host = uri.getHost();
            // intent:// 링크는 해당 앱 인텐트로 실행
            if(url.startsWith("intent://")){
                Intent intent;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    view.getContext().startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
                return true;
            }

            // goto. 링크는 외부로 연다
            if(url.startsWith("http://goto.") || url.startsWith("https://goto.")){
                Intent intent;
                intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
                return true;
            }

            // 마켓 링크는 마켓 앱으로 연다
            if(url.indexOf("market://") > -1){
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                view.getContext().startActivity(intent);
                return true;
            }

            if(schemaListeners != null && schemaListeners.size() > 0){
                int size = schemaListeners.size();
                for(int i = 0 ; i < size ; i++ ){
                    IWebVSchemaListener l = schemaListeners.get(i);
                    if( schema.equalsIgnoreCase(l.getSchema())
                            && host.equalsIgnoreCase(l.getHost())){
                        l.onUrlLoading(uri);
                        return true;
                    }
                }
            }

            if (schema.equalsIgnoreCase("https") || schema.equalsIgnoreCase("http")) {
                if (host != null) {
                    if (uri.getQueryParameter("new_window") == null) {
                        return false;
                    }
                }
            }

            if( schema.equalsIgnoreCase("native")){
                if( host.equalsIgnoreCase(WebVSchema.BROWSER.getHost())){
                    String browserUrl = uri.getQueryParameter("url");
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(browserUrl));
                    view.getContext().startActivity(intent);
                    return true;
                }
                return false;
            }
            // Any other scheme, such as tel or mailto, goes to an external app; a failure to start
            // one is ignored, and the URL is still consumed.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // An sms URI with a body is split at "?body=": for sms:123?body=hi%20there, the
                // data becomes sms:123 and the sms_body extra the decoded "hi there".
                String[] arUrl = url.split("\\?body=");
                if( schema.equalsIgnoreCase("sms") && arUrl.length > 1){
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arUrl[0]));
                    intent.putExtra("sms_body", Uri.decode(arUrl[1]));
                }

                view.getContext().startActivity(intent);
            } catch (Exception exception) {
                ;
            }

            return true;
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error){
            // Expired, mismatched, not-yet-valid and untrusted certificates share one "cannot be
            // trusted" message; any other error gets a generic certificate message.
            StringBuilder sslMsg = new StringBuilder();
            switch (error.getPrimaryError()) {
                case SslError.SSL_EXPIRED:
                    sslMsg.append("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");
                    break;
                case SslError.SSL_IDMISMATCH:
                    sslMsg.append("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");
                    break;
                case SslError.SSL_NOTYETVALID:
                    sslMsg.append("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");
                    break;
                case SslError.SSL_UNTRUSTED:
                    sslMsg.append("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n");
                    break;
                default:
                    sslMsg.append("보안 인증서에 오류가 있습니다.\n");
                    break;
            }
            Log.d("onReceivedSslError", "error="+sslMsg);

            AlertDialog.Builder alertBuilder =  new AlertDialog.Builder(view.getContext());
            alertBuilder.setTitle("SSL Error");
            alertBuilder.setMessage(sslMsg);
            // Both buttons call handler.cancel(), so whichever is pressed, the page with the
            // certificate error is not loaded.
            alertBuilder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            alertBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.show();
        }
    }

    public interface IWebVLoadListener{
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onPageFinished(WebView view, String url);
    }

    // HTTPS 기본 소켓 팩토리를 시스템 기본 신뢰 저장소로 설정
    private static void useDefaultTrust() {
        try {
            // Null key and trust managers make init use the platform defaults, and the factory
            // becomes the default for later HttpsURLConnection use in the process; failures are
            // only printed.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the app's versionName, or null when its own package cannot be found.
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("MySeoul", "error NameNotFoundException -> " + e.toString());
            return null;
        }
        return packageInfo.versionName;
    }

    private static class WebChromeClientCus extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // The pop-up is a bare WebView with only JavaScript enabled, without getNew's other
            // settings or clients; it is passed back through the WebViewTransport in resultMsg,
            // and sending the message completes the window.
            WebView newWebView = new WebView(view.getContext());
            WebSettings webSettings = newWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            return true;
        }
        @Override
        public void onCloseWindow(WebView view) {
            super.onCloseWindow(view);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The plain AlertDialog only hosts an AlertDialogV with zero spacing, and the panel's
            // button dismisses it.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            final AlertDialogV alertDialogV = new AlertDialogV(view.getContext());
            alertDialogV.setTitle(R.string.app_name);
            alertDialogV.setCont(message);
            final AlertDialog alertDialog = b.create();
            alertDialog.setInverseBackgroundForced(true);
            alertDialog.setView(alertDialogV ,0 ,0 ,0 ,0);
            alertDialog.show();

            alertDialogV.getBtn().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    result.confirm();
                }
            });
            result.confirm();
            // Returning true tells the WebView the alert was handled here, so it shows no dialog
            // of its own.
            return true;
        }

    }

}
