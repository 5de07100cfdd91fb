package com.qualarel.didi.client.appmode.site.race;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.site.api.SiteApi;
import com.qualarel.didi.client.appmode.site.bean.SiteDetail;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.web.utils.HtmlWebView;

/**
 * 比赛详情的“竞技讲解”（html）；头图放进 RaceDetailActivity 的头部图片。“竞技介绍”（RaceIntroFragment）同此，显示介绍
 */
public class RaceExplainFragment extends Fragment {

    public static RaceExplainFragment newInstance(String raceId) {
        return withId(new RaceExplainFragment(), raceId);
    }

    protected static <T extends Fragment> T withId(T fragment, String raceId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", raceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected String content(SiteDetail detail) {
        return detail.getExplain();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site_html, container, false);
        view.findViewById(R.id.site_html_tags).setVisibility(View.GONE);
        final HtmlWebView webView = (HtmlWebView) view.findViewById(R.id.site_html_web);
        new SiteApi(getActivity()).getDetail("site/raceDetail", getArguments().getString("id"), new ResultCallback<SiteDetail>() {
            @Override
            public void onSuccess(SiteDetail detail) {
                if (getActivity() instanceof RaceDetailActivity) {
                    ImageLoader2.load(getActivity(), detail.getImage(), ((RaceDetailActivity) getActivity()).getHeaderImage(),
                            R.drawable.smdd_place_350, R.drawable.smdd_place_350);
                }
                webView.loadHtml(content(detail));
            }
        });
        return view;
    }
}
