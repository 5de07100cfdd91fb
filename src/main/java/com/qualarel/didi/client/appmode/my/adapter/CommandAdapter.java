package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.didi.client.R;

import java.util.List;

/**
 * 口令输入框：一格一位，显示已输入的数字
 */
public class CommandAdapter extends RecyclerView.Adapter<CommandAdapter.DigitHolder> {

    private Context context;
    private List<String> digits;

    public CommandAdapter(Context context, List<String> digits) {
        this.context = context;
        this.digits = digits;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public DigitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DigitHolder(LayoutInflater.from(context).inflate(R.layout.item_command_digit, parent, false));
    }

    @Override
    public void onBindViewHolder(DigitHolder holder, int position) {
        holder.digitText.setText(digits.get(position));
    }

    @Override
    public int getItemCount() {
        return digits == null ? 0 : digits.size();
    }

    static class DigitHolder extends RecyclerView.ViewHolder {
        TextView digitText;

        DigitHolder(View itemView) {
            super(itemView);
            digitText = (TextView) itemView.findViewById(R.id.command_digit);
        }
    }
}
