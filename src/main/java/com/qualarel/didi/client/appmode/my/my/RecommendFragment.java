/*
 * Shows referrals as an expandable list whose groups are ranks and whose children are the referred
 * users of a rank. initViews issues the top-level referral load. Each response reaches
 * RecommendHandler, which fills groups, the totals and childrenMap, whose keys are group
 * positions. Expanding a group makes RecommendGroupExpandListener load that rank's children once.
 * The adapter reads both collections directly, and RecommendHandler changes them before calling
 * notifyDataSetChanged.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.cache.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ExpandListViewForScollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: RecommendFragment
 * @Description: 推荐列表
 */
@SuppressLint("ValidFragment")
public class RecommendFragment extends BaseFragment {
    /**
     * Bound to adapter in initViews; its expanded state decides the arrow icon of each group.
     */
    private ExpandListViewForScollView expandListView;// 自定义的listview

    /**
     * totalNumView gets the raw total and totalTxView the formatted sentence; RecommendHandler
     * sets both.
     */
    TextView totalNumView, totalTxView;// 总数

    /**
     * Read from the arguments in createContentView; it picks the format of the total text and is
     * sent with every referral request.
     */
    String rankType;// 推荐类型：1 直接推荐，2 间接推荐

    /**
     * Hidden in initViews and shown by the first OK response, so the content stays invisible until
     * data arrives.
     */
    LinearLayout recommendLayout;

    /**
     * Taken from the host activity and passed only with the top-level load; group loads pass null.
     */
    View headerView;// Tab切换的头部View

    /**
     * Built with the fragment, so it is bound to the looper of the thread that constructs the
     * fragment.
     */
    Handler uiHandler = new RecommendHandler(this);
    /**
     * Rank groups in display order, rebuilt from the rank array of each OK response.
     */
    List groups;
    /**
     * Child lists keyed by boxed group position, with -1 holding the list from the top-level load;
     * a missing key means that group has not been loaded yet.
     */
    Map childrenMap;

    RecommendListAdapter adapter;

    private ImageLoader imageLoader;
    /**
     * The most recent referral request; each loadChildren call replaces it, and the reconnect path
     * reuses it.
     */
    PersonalRequest rankLoader;

    /**
     * Empty constructor for the framework to recreate the fragment; it sets no arguments itself.
     */
    public RecommendFragment() {

    }

    /**
     * Keeps rankType in the arguments bundle rather than in a field, so the value survives when
     * the framework recreates the fragment through the empty constructor.
     */
    public RecommendFragment(String rankType) {
        Bundle arguments = new Bundle();
        arguments.putString("rankType", rankType);
        setArguments(arguments);
    }


    @Override
    public View createContentView(LayoutInflater inflate, ViewGroup contanier,
                                  Bundle savedInstanceState) {
        // Needs arguments holding rankType; if no arguments were set, getArguments() returns null
        // and this line fails.
        rankType = getArguments().getString("rankType");
        View view = inflate.inflate(
                R.layout.personal_my_recommanded_base_expandable_list, null,
                false);
        // The cast requires the host activity to be PersonalRecommanded.
        headerView = ((PersonalRecommanded) getActivity()).tabGroupView;
        recommendLayout = (LinearLayout) view
                .findViewById(R.id.recommoned_ll);
        totalNumView = (TextView) view
                .findViewById(R.id.total_num);
        totalTxView = (TextView) view
                .findViewById(R.id.total_tx);
        expandListView = (ExpandListViewForScollView) view
                .findViewById(R.id.expandablelistview);
        return view;
    }

