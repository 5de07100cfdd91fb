/*
 * Hosts an ApplyFragment in R.id.appley_layout and forwards the source, article id and info type
 * strings from the intent to it as fragment arguments, under the same keys the intent uses.
 * initView creates the fragment, and initData then sets its arguments and commits the add
 * transaction, so initData relies on initView having run first.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

public class ApplyActivity extends BaseActivity{

    private FragmentTransaction transaction;
    private ApplyFragment applyFragment;
    private String source,articleId,infoType;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_apply);
        TitleBarHelper.init(this, "");
        // Created here so that initData can attach arguments to the fragment before the
        // transaction adds it.
        applyFragment=new ApplyFragment();
    }

    @Override
    public void initData() {
        // A missing extra comes back as null and is passed to the fragment unchanged.
        source=getIntent().getStringExtra("");
        articleId=getIntent().getStringExtra("article_id");
        infoType = getIntent().getStringExtra("inforType");
        Bundle bundle = new Bundle();
        bundle.putString("", source);
        bundle.putString("article_id", articleId);
        bundle.putString("inforType", infoType);
        applyFragment.setArguments(bundle);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.appley_layout,applyFragment);
        transaction.commit();
    }

    @Override
    public void initListener() {

    }

    /**
     * The extra keys written here must stay in step with the keys that initData reads back.
     */
    public static void launch(Context context, String source, String articleId, String infoType) {
        Intent intent = new Intent(context, ApplyActivity.class);
        intent.putExtra("", source);
        intent.putExtra("article_id", articleId);
        intent.putExtra("inforType", infoType);
        context.startActivity(intent);
    }
}
