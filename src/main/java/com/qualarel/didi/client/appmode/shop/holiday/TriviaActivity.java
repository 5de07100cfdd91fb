/*
 * Shows a photo list screen by hosting a PhotoFragment that receives the "index" and "id" extras
 * from its start intent. The "index" value also picks the title: "4" gets one title, and any other
 * value, including none, gets the other. The more button offers a share item only once the
 * fragment has an adapter and a non-empty list, and sharing itself is left to the fragment. Two
 * static flags let other screens request a refresh that runs the next time this activity resumes.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

public class TriviaActivity extends BaseActivity{

    private FragmentTransaction fragmentTransaction;
    private PhotoFragment triviaFragment;
    private LinearLayout triviaLayout;
    private String triviaId;
    private String indexType;
    private String title;
    /**
     * Static, so the flags are shared by all instances and outlive any one activity; onResume
     * clears them after they trigger a refresh.
     */
    public static Boolean isShowing = false;
    public Bundle arguments;
    public static Boolean isOpened = false;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_trivia);

        triviaLayout = (LinearLayout) findViewById(R.id.trivia_layout);
        indexType = getIntent().getStringExtra("index");
        triviaId = getIntent().getStringExtra("id");
        // Calling equals on the constant keeps a missing extra (null) from throwing and sends it
        // to the else title.
        if ("4".equals(indexType)) {
            title = "我的晒图";
        }else{
            title = "晒图列表";
        }
        TitleBarHelper.setTitleBar(this, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TriviaActivity.this.finish();
            }
        }, R.drawable.selector_bt_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no fragment, no adapter or an empty list, the menu opens with no items, so
                // sharing is offered only when there is something to share.
                if (triviaFragment == null || triviaFragment.getAdapter() == null || triviaFragment.getList().size() <= 0){
                    ActionMenu.create(TriviaActivity.this, v)
                            .show();
                }else{
                    ActionMenu.create(TriviaActivity.this, v)
                            .addItem(R.drawable.lipinche_ico, "分享", new ActionMenu.ActionMenuListener() {
                                @Override
                                public void onItemClick(View v) {
                                    triviaFragment.share();
                                }
                            })
                            .show();
                }

            }
        });
    }

    @Override
    public void initData() {

        // Built from fields set in initView, so initView must run first or both arguments are
        // null.
        arguments = new Bundle();
        arguments.putString("index", indexType);
        arguments.putString("id", triviaId);

        triviaFragment = new PhotoFragment();
        triviaFragment.setArguments(arguments);


        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // add, not replace: the fragment goes into the container without removing anything already
        // there.
        fragmentTransaction.add(R.id.trivia_layout, triviaFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void initListener() {

    }

    // ArticleDetailActivity sets isShowing (note edited, praise changed) or isOpened (note deleted)
    @Override
    protected void onResume() {
        super.onResume();
        // Either flag triggers a single refresh. Both are cleared before refreshing, so the next
        // resume doesn't repeat it. A null fragment leaves the flags set for a later resume.
        if ((isShowing || isOpened) && triviaFragment != null) {
            isShowing = false;
            isOpened = false;
            triviaFragment.refresh();
        }
    }

    /**
     * Passing "4" as index gives the alternate title; id is handed to the fragment unchanged.
     */
    public static void start(Context context, String index, String id){
        Intent intent = new Intent(context, TriviaActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("id", id);
        context.startActivity(intent);

    }

    public PhotoFragment getTriviaFragment() {
        return triviaFragment;
    }
}
