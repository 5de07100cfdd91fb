package com.qualarel.didi.client.appmode.site.site;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.site.api.SiteApi;
import com.qualarel.didi.client.appmode.site.bean.SiteDetail;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.views.tagview.TagListView;
import com.qualarel.didi.client.web.utils.HtmlWebView;

/**
 * 场地详情的“场地介绍”：场地的标签与介绍（html），头图放进 SiteDetailActivity 的头部图片
 */
public class SiteIntroFragment extends Fragment {
    private TagListView tagView;
    private HtmlWebView webView;

    public static SiteIntroFragment newInstance(String siteId) {
        SiteIntroFragment fragment = new SiteIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", siteId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site_html, container, false);
        tagView = (TagListView) view.findViewById(R.id.site_html_tags);
        webView = (HtmlWebView) view.findViewById(R.id.site_html_web);
        new SiteApi(getActivity()).getDetail("site/siteDetail", getArguments().getString("id"), new ResultCallback<SiteDetail>() {
            @Override
            public void onSuccess(SiteDetail detail) {
                if (getActivity() instanceof SiteDetailActivity) {
                    ImageLoader2.load(getActivity(), detail.getImage(), ((SiteDetailActivity) getActivity()).getHeaderImage(),
                            R.drawable.smdd_place_350, R.drawable.smdd_place_350);
                }
                tagView.removeAllViews();
                for (String tag : detail.getTags()) {
                    View tagItem = inflater.inflate(R.layout.site_describe_fragment_tv, null);
                    ((TextView) tagItem.findViewById(R.id.type_tv)).setText(tag);
                    tagView.addView(tagItem);
                }
                webView.loadHtml(detail.getIntro());
            }
        });
        return view;
    }
}
