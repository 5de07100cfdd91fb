/*
 * Runs a search screen in which typed text triggers delayed suggestion requests, and a submitted
 * keyword triggers a paged POST query whose results fill a recycler view. Up to 20 past keywords
 * are kept in the "indexSea" preferences under the keys "0" to "19", and hot words are fetched
 * again each time the history view is redrawn. Network callbacks arrive off the main thread, so
 * they post list changes with runOnUiThread and then send uiHandler a message that redraws the
 * views. That handoff relies on both posts landing in the main queue in order. The fields keyword,
 * offset, inputEmpty and searchResults are shared by the listeners, the callbacks and the handler,
 * and initData needs the views found in initView.
 */
package com.qualarel.didi.client.appmode.index.index;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.adapter.SearchHistoryAdapter;
import com.qualarel.didi.client.appmode.index.adapter.SearchResultAdapter;
import com.qualarel.didi.client.appmode.index.model.SearchResultItem;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.callback.LoadCallback;
import com.qualarel.didi.client.appmode.shop.shop.HotWordsLoader;
import com.qualarel.didi.client.appmode.shop.shop.ShopPullableRecyclerView;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.TimeUtils;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.tagview.TagItem;
import com.qualarel.didi.client.common.views.tagview.TagListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexSearchActivity extends BaseActivity implements View.OnClickListener {
    private String tag = IndexSearchActivity.class.getSimpleName();
    private EditText searchInput;
    private ImageView clearButton;
    private ImageView cancelButton;
    private ListView historyListView;
    private ListView relatedListView;
    private LinearLayout historyResultLayout;
    private LinearLayout noResultLayout;
    private RelativeLayout historyLayout;
    private View footerView;
    private TextView clearHistoryButton;
    private SearchHistoryAdapter historyAdapter;
    private SearchHistoryAdapter relatedAdapter;
    private LinearLayout emptyLayout;
    private TextView historyTitle;
    private TextView searchButton;
    private LinearLayout trueTimeLayout;
    private TagListView tagListView;
    private List<String> historyWords;
    private List<String> relatedWords;
    private List<Object> pendingItems;
    private HotWordsLoader hotWordsLoader;
    private String keyword;
    private String userId;
    private List<TagItem> tagItems;
    private SearchResultAdapter resultAdapter;
    private List<SearchResultItem> searchResults;
    /**
     * Start index sent as the "start" form field. It is reset to 0 for a new search and raised by
     * 10 for each load-more, so pages begin at 0, 10, 20 and so on.
     */
    private int offset = 0;
    /**
     * When true, the delayed suggestion request posted in afterTextChanged does nothing. Code that
     * sets the text itself sets this flag after setText, so the suggestion list does not open over
     * the results.
     */
    private boolean inputEmpty = false;
    private ShopPullableRecyclerView recyclerView;
    private RelativeLayout searchResultLayout;
    private PullToRefreshLayout refreshLayout;
    private TextView refreshHintText;
    private String deviceId;
    /**
     * Background colours for hot-word tags, picked by index modulo 5. For example, the eighth word
     * (i = 7) gets the third colour.
     */
    private int[] tagColors = {R.color.color_E8F6F6, R.color.color_F2F6E9, R.color.color_F9EAEB,
                R.color.color_F2F2F2, R.color.color_F8F2EC};

    // what == 1: suggestions loaded, what == 2: search results loaded
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is built in a field initializer, so it is bound to the main looper. A
            // message therefore runs after any runnable that a network thread posted to
            // runOnUiThread before sending it.
            switch (msg.what) {
                case 1:
                    showSuggestions();
                    if (relatedAdapter != null) {
                        // Spaces are removed the same way requestSuggestions and requestSearch
                        // strip the query, so the highlighted keyword matches what was sent. For
                        // example, "a b" becomes "ab", and trim then drops only leading or
                        // trailing whitespace that is not a plain space.
                        String replaceAllSpace = keyword.replace(" ", "");
                        relatedAdapter.setKeyword(replaceAllSpace.toString().trim());
                    }
                    break;

                case 2:
                    updateResultVisibility();
                    if (resultAdapter != null) {
                        String replaceAllSpace = keyword.replace(" ", "");
                        resultAdapter.setKeyword(replaceAllSpace.toString().trim());
                    }
                    // The adapter holds the same searchResults list, so this redraws the items
                    // that the earlier runnable added or replaced.
                    resultAdapter.refresh();
                    // The label doubles as the button's mode: onClick runs a search on "搜索" and
                    // closes the screen on anything else.
                    if (searchResults.size() > 0) {
                        searchButton.setText("取消");
                        if (isKeyboardShown()) {
                            hideSoftInput();
                        }
                    } else {
                        searchButton.setText("搜索");
                    }
                    // The count is the whole accumulated list, not the last page. For example,
                    // pages of 10, 10 and 3 give 23, which keeps load-more on. Pull-to-refresh
                    // stays off in both branches.
                    if (searchResults.size() < 10) {
                        refreshLayout.setCanRefresh(false);
                        refreshLayout.setCanLoadmore(false);
                    } else {
                        refreshLayout.setCanLoadmore(true);
                        refreshLayout.setCanRefresh(false);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_index_search);
        searchInput = (EditText) findViewById(R.id.index_search_edittext);
        clearButton = (ImageView) findViewById(R.id.index_search_close);
        cancelButton = (ImageView) findViewById(R.id.index_search_canel);
        historyListView = (ListView) findViewById(R.id.history_listview);
        relatedListView = (ListView) findViewById(R.id.related_listview);

        historyResultLayout = (LinearLayout) findViewById(R.id.index_search_history_result_ll);
        noResultLayout = (LinearLayout) findViewById(R.id.index_search_history_noresult_ll);
        historyLayout = (RelativeLayout) findViewById(R.id.index_search_history_ll);
        // The footer is inflated with no parent and added here, before initData sets the adapter,
        // because older ListView versions require footers to be added before setAdapter. It places
        // the clear-history button after the last history row.
        footerView = LayoutInflater.from(this).inflate(R.layout.index_footer_clear_history, null);
        clearHistoryButton = (TextView) footerView.findViewById(R.id.search_history_clear);
        historyListView.addFooterView(footerView);
        emptyLayout = (LinearLayout) findViewById(R.id.date_null);
        historyTitle = (TextView) findViewById(R.id.search_history_tv);
        searchButton = (TextView) findViewById(R.id.search_search);
        tagListView = (TagListView) findViewById(R.id.detail_feature_tagview);
        trueTimeLayout = (LinearLayout) findViewById(R.id.index_search_true_time_layout);

        recyclerView = (ShopPullableRecyclerView) findViewById(R.id.search_recyclerView);
        searchResultLayout = (RelativeLayout) findViewById(R.id.search_recyclerview_layout);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.index_refresh_ll);
        refreshHintText = (TextView) findViewById(R.id.refresh_hint_tv);

        // Focuses the input and forces the keyboard open on entry. onResume reverses this once
        // results exist.
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    @Override
    public void initData() {
        // The device id is read once here and used by getLoginUserId as the user id when nobody is
        // logged in.
        deviceId = getDeviceId(this);
        historyWords = new ArrayList<String>();
        relatedWords = new ArrayList<String>();
        pendingItems = new ArrayList<Object>();
        searchResults = new ArrayList<SearchResultItem>();
        DefaultFragment.shouldReload = false;
        // The adapters receive the same list objects that later code mutates in place. Those lists
        // are never reassigned, so notifyDataSetChanged or refresh is all that is needed to show
        // changes.
        resultAdapter = new SearchResultAdapter(this, searchResults, null, "0000", this);
        historyAdapter = new SearchHistoryAdapter(this, historyWords,0);
        relatedAdapter = new SearchHistoryAdapter(this, relatedWords, 1);


        historyListView.setAdapter(historyAdapter);
        relatedListView.setAdapter(relatedAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(resultAdapter);

        hotWordsLoader = new HotWordsLoader(this);

        // This shows stored history, or the empty state, on first display and starts the first
        // hot-word load.
        refreshAll();
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key always restarts paging at 0, so the results are replaced rather
                // than appended. Returning true consumes every editor action, including ones other
                // than search.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        offset = 0;
                        if (!TextUtils.isEmpty(keyword)) {
                            requestSearch(keyword, false, null);
                        } else {
                            ToastUtil.show(IndexSearchActivity.this, "请输入要搜索的内容", Toast.LENGTH_SHORT);
                        }
                        break;
                }
                return true;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // keyword mirrors the text on every edit. Resetting the label to "搜索" makes the
                // button search again after any edit, even if results are shown.
                keyword = editable.toString();
                searchButton.setText("搜索");
                // Empty text switches the screen back to history and hot words, and the flag stops
                // the delayed suggestion call.
                if (!TextUtils.isEmpty(keyword)) {
                    inputEmpty = false;
                } else {
                    inputEmpty = true;
                    refreshAll();
                }
                Handler handler = new Handler();
                // The runnable reads inputEmpty and keyword when it runs, not when it is posted.
                // If "a" then "b" are typed within 150 ms, two requests both go out for "ab". If
                // the text is emptied within the delay, both are skipped.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!inputEmpty) {
                            requestSuggestions(keyword);
                        }
                    }
                }, 150);
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout layout) {
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout layout) {
                // The offset is raised before the request, so the form carries the new start. For
                // example, after the first page, start becomes 10.
                offset = offset + 10;
                requestSearch(keyword, false, new LoadCallback() {
                    @Override
                    public void onComplete() {
                        if (layout != null) {
                            layout.loadMoreComplete(0);
                            recyclerView.scrollBy(0, 180);
                        }
                    }
                });

            }
        });
        tagListView.setOneClick(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(String content) {
                keyword = content;
                // setText fires afterTextChanged at once, which sets inputEmpty to false and posts
                // a suggestion runnable. Setting the flag to true on the line after this cancels
                // that runnable's effect, so this order must be kept.
                searchInput.setText(keyword);
                searchInput.setSelection(searchInput.getText().length());
                inputEmpty = true;
                requestSearch(keyword, false, null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With results on screen, returning to this activity keeps the keyboard closed. Otherwise
        // the always-visible mode from initView stays in effect.
        if (searchResults.size() > 0) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            hideKeyboard(searchInput);
        }
    }

    private void showHotWords(List<String> hotWords) {
        // tagItems is rebuilt on every call. Each word gets one inflated TextView and one TagItem
        // whose id is its index, so views and items line up by position.
        tagItems = new ArrayList<TagItem>();
        List<TextView> tagViews = new ArrayList<TextView>();
        for (int i = 0; i < hotWords.size(); i++) {
            TextView tagView = (TextView)LayoutInflater.from(this).inflate(R.layout.activity_indexnew_head_flag, null);
            tagViews.add(tagView);

            TagItem tagItem = new TagItem();
            tagItem.setId(i);
            tagItem.setSelected(false);
            tagItem.setTitle(hotWords.get(i));
            tagItem.setBackgroundColor(getResources().getColor(tagColors[i % 5]));
            tagItems.add(tagItem);
        }
        if (tagItems.size() == 0) {
            tagListView.setVisibility(View.GONE);
        }
        tagListView.setTagViews(tagViews, false);
        tagListView.setTags(tagItems);
    }

    /**
     * Follows the same steps as a tag click and also restarts paging at 0. Setting inputEmpty
     * after setText keeps suggestions from opening.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        searchInput.setText(keyword);
        offset = 0;
        searchInput.setSelection(searchInput.getText().length());
        inputEmpty = true;
        requestSearch(keyword, false, null);
    }

    /**
     * History is hidden in both cases. The result list is shown when it has items, and the empty
     * layout is shown otherwise.
     */
    private void updateResultVisibility() {
        if (searchResults.size() > 0) {
            historyLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Suggestions reuse historyLayout as their container, so the stored history list, its title,
     * the hot words and the results are hidden while the related list is shown.
     */
    private void showSuggestions() {
        historyLayout.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
        historyListView.setVisibility(View.GONE);
        historyTitle.setVisibility(View.GONE);
        relatedListView.setVisibility(View.VISIBLE);
        trueTimeLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
        relatedAdapter.notifyDataSetChanged();
    }


    private void refreshHistoryView() {
        // With no history, the list and title are hidden while the layout stays visible, leaving
        // room for hot words or the no-result layout that loadHotWords picks.
        if (historyWords.size() == 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyResultLayout.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
            historyTitle.setVisibility(View.GONE);
            relatedListView.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            historyResultLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
            historyTitle.setVisibility(View.VISIBLE);
            historyAdapter.notifyDataSetChanged();
        }
        // Both branches end with the suggestions, results and empty layout hidden. Each call also
        // starts a new hot-word request.
        emptyLayout.setVisibility(View.GONE);
        relatedListView.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
        loadHotWords();
    }

    private void refreshAll() {
        // historyWords must be reloaded before refreshHistoryView reads its size to pick a branch.
        loadHistory();
        refreshHistoryView();
    }

    private void saveHistory() {
        // Only the first 20 entries are written, under the keys "0" to "19", and commit writes
        // them synchronously. An empty list writes nothing, so removing all keys takes
        // clearHistoryPrefs or an explicit clear.
        if (historyWords.size() > 0) {
            SharedPreferences.Editor editor = getSharedPreferences("indexSea", Context.MODE_PRIVATE).edit();
            for (int j = 0; j < historyWords.size() && j < 20; j++) {
                editor.putString(j + "", historyWords.get(j));
            }
            editor.commit();
        }
    }

    private List<String> loadHistory() {
        historyWords.clear();
        // Missing or empty keys are skipped, so stored entries are packed to the front of the list
        // in key order.
        for (int j = 0; j < 20; j++) {
            String itemHistory = getSharedPreferences("indexSea", Context.MODE_PRIVATE).getString(j + "", "");
            if (!TextUtils.isEmpty(itemHistory)) {
                historyWords.add(itemHistory);
            }
        }
        return historyWords;
    }

    private void addToHistory() {
        // A repeated keyword moves to the front instead of being added twice. For example, [a, b,
        // c] becomes [b, a, c] after searching b. The list may grow past 20 in memory, but only 20
        // entries are saved. The stored text keeps its spaces, unlike the query sent.
        if (historyWords.contains(keyword)) {
            historyWords.remove(keyword);
            historyWords.add(0, keyword);
        } else {
            historyWords.add(0, keyword);
        }
        saveHistory();
    }

    private void clearHistoryPrefs() {
        SharedPreferences.Editor editor = getSharedPreferences("indexSea", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public void removeHistory(int position) {
        // All keys are wiped first because saveHistory only overwrites keys "0" to size-1.
        // Removing position 1 from [a, b, c] writes "0" = a and "1" = c. Without the clear, key
        // "2" would still hold c and load again as a duplicate. position must be a valid index, or
        // remove throws.
        SharedPreferences.Editor editor = getSharedPreferences("indexSea", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        historyWords.remove(position);
        // stored keys are list positions, so the remaining entries are written again from 0
        saveHistory();
        // The history layout hides only its result part when the list empties, so the hot words
        // and their containers stay visible.
        historyAdapter.notifyDataSetChanged();
        if (historyWords.size() == 0) {
            historyResultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.index_search_canel:
                finish();
                break;
            case R.id.index_search_close:
                // inputEmpty is set before setText, so the afterTextChanged call that setText
                // triggers skips suggestions. The results are cleared and the history view is
                // rebuilt.
                inputEmpty = true;
                keyword = "";
                searchInput.setText(keyword);
                searchResults.clear();
                refreshAll();
                break;
            case R.id.search_search:
                // The label decides the action: on "搜索" a non-empty input is searched, and on the
                // "取消" set after results arrive the button closes the screen.
                if (searchButton.getText().toString().equals("搜索")) {
                    if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                        keyword = searchInput.getText().toString();
                        requestSearch(keyword, false, null);
                        searchInput.setSelection(searchInput.getText().length());
                    } else {
                        ToastUtil.show(this, "请输入要搜索的内容", Toast.LENGTH_SHORT);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.search_history_clear:
                confirmClearHistory();
                break;
        }
    }

    /**
     * The id is sent as the "userid" form field. It is the logged-in user's id when there is a
     * session and the device id otherwise, and the result is cached in userId.
     */
    private String getLoginUserId() {
        if (LoginHelper.isLoggedIn()) {
            userId = ClientApplication.getInstance().getUserInfo().getUserId();
        } else {
            userId = deviceId;
        }

        return userId;
    }

    private String getDeviceId(Context context) {
        // TelephonyManager may report no id. A null or empty value is replaced by "0", so the form
        // field is never empty.
        String deviceId = ((TelephonyManager) context.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return "0";
        }
        return deviceId;

    }

    private void loadHotWords() {
        // A non-empty word list shows the hot-word area and hides the no-result layout. An empty
        // list does the reverse, and an error leaves both as they are.
        hotWordsLoader.load(new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> datas) {
                super.onSuccess(datas);
                if (datas.size() > 0) {
                    trueTimeLayout.setVisibility(View.VISIBLE);
                    noResultLayout.setVisibility(View.GONE);
                    showHotWords(datas);
                } else {
                    trueTimeLayout.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });

    }

    public void requestSuggestions(String q) {
        // Spaces are removed before Uri.encode percent-encodes the rest of the query. A new
        // OkHttpClient is built for each call, and a failure is ignored, which leaves the current
        // view as it is.
        q = q.replace(" ", "");
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().url("http://search.example/solr/core_1/suggest?q=" + Uri.encode(q) + "&wt=json").build();
        Logger.debug("url", request.url() + "");
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string on OkHttp's thread. From here on, views are
                // touched only through runOnUiThread or uiHandler.
                String json = response.body().string();

                Logger.debug("onResponse", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JsonWrapper jsonWrapper = new JsonWrapper(jsonObject);
                    JsonWrapper spellcheckWrapper = new JsonWrapper(jsonWrapper.getJSONObject("spellcheck"));
                    JSONArray jsonArray = spellcheckWrapper.getJSONArray("suggestions");
                    // An empty suggestion array hides the history area and sends no message, so no
                    // suggestion list appears.
                    if (jsonArray.length() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                historyLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                    List<String> relateds = new ArrayList<String>();
                    // The array is read as pairs: a term at even index i and an object at i + 1
                    // whose "suggestion" array holds the words. For example, ["ab", {"suggestion":
                    // ["abc", "abd"]}] yields [abc, abd].
                    for (int i = 0; i< jsonArray.length(); i += 2) {
                        jsonArray.getString(0);
                        JsonWrapper relatedWrapper = new JsonWrapper(jsonArray.getJSONObject(i + 1));
                        JSONArray relatedArray = relatedWrapper.getJSONArray("suggestion");
                        for (int j = 0; j < relatedArray.length(); j++) {
                            relateds.add(relatedArray.getString(j));
                        }
                        // The adapter's list changes only on the UI thread, posted before message 1.
                        final List<String> shown = new ArrayList<String>(relateds);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                relatedWords.clear();
                                relatedWords.addAll(shown);
                            }
                        });
                        Message message = new Message();
                        message.what = 1;
                        uiHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    // When parsing fails, message 1 still opens the suggestion view with whatever
                    // relatedWords already held.
                    Message message = new Message();
                    message.what = 1;
                    uiHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The keyword parameter hides the field. addToHistory saves the field's value with its spaces,
     * while the query sends the parameter with spaces removed. Every caller passes the field, so
     * both start as the same text.
     */
    private void requestSearch(String keyword, final boolean canScrollDown, final LoadCallback callback) {

        addToHistory();
        keyword = keyword.replace(" ", "");
        OkHttpClient httpClient = new OkHttpClient();
        // The server receives the keyword, the user id, the start index from offset, and a fixed
        // page size of 10, which matches the offset step used in onLoadMore.
        FormBody formBody = new FormBody.Builder()
                .add("keyword", keyword)
                .add("userid", getLoginUserId())
                .add("start", offset + "")
                .add("rows", "10")
                .build();
        Request request = new Request.Builder().url("http://search.example/CarRec/api/re/query").post(formBody).build();
        Logger.debug("url", request.url() + "");
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // On a network failure, the current list is shown as it is, or the empty state if
                // nothing is loaded, and the load-more callback still completes so its loading
                // indicator stops.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateResultVisibility();
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();

                Logger.debug("onResponse", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JsonWrapper jsonWrapper = new JsonWrapper(jsonObject);
                    JsonWrapper responseWrapper = new JsonWrapper(jsonWrapper.getJSONObject("response"));
                    responseWrapper.getString("numFound");
                    JSONArray docsArray = responseWrapper.getJSONArray("docs");

                    final List<SearchResultItem> searchResultItems = new ArrayList<SearchResultItem>();
                    for (int i = 0; i < docsArray.length(); i++) {
                        JsonWrapper docWrapper = new JsonWrapper(docsArray.getJSONObject(i));
                        SearchResultItem searchResultItem = new SearchResultItem();
                        searchResultItem.setTitle(docWrapper.getString("title"));
                        searchResultItem.setAuthor(docWrapper.getString("author"));
                        searchResultItem.setId(docWrapper.getString("id"));
                        searchResultItem.setThumbnail(docWrapper.getString("thumbnail"));
                        searchResultItem.setAddTime(docWrapper.getString("addtime"));
                        searchResultItem.setDuration(docWrapper.getString("duration"));
                        // Tags come from the item's comma-separated tag string. A string with no
                        // comma gives one tag, and "a,b" gives two.
                        String[] tags = searchResultItem.getTagString().split(",");
                        searchResultItem.setTags(new ArrayList<String>(Arrays.asList(tags)));

                        // A non-empty add time is passed through TimeUtils to a timestamp and then
                        // to display text, while an empty one is stored as "".
                        if (!TextUtils.isEmpty(searchResultItem.getAddTime())) {
                            searchResultItem.setAddTime(TimeUtils.formatTime(TimeUtils.toTimestamp(searchResultItem.getAddTime())));
                        } else {
                            searchResultItem.setAddTime("");
                        }

                        // The item type is chosen in this order: a thumbnail gives 3, otherwise a
                        // non-empty tag string gives 1 for one tag and 2 for several, and with
                        // neither the type is 4. For example, no thumbnail and tags "x,y" give 2.
                        if (!TextUtils.isEmpty(searchResultItem.getThumbnail())) {
                            searchResultItem.setType(3);
                        } else if (!TextUtils.isEmpty(searchResultItem.getTagString())) {
                            if (tags.length == 1) {
                                searchResultItem.setType(1);
                            } else if (tags.length > 1) {
                                searchResultItem.setType(2);
                            }
                        } else {
                            searchResultItem.setType(4);
                        }

                        searchResultItems.add(searchResultItem);
                    }
                    // The adapter's list changes only on the UI thread, posted before message 2.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A first page (offset 0) replaces the list, while later pages append
                            // to it.
                            if (offset == 0) {
                                searchResults.clear();
                            }
                            // When the prepend branch is taken, the hint shows the whole list
                            // size, not the number of new items, and it hides itself 1000 ms
                            // later.
                            if (canScrollDown && searchResults.size() > 0) {
                                searchResults.addAll(0, searchResultItems);
                                refreshHintText.setVisibility(View.VISIBLE);
                                refreshHintText.setText("又为你推荐" +searchResults.size() + "篇内容哦~");
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshHintText.setVisibility(View.GONE);
                                    }
                                }, 1000);
                            } else {
                                searchResults.addAll(searchResultItems);
                            }
                        }
                    });

                    // The list is changed in the runnable above, but the adapter refresh, the
                    // visibility and the button text are all handled in the what == 2 branch of
                    // uiHandler.
                    Message message = new Message();
                    // The runnable above was posted first, so the handler sees the updated list
                    // when it redraws.
                    message.what = 2;
                    uiHandler.sendMessage(message);

                    // The completion is posted after message 2, so the load-more callback's scroll
                    // runs once the new rows are in the adapter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A parse error only updates visibility from the list as it stands.
                            updateResultVisibility();
                        }
                    });
                }
            }
        });
    }

    private void confirmClearHistory() {
        // Cancel does nothing. Confirm clears the stored keys and the in-memory list, then redraws
        // the history view, which also fetches hot words again.
        DialogUtils.createConfirmDialog(this, "确定清空搜索历史？", "取消", "确定", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                clearHistoryPrefs();
                historyWords.clear();
                refreshHistoryView();
            }
        }).show();
    }


}
