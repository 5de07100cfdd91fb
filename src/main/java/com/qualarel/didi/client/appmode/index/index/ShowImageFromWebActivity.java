/*
 * Shows a swipeable gallery of the image URLs passed in the intent. It opens at the URL given as
 * "image" and has an index label and a save button. The URL list feeds ImagePagerAdapter. The page
 * listener keeps the label and currentPosition in step, and any scroll-state change hides the two
 * guide overlays. Saving goes through CameraHelper.requestSave, whose callback saves the adapter's
 * currentUrl. onDestroy sets the static ClientApplication.imageBrowserGuideShown flag, so later
 * browsers start with the overlays hidden.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.adapter.ImagePagerAdapter;
import com.qualarel.didi.client.common.CameraHelper;
import com.qualarel.didi.client.common.SaveCallback;

import java.util.ArrayList;

public class ShowImageFromWebActivity extends Activity implements View.OnClickListener
{
    private ArrayList<String> images;
    private String image;
    private ImagePagerAdapter adapter;
    private ViewPager viewPager;
    private TextView indexText;
    private Button saveButton;
    private LinearLayout upDownLayout, leftRightLayout;

    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image_from_web);
        initViews();
        initClicks();
        initPager();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_image_browser);
        indexText = (TextView) findViewById(R.id.tv_image_index);
        saveButton = (Button) findViewById(R.id.btn_save);
        upDownLayout = (LinearLayout) findViewById(R.id.up_down);
        leftRightLayout = (LinearLayout) findViewById(R.id.left_right);
        // The guide overlays show only while the app-wide flag is still false.
        if (!ClientApplication.imageBrowserGuideShown) {
            upDownLayout.setVisibility(View.VISIBLE);
            leftRightLayout.setVisibility(View.VISIBLE);
        } else {
            upDownLayout.setVisibility(View.GONE);
            leftRightLayout.setVisibility(View.GONE);
        }
    }

    private void initPager() {
        images = getIntent().getStringArrayListExtra("images");
        image = getIntent().getStringExtra("image");
        // The position of the chosen URL sets both the starting page and the first label. For
        // example, the third of five URLs gives 3/5.
        final int index = images.indexOf(image);
        adapter = new ImagePagerAdapter(this, images);
        viewPager.setAdapter(adapter);
        adapter.refresh();
        final int count = images.size();
        // A single image shows no index label at all.
        if (count > 1) {
            indexText.setVisibility(View.VISIBLE);
            indexText.setText(index+1+"/"+count);
        } else {
            indexText.setVisibility(View.GONE);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The modulo maps any page position into 1..count. For example, position 7 with 5
                // images shows 3/5.
                int x = position % count;
                indexText.setText(x + 1 + "/" + count);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageScrollStateChanged(int state) {
                // Any drag or settle change hides both guide overlays.
                upDownLayout.setVisibility(View.GONE);
                leftRightLayout.setVisibility(View.GONE);
            }
        });
        // Jumps to the chosen image; its label was already set above.
        viewPager.setCurrentItem(index);
    }

    private void initClicks() {
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The save is handed to CameraHelper, which calls onSave. The URL is read from the
                // adapter only at that moment.
                CameraHelper.getInstance(this).requestSave(new SaveCallback() {
                    @Override
                    public void onSave() {
                        if (adapter != null) {
                            adapter.saveImage(adapter.currentUrl);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the CameraHelper instance used by the save button before the guide flag is set.
        CameraHelper.release();
        ClientApplication.imageBrowserGuideShown = true;
    }
}
