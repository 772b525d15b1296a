/*
 * Hosts a WebView that loads a WebTransportModel's url. It reports the page title to a WebActivity
 * host and tells a ToolbarCallBack whether to show the toolbar. loadUrl may arrive before or after
 * the view exists. The model is stored and loaded at once if the WebView is there; otherwise
 * onCreateView loads it when it builds the WebView.
 */
package web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmeto.base.bean.WebTransportModel;

/**
 * A web page: loads the transport model's url; a transparent page (isTrans) asks its host to hide the
 * toolbar. The page's own title becomes the title of its WebActivity.
 */
public class WebFragment extends Fragment {

    public interface ToolbarCallBack {
        void display(boolean display);
    }

    private WebView webView;
    private ToolbarCallBack toolbarCallBack;
    private WebTransportModel transportModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new WebView is made on each view creation, so a recreated view reloads the stored
        // model from the start.
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (getActivity() instanceof WebActivity) {
                    ((WebActivity) getActivity()).updateTitle(title);
                }
            }
        });
        if (transportModel != null) {
            webView.loadUrl(transportModel.url);
        }
        return webView;
    }

    public void setToolbarCallBack(ToolbarCallBack callBack) {
        toolbarCallBack = callBack;
    }

    public void loadUrl(WebTransportModel model) {
        transportModel = model;
        // The callback only hears about loads made after it is set; setting it later does not
        // replay the stored model's isTrans.
        if (toolbarCallBack != null) {
            toolbarCallBack.display(!model.isTrans);
        }
        if (webView != null) {
            webView.loadUrl(model.url);
        }
    }

    /** Back within the page's history, else closes the screen; always handled. */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            requireActivity().finish();
        }
        return true;
    }
}
