/*
 * Binds a ticket bean into a row of title, start time, end time and cost, on a background chosen
 * by the flag given at construction.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.DayTickerBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class MyTicketHolder extends BaseViewHolder<DayTickerBean> {
    private LinearLayout ticket_publish;

    private TextView ticketTitle;

    private TextView ticketDate;

    private TextView ticketMoneyNum;

    private TextView ticketDateEnd;

    public MyTicketHolder(ViewGroup parent, int flag) {
        super(parent, R.layout.item_myticket_down);
        ticket_publish = $(R.id.ticket_publish);

        // The background is set once per holder: flags 0 and 1 each pick a ticket image, and any
        // other value keeps the layout's own background.
        if (flag == 0) {
            ticket_publish.setBackgroundResource(R.mipmap.ticketbg);
        } else if (flag == 1) {
            ticket_publish.setBackgroundResource(R.mipmap.ticketbg2);
        }

        ticketTitle = $(R.id.ticketTitle);
        ticketDate = $(R.id.ticketDate);
        ticketMoneyNum = $(R.id.ticketMoneyNum);
        ticketDateEnd = $(R.id.ticketDateEnd);
    }

    /**
     * Only text is set here, so the background chosen in the constructor stays the same across
     * rebinds.
     */
    @Override
    public void setData(DayTickerBean data) {

        ticketTitle.setText(data.getTitle());
        ticketDate.setText(data.getStaTime());
        ticketDateEnd.setText(data.getEndTime());
        ticketMoneyNum.setText(data.getCost());

    }
}
