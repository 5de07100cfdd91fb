package com.qualarel.didi.client.appmode.my.publish.publishtxt.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich-text editor for notes and garage introductions: a WebView holding one contenteditable
 * body. Each toolbar action runs a script on the page; after every change the page reports its
 * HTML ("re-callback://") and the styles at the cursor ("re-state://"), which getHtml() and the
 * decoration listener hand on.
 */
public class RichEditor extends WebView {

    public enum Type {
        BOLD, ITALIC, STRIKETHROUGH, BLOCKQUOTE, H1, H2, H3, H4
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    private static final String CALLBACK_SCHEME = "re-callback://";
    private static final String STATE_SCHEME = "re-state://";
    private static final String EDITOR_PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name='viewport' content='width=device-width, user-scalable=no'>"
            + "<style>body{margin:0;padding:10px;word-wrap:break-word;}img{max-width:100%;}"
            + "#editor:empty:before{content:attr(placeholder);color:#999;}</style></head><body>"
            + "<div id='editor' contenteditable='true'></div><script>"
            + "var RE={};RE.editor=document.getElementById('editor');"
            + "RE.callback=function(){window.location.href='" + CALLBACK_SCHEME + "'+encodeURIComponent(RE.editor.innerHTML);};"
            + "RE.state=function(){var t=[];['bold','italic','strikeThrough'].forEach(function(c){if(document.queryCommandState(c))t.push(c.toUpperCase());});"
            + "var b=(document.queryCommandValue('formatBlock')||'').toUpperCase();if(b=='BLOCKQUOTE'||/^H[1-4]$/.test(b))t.push(b);"
            + "window.location.href='" + STATE_SCHEME + "'+encodeURIComponent(t.join(','));};"
            + "RE.exec=function(c,v){RE.editor.focus();document.execCommand(c,false,v);RE.callback();};"
            + "RE.keep=function(i,b,s){[['italic',i],['bold',b],['strikeThrough',s]].forEach(function(p){if(document.queryCommandState(p[0])!=p[1])document.execCommand(p[0],false,null);});RE.callback();};"
            + "RE.editor.addEventListener('input',RE.callback);"
            + "RE.editor.addEventListener('keyup',RE.state);RE.editor.addEventListener('click',RE.state);"
            + "</script></body></html>";

    private String contents;
    private boolean ready;
    private final List<String> pendingScripts = new ArrayList<>();
    private OnDecorationStateListener decorationStateListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new EditorWebViewClient());
        prepareEditor();
    }

    /**
     * Loads an empty editor page; content set before the page has loaded is lost.
     */
    public void prepareEditor() {
        contents = "";
        ready = false;
        loadDataWithBaseURL("file:///android_asset/", EDITOR_PAGE, "text/html", "utf-8", null);
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        decorationStateListener = listener;
    }

    public void setHtml(String html) {
        contents = html == null ? "" : html;
        exec("RE.editor.innerHTML=decodeURIComponent('" + Uri.encode(contents).replace("'", "%27") + "');RE.callback();");
    }

    public String getHtml() {
        return contents;
    }

    public void setEditorFontSize(int px) {
        exec("document.body.style.fontSize='" + px + "px';");
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.editor.setAttribute('placeholder',decodeURIComponent('" + String.valueOf(Uri.encode(placeholder)).replace("'", "%27") + "'));");
    }

    public void setBold() {
        exec("RE.exec('bold');");
    }

    public void setItalic() {
        exec("RE.exec('italic');");
    }

    public void setStrikeThrough() {
        exec("RE.exec('strikeThrough');");
    }

    public void undo() {
        exec("RE.exec('undo');");
    }

    public void redo() {
        exec("RE.exec('redo');");
    }

    /**
     * Turns the cursor's block into a quote when on is set, else back into a paragraph, and then
     * keeps the italic, bold and strike styles as given.
     */
    public void setBlockquote(boolean on, boolean italic, boolean bold, boolean strike) {
        setBlock(on ? "<blockquote>" : "<p>", italic, bold, strike);
    }

    public void setHeading(int level, boolean on, boolean italic, boolean bold, boolean strike) {
        setBlock(on ? "<h" + level + ">" : "<p>", italic, bold, strike);
    }

    private void setBlock(String tag, boolean italic, boolean bold, boolean strike) {
        exec("RE.exec('formatBlock','" + tag + "');RE.keep(" + italic + "," + bold + "," + strike + ");");
    }

    public void insertImage(String url, String alt) {
        insertHtml("<img src=\"" + url + "\" alt=\"" + alt + "\"><br>");
    }

    public void insertLink(String href, String title) {
        insertHtml("<a href=\"" + href + "\">" + title + "</a>");
    }

    /**
     * Inserts a goods card: its picture and title and price, linked to the goods' page.
     */
    public void insertGoods(String link, String image, String alt, String title, String price) {
        insertHtml("<a href=\"" + link + "\"><img src=\"" + image + "\" alt=\"" + alt + "\"><br>"
                + title + "<br>￥" + price + "</a><br>");
    }

    private void insertHtml(String html) {
        exec("RE.exec('insertHTML',decodeURIComponent('" + Uri.encode(html).replace("'", "%27") + "'));");
    }

    public void release() {
        decorationStateListener = null;
        stopLoading();
        destroy();
    }

    /**
     * Told the editor's HTML after every change (GoodsEditor hands it on).
     */
    protected void onContentsChanged(String html) {
    }

    /**
     * Scripts given before the page has loaded wait and run, in order, once it has.
     */
    protected void exec(final String script) {
        if (ready) {
            evaluateJavascript(script, null);
        } else {
            pendingScripts.add(script);
        }
    }

    private class EditorWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            ready = true;
            for (String script : pendingScripts) {
                evaluateJavascript(script, null);
            }
            pendingScripts.clear();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(CALLBACK_SCHEME)) {
                contents = Uri.decode(url.substring(CALLBACK_SCHEME.length()));
                onContentsChanged(contents);
                return true;
            }
            if (url.startsWith(STATE_SCHEME)) {
                String state = Uri.decode(url.substring(STATE_SCHEME.length()));
                List<Type> types = new ArrayList<>();
                for (Type type : Type.values()) {
                    if (("," + state + ",").contains("," + type.name() + ",")) {
                        types.add(type);
                    }
                }
                if (decorationStateListener != null) {
                    decorationStateListener.onStateChangeListener(state, types);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
