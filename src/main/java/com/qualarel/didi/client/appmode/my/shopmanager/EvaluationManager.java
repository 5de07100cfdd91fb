/*
 * Two-page screen that pairs a reviews fragment and an article fragment in a ViewPager with two
 * tab labels. initData builds the fragment list and attaches a FragmentPagerAdapter over it. It
 * then opens the page named by the intent's index extra. selectTab marks exactly one label as
 * selected, and initEvents wires the back button, page changes and tab clicks to listener classes
 * that receive this activity.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EvaluationManager extends BaseActivity{

    View changeFragmentView;
    private ImageView backButton ;
    private TextView reviewsTab ;
    private TextView articleTab ;
    ViewPager viewPager ;

    /**
     * Page order matters: position 0 is reviews and position 1 is article, matching the two cases
     * in selectTab.
     */
    private List fragments ;
    private EvaluationReviewsFragment reviewsFragment ;
    private EvaluationArticleFragment articleFragment ;
    private FragmentManager fragmentManager  ;

    @Override
    public void initLayout() {
        setContentView(R.layout.evaluation_management);
        changeFragmentView = findViewById(R.id.evaluation_management_changefragment) ;
        backButton = (ImageView)findViewById(R.id.evaluation_management_back);
        reviewsTab = (TextView)findViewById(R.id.evaluation_management_reviews) ;
        articleTab = (TextView)findViewById(R.id.evaluation_management_article) ;
        viewPager = (ViewPager)findViewById(R.id.evaluation_management_viewpager) ;
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>() ;
        fragments.add(this.reviewsFragment = new EvaluationReviewsFragment()) ;
        fragments.add(this.articleFragment = new EvaluationArticleFragment()) ;
        this.fragmentManager = this.getSupportFragmentManager();

        viewPager.setAdapter(new EvaluationPagerAdapter(fragmentManager)) ;
        // A missing extra gives 0, and any value other than 0 or 1 falls back to the reviews page;
        // for example, 2 or -1 becomes 0.
        int index = getIntent().getIntExtra("index",0) ;
        if(index != 0 && index != 1){
            index = 0 ;
        }
        selectTab(index);
        viewPager.setCurrentItem(index);
    }

    /**
     * Reads the outer fragments list directly. A null list yields zero pages, and otherwise each
     * position maps to the list entry of the same index.
     */
    class EvaluationPagerAdapter extends FragmentPagerAdapter{

        public EvaluationPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null? 0 : fragments.size();
        }
    }

    /**
     * Selects reviewsTab for 0 and articleTab for 1. Any other value is handled like 0, so one
     * label is selected after every call.
     */
    public void selectTab(int position){
        switch (position){
            case 0:
                reviewsTab.setSelected(true) ;
                articleTab.setSelected(false) ;
                break ;
            case 1:
                reviewsTab.setSelected(false) ;
                articleTab.setSelected(true) ;
                break ;
            default:

                reviewsTab.setSelected(true) ;
                articleTab.setSelected(false) ;

                break ;

        }
    }

    @Override
    public void initEvents() {
        backButton.setOnClickListener(new BackClickListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this)) ;
        reviewsTab.setOnClickListener(new FirstTabClickListener(this)) ;
        articleTab.setOnClickListener(new SecondTabClickListener(this)) ;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
