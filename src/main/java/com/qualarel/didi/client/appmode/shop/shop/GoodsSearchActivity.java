/*
 * Search screen for goods or shops, switched by searchType, where "0" is goods and "1" is shops.
 * Both result fragments are added hidden at start. A search passes the keyword to the fragment for
 * the current type and, when it reports completion, shows that fragment in place of the history
 * area. Word lists for each type are loaded through HotWordsLoader into goodsHistory and
 * shopHistory. filterSuggestions copies the current type's words that contain the typed text into
 * suggestionList, which backs the list adapter. Opening with a KEYWORD extra searches goods after
 * a short delay. Otherwise the words are loaded and the keyboard is raised.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop.adapter.SearchSuggestionAdapter;
import com.qualarel.didi.client.appmode.shop.callback.LoadCallback;
import com.qualarel.didi.client.appmode.shop.listener.SimpleTextWatcher;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only by the two type tabs. search, filterSuggestions and loadSuggestions read it to pick
     * a fragment or a word list.
     */
    private String searchType = "0";

    private TextView typeText;
    private LinearLayout typeLayout;
    private TextView goodsTab;
    private TextView shopsTab;
    private ImageView backButton;
    private ImageView moreButton;
    private EditText searchEdit;
    private ImageView clearButton;
    private ListView historyListView;

    private GoodsSearchFragment goodsFragment;
    private ShopSearchFragment shopFragment;

    // 搜索词加载
    private HotWordsLoader suggestionLoader;
    /**
     * goodsHistory and shopHistory keep the last loaded words for each type. suggestionList is the
     * filtered subset shown, and the adapter holds this same instance, so it is changed in place
     * and then notified.
     */
    private List<String> goodsHistory;
    private List<String> shopHistory;
    private List<String> suggestionList;
    private SearchSuggestionAdapter suggestionAdapter;


    private TextView clearHistoryButton;
    private RelativeLayout noResultLayout;
    private LinearLayout historyResultLayout;// 历史记录layout 为了显示隐藏清空历史
    private RelativeLayout historyLayout;
    private LinearLayout resultLayout;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_goods_search);

        backButton = (ImageView) findViewById(R.id.goods_search_back);
        moreButton = (ImageView) findViewById(R.id.goods_search_more);
        typeText = (TextView) findViewById(R.id.goods_car_select_search_type);
        typeLayout = (LinearLayout) findViewById(R.id.goods_car_select_search_ll);
        goodsTab = (TextView) findViewById(R.id.goods_car_select_search_goods);
        shopsTab = (TextView) findViewById(R.id.goods_car_select_search_shops);
        searchEdit = (EditText) findViewById(R.id.goods_search_edittext);
        clearButton = (ImageView) findViewById(R.id.goods_search_close);
        historyListView = (ListView) findViewById(R.id.goods_search_history_listview);
        historyLayout = (RelativeLayout) findViewById(R.id.goods_search_history_ll);
        historyResultLayout = (LinearLayout) findViewById(R.id.goods_search_history_result_ll);
        noResultLayout = (RelativeLayout) findViewById(R.id.goods_search_history_noresult_ll);
        resultLayout = (LinearLayout) findViewById(R.id.goods_search_result_ll);

        // The footer holds the clear-history button, which is wired in initListener.
        View customLayout = LayoutInflater.from(this).inflate(R.layout.footer_clear_history, null);
        clearHistoryButton = (TextView) customLayout.findViewById(R.id.goods_search_history_clear);
        historyListView.addFooterView(customLayout);
    }

    @Override
    public void initData() {

        // Hidden until the watcher sees non-empty text.
        clearButton.setVisibility(View.INVISIBLE);

        goodsTab.setSelected(true);

        goodsFragment = new GoodsSearchFragment();
        shopFragment = new ShopSearchFragment();
        // Both fragments must already be in the manager, because showFragment hides both by
        // reference.
        addFragment(goodsFragment);
        addFragment(shopFragment);

        suggestionLoader = new HotWordsLoader(GoodsSearchActivity.this);
        goodsHistory = new ArrayList<>();
        shopHistory = new ArrayList<>();
        suggestionList = new ArrayList<>();
        suggestionAdapter = new SearchSuggestionAdapter(GoodsSearchActivity.this, suggestionList);
        historyListView.setAdapter(suggestionAdapter);

        // A null keyword takes the normal path. Otherwise the goods fragment searches after 100
        // ms, and the task first checks that the activity is not finishing. An ORDER extra is
        // applied with "DESC" before the search.
        final String keyword = getIntent().getStringExtra("KEYWORD");
        if (keyword != null) {
            //  有搜索参数，直接去搜索
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!GoodsSearchActivity.this.isFinishing()) {
                        String orderType = getIntent().getStringExtra("ORDER");
                        if (orderType != null) {
                            goodsFragment.setOrder(orderType, "DESC");
                        }
                        goodsFragment.search(keyword, new LoadCallback() {
                            @Override
                            public void onComplete() {
                                showFragment(goodsFragment);
                                historyLayout.setVisibility(View.GONE);
                                resultLayout.setVisibility(View.VISIBLE);
                                // showResult is false, so the words are refreshed without
                                // switching the result view back to history.
                                loadSuggestions(searchType, false);
                            }
                        });
                    }
                }
            }, 100);
        } else {
            loadSuggestions(searchType, true);

            //  延迟弹出键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();// 显示键盘
                }
            }, 150);
        }
    }

    @Override
    public void initListener() {
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, including the setText calls from the clear button and
                // setKeyword, goes through filterSuggestions. That switches the screen back to the
                // history view and clears both fragments' results.
                String text = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                filterSuggestions(text);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action id, so the editor action is always consumed, even
                // when it is not search.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:// 输入法的搜索点击事件
                        String text = searchEdit.getText().toString().trim();
                        search(text);
                        break;
                }
                return true;
            }
        });

        backButton.setOnClickListener(this);
        typeText.setOnClickListener(this);
        goodsTab.setOnClickListener(this);
        shopsTab.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_search_back:
                onBackPressed();
                break;
            case R.id.goods_car_select_search_type:
                // Opens or closes the type picker.
                typeLayout.setVisibility(typeLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.goods_search_close:
                searchEdit.setText("");
                break;
            case R.id.goods_search_more:
                ActionMenu.create(this, moreButton).show();
                break;
            case R.id.goods_car_select_search_goods:
                searchType = "0";
                goodsTab.setSelected(true);
                shopsTab.setSelected(false);
                typeLayout.setVisibility(View.GONE);
                typeText.setText("商品");

                // Reloads words for the new type and shows them filtered by the current text.
                loadSuggestions(searchType, true);
                break;
            case R.id.goods_car_select_search_shops:
                searchType = "1";
                goodsTab.setSelected(false);
                shopsTab.setSelected(true);
                typeLayout.setVisibility(View.GONE);
                typeText.setText("店铺");

                loadSuggestions(searchType, true);
                break;
            case R.id.goods_search_history_clear:
                //  根据当前搜索类型清空店铺或商品记录
                clearHistory();
                break;
        }
    }

    private void search(String text) {
        // Empty or blank text shows a toast and starts no search.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(GoodsSearchActivity.this, "请输入搜索内容", Toast.LENGTH_LONG);
        } else {
            // The result view changes only after the fragment reports completion.
            if ("0".equals(searchType)) {
                goodsFragment.search(text, new LoadCallback() {
                    @Override
                    public void onComplete() {
                        showFragment(goodsFragment);
                        historyLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        loadSuggestions(searchType, false);
                    }
                });
            } else if ("1".equals(searchType)) {
                shopFragment.search(text, new LoadCallback() {
                    @Override
                    public void onComplete() {
                        showFragment(shopFragment);
                        historyLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        loadSuggestions(searchType, false);
                    }
                });
            }
        }
    }

    /**
     * Cancels any pending word load before starting a new one. A result is stored in the list
     * chosen by type. On failure the lists are left as they were, but when showResult is true the
     * view is still refiltered.
     */
    private void loadSuggestions(final String type, final boolean showResult) {
        suggestionLoader.cancel();
        suggestionLoader.loadWords(searchType, new DataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> suggestions) {
                if ("0".equals(type)) {
                    goodsHistory.clear();
                    goodsHistory.addAll(suggestions);
                } else if ("1".equals(type)) {
                    shopHistory.clear();
                    shopHistory.addAll(suggestions);
                }

                if (showResult) {
                    String text = searchEdit.getText().toString().trim();
                    filterSuggestions(text);
                }
            }

            @Override
            public void onFailure(String message) {
                if (showResult) {
                    String text = searchEdit.getText().toString().trim();
                    filterSuggestions(text);
                }
            }
        });
    }

    private void clearHistory() {
        // Local lists change only in onSuccess. Which list is emptied depends on searchType when
        // the request is made.
        final String type = searchType;
        new HotWordsLoader(this).clearWords(type, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if ("0".equals(type)) {
                    goodsHistory.clear();
                } else if ("1".equals(type)) {
                    shopHistory.clear();
                }
                // If the user switched type while the request was running, only the stored list is
                // emptied. The suggestions on screen belong to the other type.
                if (!type.equals(searchType)) {
                    return;
                }
                suggestionList.clear();
                suggestionAdapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
    }

    /**
     * Matching is a plain substring test with String.contains. Example: with words "apple pie" and
     * "pineapple", "apple" keeps both, "pie" keeps only the first, and empty text keeps all. The
     * list is chosen by searchType, and any value other than "0" uses the shop words.
     */
    private void filterSuggestions(String text) {

        historyLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        goodsFragment.clearResult();
        shopFragment.clearResult();

        List<String> words;
        if ("0".equals(searchType)) {
            words = goodsHistory;
        } else {
            words = shopHistory;
        }

        suggestionList.clear();

        if (!TextUtils.isEmpty(text)) {
            for (String word : words) {
                if (word.contains(text)) {
                    suggestionList.add(word);
                }
            }
        } else {
            suggestionList.addAll(words);
        }
        suggestionAdapter.notifyDataSetChanged();

        // 更新数据后，刷新空数据提示
        updateEmptyView();
    }

    /**
     * The isAdded check stops a second add of the same fragment. The fragment starts hidden until
     * a search shows it.
     */
    private void addFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            // 添加到Activity中并先隐藏
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.goods_search_result_ll, fragment)
                    .hide(fragment)
                    .commit();
        }
    }

    /**
     * Hides both fragments, then shows the one given. commitAllowingStateLoss lets the call from
     * an async search callback commit even after state has been saved. Nothing is done while the
     * activity is finishing.
     */
    private void showFragment(Fragment fragment) {
        if (!isFinishing()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(goodsFragment)
                    .hide(shopFragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEdit, 0);
    }

    /**
     * keyword must not be null, since its length is read. setText sets off the watcher first, and
     * then the search runs on the same text. Any pending word load is cancelled before searching.
     */
    public void setKeyword(String keyword) {
        searchEdit.setText(keyword);
        searchEdit.setSelection(keyword.length());

        suggestionLoader.cancel();
        search(keyword);
    }

    /**
     * 显示历史记录区域，没有数据时显示空提示
     */
    public void updateEmptyView() {
        // The history area is always made visible, and the no-result hint shows only when the
        // filtered list is empty.
        historyResultLayout.setVisibility(View.VISIBLE);
        if (suggestionList.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            noResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * keyword and order may be null. A null keyword gives the normal open with the keyboard, and a
     * null order skips setOrder.
     */
    public static void start(Context context, String keyword, String order) {
        Intent intent = new Intent(context, GoodsSearchActivity.class);
        intent.putExtra("KEYWORD", keyword);
        intent.putExtra("ORDER", order);
        context.startActivity(intent);
    }
}
