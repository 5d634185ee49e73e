/*
 * Drives the app's media screens under Robolectric against the test's local server and checks what
 * they show and send. Each test opens a screen, reaches the new-media pager's headline page (0) or
 * topic page (1) through page(), polls with waitFor until rows have loaded, then reads titles
 * through title, slide and firstOfList. Pointing WebApiHelper.server at port 1, where nothing
 * answers, makes later requests fail; the tests point it back at the server's own port to recover.
 * The collection tests check the result both on screen and in the server's state.
 */
package com.pelbelor.findlawyer;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.findlawyer.activity.HumorActivity;
import com.pelbelor.findlawyer.activity.LawCommonActivity;
import com.pelbelor.findlawyer.activity.MediumWebActivity;
import com.pelbelor.findlawyer.activity.MyCollectionActivity;
import com.pelbelor.findlawyer.activity.QingYuFaAvtivity;
import com.pelbelor.findlawyer.fragment.NewMediumFragment;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.widget.PullDownListView;
import com.pelbelor.findlawyer.widget.ViewFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Headlines, topics and their three channels, the article screen, my collection. */
public class MediaTest extends AppTest {

    @Test
    public void headlinesShowCarouselAndListPullUpAddsTheNextPageAndARowOpensItsArticle() {
        MainActivity main = open(MainActivity.class, null);
        View tou = page(main, 0);
        ViewGroup rows = tou.findViewById(R.id.law_common_content_layout);
        // Rows arrive asynchronously, so the test polls until the first page's 20 rows are present
        // before reading any of them.
        waitFor(() -> rows.getChildCount() == 20);
        assertEquals("民法典婚姻家庭编要点解读", title(rows.getChildAt(0)));
        // The carousel's selected slide and the first list row show the same article here.
        assertEquals("民法典婚姻家庭编要点解读", slide(tou));
        // The false flag is the pull-up that asks for the next page; rows grow from 20 to 24, so
        // the new last row sits at index 23.
        drag(tou.findViewById(R.id.scrollView), false);
        waitFor(() -> rows.getChildCount() == 24);
        assertEquals("法律援助的申请条件", title(rows.getChildAt(23)));
        rows.getChildAt(1).performClick();
        MediumWebActivity web = next(main, MediumWebActivity.class);
        // Opening row 1 loads that article's own URL in the article screen's WebView.
        assertEquals("http://127.0.0.1/article/102.html", shadowOf((WebView) web.findViewById(R.id.medium_webview)).getLastLoadedUrl());
    }

    @Test
    public void headlinesKeepTheirRowsPastTheLastPageOrWhenTheServerFailsRetryAFailedPageAndPullDownRestartsPaging() {
        MainActivity main = open(MainActivity.class, null);
        View tou = page(main, 0);
        ViewGroup rows = tou.findViewById(R.id.law_common_content_layout);
        PullToRefreshScrollView pull = tou.findViewById(R.id.scrollView);
        waitFor(() -> rows.getChildCount() == 20);
        // With the address pointing where nothing answers, this pull-up fails and must leave the
        // 20 rows as they were.
        WebApiHelper.server = "http://127.0.0.1:1";
        dragAndWait(pull, false);
        WebApiHelper.server = "http://127.0.0.1:" + server.port();
        // Pulling up again after the address is restored must fetch the page that failed, not skip
        // it: the count goes from 20 to 24.
        drag(pull, false);
        waitFor(() -> rows.getChildCount() == 24);
        // A further pull-up past the last page ends its refresh without adding or dropping rows.
        drag(pull, false);
        waitFor(() -> !pull.isRefreshing());
        assertEquals(24, rows.getChildCount());
        // The true flag is the pull-down, which restarts paging: the list goes back to the first
        // 20 rows.
        drag(pull, true);
        waitFor(() -> rows.getChildCount() == 20);
        drag(pull, false);
        waitFor(() -> rows.getChildCount() == 24);
        WebApiHelper.server = "http://127.0.0.1:1";
        // A failing pull-down must keep the 24 rows already shown rather than clearing them.
        drag(pull, true);
        waitFor(() -> !pull.isRefreshing());
        assertEquals(24, rows.getChildCount());
    }

    @Test
    public void topicsShowTheirListAndOpenTheThreeChannels() {
        MainActivity main = open(MainActivity.class, null);
        // The topic page is reached by clicking its tab before its view is looked up as pager page
        // 1.
        click(main, R.id.zhuanti_layout_id);
        View zt = page(main, 1);
        ViewGroup rows = zt.findViewById(R.id.law_common_content_layout);
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals("专题：消费者权益保护", title(rows.getChildAt(0)));
        assertEquals("专题：消费者权益保护", slide(zt));

        zt.findViewById(R.id.law_qingyufa_id).performClick();
        QingYuFaAvtivity qyf = next(main, QingYuFaAvtivity.class);
        assertEquals("情与法：父亲的房子", firstOfList(qyf));
        assertEquals("情与法：父亲的房子", slide(qyf.getWindow().getDecorView()));

        zt.findViewById(R.id.law_humor_id).performClick();
        HumorActivity humor = next(main, HumorActivity.class);
        assertEquals("段子：律师的时薪", firstOfList(humor));
        assertEquals("段子：律师的时薪", slide(humor.getWindow().getDecorView()));

        zt.findViewById(R.id.law_common_id).performClick();
        LawCommonActivity law = next(main, LawCommonActivity.class);
        ViewGroup lawRows = law.findViewById(R.id.law_common_content_layout);
        waitFor(() -> lawRows.getChildCount() == 4);
        // Rows on this screen show their title in item_lawcommon_title_id, not head_item_title_id,
        // so title() cannot read them.
        assertEquals("普法：什么是正当防卫", ((TextView) lawRows.getChildAt(0).findViewById(R.id.item_lawcommon_title_id)).getText().toString());
        assertEquals("普法：什么是正当防卫", slide(law.getWindow().getDecorView()));
        // The header shows the daily item, with its title and its read count.
        assertEquals("每日一签：诚信是最好的契约", text(law, R.id.head_item_title_id));
        assertEquals("阅读 368", text(law, R.id.head_item_content_id));
        click(law, R.id.everyday_layout_id);
        MediumWebActivity web = next(law, MediumWebActivity.class);
        // The daily item opens its own article, 601.
        assertEquals("http://127.0.0.1/article/601.html", shadowOf((WebView) web.findViewById(R.id.medium_webview)).getLastLoadedUrl());
    }

