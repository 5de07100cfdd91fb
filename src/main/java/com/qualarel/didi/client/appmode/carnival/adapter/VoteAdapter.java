package com.qualarel.didi.client.appmode.carnival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.VoteListFragment;
import com.qualarel.didi.client.appmode.carnival.bean.VotePage;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.listener.SafeClickListener;

import java.util.List;

/**
 * 人气选手行：图片、名称、票数；投票页有“投票”按钮（交给 VoteListFragment.vote），排行榜显示名次
 */
public class VoteAdapter extends BaseAdapter {
    private Context context;
    private List<VotePage.Player> players;
    private VoteListFragment fragment;
    private boolean ranking;

    public VoteAdapter(Context context, List<VotePage.Player> players, VoteListFragment fragment, boolean ranking) {
        this.context = context;
        this.players = players;
        this.fragment = fragment;
        this.ranking = ranking;
    }

    @Override
    public int getCount() {
        return players == null ? 0 : players.size();
    }

    @Override
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vote, parent, false);
        }
        final VotePage.Player player = players.get(position);
        TextView rankText = (TextView) convertView.findViewById(R.id.vote_item_rank);
        rankText.setVisibility(ranking ? View.VISIBLE : View.GONE);
        rankText.setText(player.getRank());
        ImageLoader2.load(context, player.getImage(), (ImageView) convertView.findViewById(R.id.vote_item_image),
                R.drawable.smdd_place_180, R.drawable.smdd_place_180);
        ((TextView) convertView.findViewById(R.id.vote_item_name)).setText(player.getName());
        ((TextView) convertView.findViewById(R.id.vote_item_count)).setText(player.getVotes() + "票");
        View voteButton = convertView.findViewById(R.id.vote_item_button);
        voteButton.setVisibility(ranking ? View.GONE : View.VISIBLE);
        voteButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                fragment.vote(player);
            }
        });
        return convertView;
    }
}
