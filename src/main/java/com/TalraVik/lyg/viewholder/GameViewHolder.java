/*
 * Shows one game entry as an image loaded by Glide from its URL, with the game's title beside it.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.GameBean;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class GameViewHolder extends BaseViewHolder<GameBean> {

    private ImageView iv_game;
    private TextView tv_game_name;

    public GameViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_game_list);
        iv_game = (ImageView) $(R.id.iv_game);
        tv_game_name = (TextView) $(R.id.tv_game_name);
    }

    @Override
    public void setData(GameBean data) {
        // Glide loads asynchronously into the view and replaces any request previously started on
        // that view, which matters when rows are recycled.
        Glide.with(getContext()).load(data.getImg()).into(iv_game);
        tv_game_name.setText(data.getTitle());
    }
}