    @Test
    public void channelsCloseTheirSpinnerOnAnEmptyListOrAFailure() {
        // The qyf channel is emptied so that the 情与法 screen gets an empty list; its loading dialog
        // must still be closed.
        server.state.articles.get("qyf").clear();
        open(QingYuFaAvtivity.class, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // This time the request fails instead, and the humor screen must close its dialog as well.
        WebApiHelper.server = "http://127.0.0.1:1";
        open(HumorActivity.class, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anArticleCollectedFromTheCarouselShowsInMyCollectionWhereManagingTickingAndDeletingRemovesIt() {
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class, null);
        // Reading the slide waits until the carousel has a selected view, which the next line
        // clicks.
        assertEquals("民法典婚姻家庭编要点解读", slide(page(main, 0)));
        ((ViewFlow) page(main, 0).findViewById(R.id.pager)).getSelectedView().performClick();
        MediumWebActivity web = next(main, MediumWebActivity.class);
        assertEquals("http://127.0.0.1/article/101.html", shadowOf((WebView) web.findViewById(R.id.medium_webview)).getLastLoadedUrl());
        click(web, R.id.medium_collect_id);
        assertEquals("收藏成功", toast());
        // After a successful collect, the button reads 已收藏.
        assertEquals("已收藏", text(web, R.id.medium_collect_id));

        click(main, R.id.botom_user);
        click(main, R.id.pc_mycollection_id);
        MyCollectionActivity mine = next(main, MyCollectionActivity.class);
        ListView list = mine.findViewById(R.id.collectionlist);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("民法典婚姻家庭编要点解读", title(list.getChildAt(0)));
        // The first click enters managing mode: the button turns into 删除 and the tick count starts
        // at 0.
        click(mine, R.id.management_id);
        assertEquals("删除", text(mine, R.id.management_id));
        assertEquals("已选中0项", text(mine, R.id.tv));
        View row = list.getChildAt(0);
        // An item click ticks that row's checkbox and raises the count to 1.
        list.performItemClick(row, 0, 0);
        assertTrue(((CheckBox) row.findViewById(R.id.item_cb)).isChecked());
        assertEquals("已选中1项", text(mine, R.id.tv));
        // Clicking 删除 removes the ticked row from the list and returns the button to 管理.
        click(mine, R.id.management_id);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("管理", text(mine, R.id.management_id));
        // The server deletes the collection asynchronously, so the test polls its state until it
        // is empty.
        waitFor(() -> server.state.collections.isEmpty());
    }

    @Test
    public void collectingNeedsALogin() {
        MainActivity main = open(MainActivity.class, null);
        ViewGroup rows = page(main, 0).findViewById(R.id.law_common_content_layout);
        waitFor(() -> rows.getChildCount() == 20);
        rows.getChildAt(0).performClick();
        MediumWebActivity web = next(main, MediumWebActivity.class);
        click(web, R.id.medium_collect_id);
        // Without a login, collecting only shows 请先登录 and stores nothing on the server.
        assertEquals("请先登录", toast());
        assertTrue(server.state.collections.isEmpty());
    }

    /** The view of the new media pager's page i (0 headlines, 1 topics). */
    private static View page(MainActivity main, int i) {
        // The pager fragment is found by its tag, fragment1, and the page's view comes from its
        // fragments list.
        return ((NewMediumFragment) main.getSupportFragmentManager().findFragmentByTag("fragment1")).fragments.get(i).getView();
    }

    private static String title(View row) {
        // Reads head_item_title_id, the id used by headline, topic and collection rows and by the
        // rows of the qyf and humor channel lists.
        return ((TextView) row.findViewById(R.id.head_item_title_id)).getText().toString();
    }

    /** The title on the carousel's current slide. */
    private static String slide(View screen) {
        ViewFlow flow = screen.findViewById(R.id.pager);
        // The carousel gets a selected view only after its data loads, so the test polls for it
        // first.
        waitFor(() -> flow.getSelectedView() != null);
        return ((TextView) flow.getSelectedView().findViewById(R.id.top_img_text)).getText().toString();
    }

    private static String firstOfList(android.app.Activity a) {
        // The title is read from the inner ListView, the PullDownListView's mListView field.
        ListView list = ((PullDownListView) a.findViewById(R.id.pull_alarml_content)).mListView;
        // Polls until at least one row is laid out, since the list loads asynchronously.
        waitFor(() -> list.getChildCount() > 0);
        return title(list.getChildAt(0));
    }
}
