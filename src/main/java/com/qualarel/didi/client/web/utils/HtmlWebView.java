/*
 * A WebView that renders HTML fragments and hooks their images into a native viewer. loadHtml and
 * loadHtmlWithTag decode a few entities, clean the body with Jsoup's relaxed whitelist plus style
 * and class, wrap it with a stylesheet link, then rewrite img and table sizes before loading. Two
 * JavaScript bridges link page and Java: injectImageClick makes images outside links call
 * imageListener, which opens ShowImageFromWebActivity with the clicked URL and the imageUrls list,
 * and loadPageSource sends the page HTML to local_obj, whose handler refills imageUrls. The viewer
 * therefore gets whatever the last loadPageSource run collected, and an empty list before any run.
 */
package com.qualarel.didi.client.web.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.qualarel.didi.client.appmode.index.index.ShowImageFromWebActivity;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class HtmlWebView extends WebView {
    private Context context;
    private String subContent;
    /**
     * Filled only by collectUrls and handed to the image viewer by ImageBridge.
     */
    private List<String> imageUrls = new ArrayList<String>();

    public HtmlWebView(Context context) {
        super(context);
        this.context = context;
        initWebView();
    }

    public HtmlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    public HtmlWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF -8");
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        setHorizontalScrollBarEnabled(false);// 水平不显示滚动条
        setVerticalScrollBarEnabled(false);// 垂直不显示滚动条
        // These names must match the window.imageListener and window.local_obj calls in
        // injectImageClick and loadPageSource.
        addJavascriptInterface(new ImageBridge(context), "imageListener");
        addJavascriptInterface(new ScriptSourceBridge(), "local_obj");
    }

    /**
     * 加载Html文件
     */
    public void loadHtml(String htmlStr) {
        String linkCss = "<html><head><link rel=\"stylesheet\" href=\"file:///android_asset/News.css\" type=\"text/css\" /></head><body>";
        // Entities are decoded in this order, so "&amp;lt;" ends as "&lt;": the "&lt;" pass runs
        // before "&amp;" has been turned into "&".
        String customHtml = linkCss + filterBody(htmlStr
                .replaceAll("&lt;", "<")
                .replaceAll("&quot;", "\"")
                .replaceAll("&amp;", "&")
                .replaceAll("&gt;", ">")
                .replaceAll("&nbsp;", " "))
                + "</body></html>";
        Logger.info("HtmlWebView", "customHtml=" + customHtml);
        loadDataWithBaseURL(null, getNewContent(customHtml), "text/html", "utf-8", null);
    }

    /**
     * subContent stays set after this call, so later loadHtml calls on the same view also use the
     * tagged img handling in getNewContent.
     */
    public void loadHtmlWithTag(String htmlStr, String tag) {
        this.subContent = tag;
        String linkCss = "<html><head><link rel=\"stylesheet\" href=\"file:///android_asset/News.css\" type=\"text/css\" /></head><body>";
        String customHtml = linkCss + filterBody(htmlStr
                .replaceAll("&lt;", "<")
                .replaceAll("&quot;", "\"")
                .replaceAll("&amp;", "&")
                .replaceAll("&gt;", ">")
                .replaceAll("&nbsp;", " "))
                + "</body></html>";

        Logger.info("HtmlWebView", "customHtml=" + customHtml);
        loadDataWithBaseURL(null, getNewContent(customHtml), "text/html", "utf-8", null);
    }

    private String filterBody(String bodyHtml) {
        // The whitelist keeps Jsoup's relaxed tag set and also allows style and class on every
        // tag.
        return Jsoup.clean(bodyHtml,
                Whitelist.relaxed().addAttributes(":all", "style", "class"));
    }

    /**
     * 从 Html 中提取图片标签
     */
    private List<String> extractImageUrls(String htmlStr) {
        // First drops img tags that are directly followed by a closing </a>, then collects every
        // remaining img tag that does not carry the label class string.
        String noadStr = htmlStr.replaceAll("<img[^>]*src=([^>]*?)[^>]*?></a>", "");
        String regex = "<img[^>]*src=([^>]*?)[^>]*?>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(noadStr);
        List<String> imgUrls = new ArrayList<String>();
        while (matcher.find()) {
            if (!matcher.group().contains("smdd_article_goods_img_label")) {
                imgUrls.add(matcher.group());
            }
        }
        collectUrls(imgUrls);
        return imgUrls;
    }

    private List<String> collectUrls(List<String> imgs) {
        imageUrls.clear();
        for (String url : imgs) {
            // Each match runs from http or https up to the first quote, '>' or whitespace, and the
            // substring drops that last character, so a quoted src yields its value without the
            // closing quote.
            String regex = "http(s)?:\"?(.*?)(\"|>|\\s+)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            while (matcher.find()) {
                imageUrls.add(matcher.group().substring(0, matcher.group().length() - 1));
            }
        }
        return imageUrls;
    }

    private String getNewContent(String htmlStr) {
        Logger.verbose("getNewContent", "" + htmlStr.toString());

        // Without subContent, every img loses its style and gets width 100% and auto height; with
        // subContent, only imgs without a style and not mentioning ".gif" get that sizing.
        Document doc = Jsoup.parse(htmlStr);
        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {
            if (!TextUtils.isEmpty(subContent)) {
                if (!element.hasAttr("style") && !element.toString().contains(".gif")) {
                    element.removeAttr("style");
                    element.attr("width", "100%").attr("height", "auto");
                }
            } else {
                elements.removeAttr("style");
                element.attr("width", "100%").attr("height", "auto");
            }

        }
        //针对表格的处理方式
        Document document = Jsoup.parse(doc.toString());
        Elements tables = document.getElementsByTag("table");
        for (Element table : tables) {
            elements.removeAttr("width");
            table.attr("width", "100%");
        }
        return document.toString();
    }

    private class ImageBridge {
        private Context context;

        public ImageBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void startShowImageActivity(String url) {
            Intent intent = new Intent();
            intent.putExtra("image", url);
            // The cast holds because imageUrls is created as an ArrayList; the field itself is
            // passed, not a snapshot of it.
            intent.putStringArrayListExtra("images", (ArrayList<String>) imageUrls);
            intent.setClass(context, ShowImageFromWebActivity.class);
            context.startActivity(intent);
        }
    }

    public void injectImageClick() {
        // Only images whose parent is not an anchor get the click handler, and it passes this.src,
        // the src as the page resolved it.
        loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {var parentTag = objs[i].parentNode;    if(parentTag.nodeName.toLowerCase() != 'a'){    objs[i].onclick=function()      {          window.imageListener.startShowImageActivity(this.src);      }  }}})()");
    }

    public void loadPageSource(WebView view) {
        // Runs on the given view rather than on this one, and wraps the html element's inner HTML
        // in head tags before handing it to showSource.
        view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

    }

    private class ScriptSourceBridge {
        @JavascriptInterface
        public void showSource(String html) {
            extractImageUrls(html);
        }
    }
}
