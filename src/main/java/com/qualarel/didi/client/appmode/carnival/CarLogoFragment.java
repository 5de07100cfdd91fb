package com.qualarel.didi.client.appmode.carnival;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.bean.CarLogo;
import com.qualarel.didi.client.appmode.carnival.bean.CarnivalGameEntry;
import com.qualarel.didi.client.appmode.carnival.bean.GameRankItem;
import com.qualarel.didi.client.appmode.carnival.bean.PersonalInfo;

import java.util.List;

/**
 * 参赛记录中一个车标下的参赛记录：组别、所得积分与各项目名次、用时。
 * 数据由 PersonalEntryInfoActivity.loadEntries 按参数 "carLogo" 取回后经 setData 填入
 */
public class CarLogoFragment extends Fragment {
    private LinearLayout entryList;
    private CarLogo carLogo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_logo, container, false);
        entryList = (LinearLayout) view.findViewById(R.id.car_logo_entry_list);
        carLogo = getArguments() == null ? null : (CarLogo) getArguments().getParcelable("carLogo");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof PersonalEntryInfoActivity) {
            ((PersonalEntryInfoActivity) getActivity()).loadEntries(null, carLogo, 1, null, this);
        }
    }

    public void setData(PersonalInfo result) {
        if (entryList == null || getActivity() == null) {
            return;
        }
        entryList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        List<CarnivalGameEntry> entries = result.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            CarnivalGameEntry entry = entries.get(i);
            View entryView = inflater.inflate(R.layout.item_car_logo_entry, entryList, false);
            ((TextView) entryView.findViewById(R.id.car_logo_entry_class)).setText(entry.getClassName());
            TextView scoreText = (TextView) entryView.findViewById(R.id.car_logo_entry_score);
            scoreText.setText("0".equals(entry.getScore()) ? "未获得积分" : "获得" + entry.getScore() + "积分");
            LinearLayout rankLayout = (LinearLayout) entryView.findViewById(R.id.car_logo_entry_ranks);
            for (GameRankItem item : entry.getRankItems()) {
                View line = inflater.inflate(R.layout.adapter_personal_entry_line, rankLayout, false);
                ((TextView) line.findViewById(R.id.apter_game_type_name)).setText(item.getName());
                TextView rankText = (TextView) line.findViewById(R.id.apter_game_type_paimin);
                TextView timeText = (TextView) line.findViewById(R.id.apter_game_type_time);
                if (TextUtils.isEmpty(item.getRank())) {
                    rankText.setVisibility(View.GONE);
                } else {
                    rankText.setText("第" + item.getRank() + "名");
                }
                if (TextUtils.isEmpty(item.getTime())) {
                    timeText.setVisibility(View.GONE);
                } else {
                    timeText.setText(item.getTime() + "s");
                }
                rankLayout.addView(line);
            }
            entryList.addView(entryView);
        }
    }
}
