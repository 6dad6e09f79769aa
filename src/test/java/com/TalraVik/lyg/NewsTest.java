package com.TalraVik.lyg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.TalraVik.lyg.activity.MainActivity;
import com.TalraVik.lyg.activity.NewDetailActivity;
import com.TalraVik.lyg.activity.NewsActivity;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.robolectric.Shadows;

import server.StandInServer.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** News (港城热点): Home's first page, the paged list behind 更多, and the detail. */
public class NewsTest extends AppTest {

    @Test
    public void readNewsPagedFromHomeAndOpenDetail() {
        // 25 news: more than one page of 20
        for (int i = 0; i < 20; i++) {
            JsonObject n = server.store.table("news").get(0).deepCopy();
            n.addProperty("id", String.valueOf(200 + i));
            n.addProperty("newsTitle", "港城新闻第" + (i + 6) + "条");
            server.store.table("news").add(n);
        }
        JsonObject first = server.store.table("news").get(0);

        MainActivity hub = start(MainActivity.class);
        ListView homeNews = hub.findViewById(R.id.recyclerView);
        await("Home's news", () -> homeNews.getAdapter() != null);
        assertEquals("Home shows the first 10", 10, homeNews.getAdapter().getCount());
        homeNews.performItemClick(null, 0, 0);
        Intent detailFromHome = Shadows.shadowOf(hub).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), detailFromHome.getComponent().getClassName());
        assertEquals(first.get("id").getAsString(), detailFromHome.getStringExtra("id"));

        hub.findViewById(R.id.tv_home_more).performClick();
        Intent more = Shadows.shadowOf(hub).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), more.getComponent().getClassName());
        NewsActivity news = start(NewsActivity.class, more);
        EasyRecyclerView list = news.findViewById(R.id.recyclerView);
        RecyclerView rv = list.getRecyclerView();
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) rv.getAdapter();
        await("the first page", () -> adapter.getCount() == 20);
        // scrolling to the end loads page 2
        await("the second page", () -> {
            rv.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getCount() == 25;
        });

        rv.scrollToPosition(0);
        await("the first row laid out", () -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = Shadows.shadowOf(news).getNextStartedActivity();
        assertEquals(first.get("id").getAsString(), detailIntent.getStringExtra("id"));

        NewDetailActivity detail = start(NewDetailActivity.class, detailIntent);
        await("the article", () -> shows(detail, first.get("newsTitle").getAsString()));
        assertTrue(shows(detail, first.get("publishTime").getAsString()));
        WebView web = detail.findViewById(R.id.web_des);
        assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("3路夜班车每晚21:00至23:30运营"));
    }

    @Test
    public void aFailedNextPageKeepsTheLoadedNews() {
        for (int i = 0; i < 20; i++) {
            JsonObject n = server.store.table("news").get(0).deepCopy();
            n.addProperty("id", String.valueOf(200 + i));
            server.store.table("news").add(n);
        }
        NewsActivity news = start(NewsActivity.class);
        RecyclerView rv = ((EasyRecyclerView) news.findViewById(R.id.recyclerView)).getRecyclerView();
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) rv.getAdapter();
        await("the first page", () -> adapter.getCount() == 20);
        boolean[] asked = {false};
        server.on("/wisdomportcity/app/conNews/News", q -> {
            asked[0] = true;
            return Reply.error(500, "服务器繁忙");
        });
        await("the next page asked", () -> {
            rv.scrollToPosition(adapter.getItemCount() - 1);
            return asked[0];
        });
        settle(500);
        assertEquals("the first page stays shown", View.VISIBLE, rv.getVisibility());
        assertEquals(20, adapter.getCount());
    }
}