    @Override
    public void initViews() {
        recommendLayout.setVisibility(View.GONE);
        // The adapter and collections are created before setAdapter and before the first load,
        // because the adapter and RecommendHandler read them directly.
        adapter = new RecommendListAdapter();
        groups = new ArrayList();
        childrenMap = new HashMap();
        expandListView.setAdapter(adapter);
        // Null removes the default group indicator; getGroupView draws its own arrow.
        expandListView.setGroupIndicator(null);
        // Top-level load: empty rank id, group index -1 and the tab header view.
        loadChildren("", -1, headerView);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void initData() {
        expandListView
                .setOnGroupExpandListener(new RecommendGroupExpandListener(this));
    }

    /**
     * Builds a fresh request whose callback carries position, so the reply is stored under that
     * key in childrenMap; rankId selects the rank and is empty for the top level.
     */
    void loadChildren(String rankId, int position, View headerView) {
        rankLoader = new PersonalRequest(new RecommendChildCallback(
                this, position));
        rankLoader.setActivity(getActivity());
        rankLoader.loadReferral(rankId, rankType, headerView);
    }

    /**
     * Holds one row's views; getGroupView and getChildView each fill only the fields their layout
     * has.
     */
    class RecommendViewHolder {
        TextView nameView;
        TextView numView;
        CircleImageView avatarView;
        ImageView rankIcon;
        ImageView arrowIcon;
    }

    /**
     * Reads groups and childrenMap directly. Ids are positions, which is why hasStableIds returns
     * false.
     */
    class RecommendListAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The key is the autoboxed group position, matching the Integer keys that
            // RecommendHandler puts from msg.arg1.
            return ((List) childrenMap.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // The list view asks only for positions below getChildrenCount, so the child list
            // exists here.
            RankItem item = (RankItem) ((List) childrenMap.get(groupPosition))
                    .get(childPosition);
            RecommendViewHolder viewHolder = new RecommendViewHolder();
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.personal_my_recommanded_base_expandable_list_child, null);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.personal_my_recommanded_base_list_info_name);
            viewHolder.numView = (TextView) convertView
                    .findViewById(R.id.personal_my_recommanded_base_list_info_time);
            viewHolder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.personal_my_recommanded_base_list_info_photo);
            convertView.setTag(viewHolder);
            viewHolder.nameView.setText(item.getNickname());
            viewHolder.numView.setText(item.getRegTime());
            // The default avatar is set first, so the row shows it until the image loader delivers
            // the photo through BitmapLoadCallback.
            viewHolder.avatarView
                    .setImageResource(R.drawable.recommanded_head_ico);
            imageLoader.displayImageWithListener(item.getPhoto(),
                    viewHolder.avatarView, new BitmapLoadCallback(
                            RecommendListAdapter.this));
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group that has not been loaded has no entry and reports 0 children, as every group
            // does right after the first response.
            return (childrenMap.get(groupPosition) == null ? 0
                    : ((List) childrenMap.get(groupPosition)).size());
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            RankItem item = (RankItem) groups.get(groupPosition);
            RecommendViewHolder viewHolder = new RecommendViewHolder();
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.personal_my_recommanded_base_expandable_list_groups, null);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.recommanded_name);
            viewHolder.numView = (TextView) convertView
                    .findViewById(R.id.recommanded_num);
            viewHolder.rankIcon = (ImageView) convertView
                    .findViewById(R.id.recommanded_img);
            viewHolder.arrowIcon = (ImageView) convertView
                    .findViewById(R.id.recommanded_down_pic);
            // The arrow points up while the group is expanded and down otherwise.
            if (expandListView.isGroupExpanded(groupPosition)) {
                viewHolder.arrowIcon
                        .setImageResource(R.drawable.recommanded_up);
            } else {
                viewHolder.arrowIcon
                        .setImageResource(R.drawable.recommanded_down);
            }
            convertView.setTag(viewHolder);
            viewHolder.nameView.setText(item.getRankName());
            String num = getActivity().getResources().getString(
                    R.string.personal_mygrade_recommanded_num);
            // The count string is the argument of the localized template, which is prefixed with a
            // space.
            viewHolder.numView.setText(String.format(" " + num, item.getCount()));
            // The default icon is set first. Rank ids "1" to "5" each replace it with their own
            // badge, and any other id keeps the default.
            viewHolder.rankIcon.setImageResource(R.drawable.recommanded_head_ico);
            if (item.getRankId().equals("1")) {
                viewHolder.rankIcon.setImageResource(R.drawable.rank_putong);
            } else if (item.getRankId().equals("2")) {
                viewHolder.rankIcon.setImageResource(R.drawable.rank_baiyin);
            } else if (item.getRankId().equals("3")) {
                viewHolder.rankIcon.setImageResource(R.drawable.rank_huangjin);
            } else if (item.getRankId().equals("4")) {
                viewHolder.rankIcon.setImageResource(R.drawable.rank_baijin);
            } else if (item.getRankId().equals("5")) {
                viewHolder.rankIcon.setImageResource(R.drawable.rank_zuanshi);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * One type serves both row kinds: groups use rankId, rankName, count and photo, and children
     * use nickname, regTime and photo. count stays a string and is compared as text, as with "0"
     * in RecommendGroupExpandListener.
     */
    class RankItem {
        private String rankId;
        private String count;
        private String rankName;
        private String nickname;
        private String regTime;
        private String photo;

        public RankItem() {
        }

        public String getRankId() {
            return this.rankId;
        }

        public void setRankId(String rankId) {
            this.rankId = rankId;
        }

        public String getCount() {
            return this.count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getRankName() {
            return this.rankName;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }

        public String getNickname() {
            return this.nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRegTime() {
            return this.regTime;
        }

        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }

        public String getPhoto() {
            return this.photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

}
