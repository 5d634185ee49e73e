/*
 * Exercises the lawyer-finding flows against the test server that AppTest holds in server. Each
 * test checks both what the screens show and what the server recorded in server.state. Most tests
 * start from the main screen's lawyer tab through the helpers at the end, which chain:
 * searchScreen builds on findLawyerTab, search and lawyer build on searchScreen, and names, rows
 * and text read result rows by view id. Tests that act for a user call loginAs first, because the
 * logged-out screens answer with a login prompt instead.
 */
package com.pelbelor.findlawyer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbelor.findlawyer.activity.AddIssueActivity;
import com.pelbelor.findlawyer.activity.CommentLawyerActivity;
import com.pelbelor.findlawyer.activity.ImActivity;
import com.pelbelor.findlawyer.activity.LawyerDetailsActivity;
import com.pelbelor.findlawyer.activity.LoginActivity;
import com.pelbelor.findlawyer.activity.SearchLawyerActivity;
import com.pelbelor.findlawyer.activity.SearchLawyerResultActivity;
import com.pelbelor.findlawyer.webapi.WebApiHelper;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding lawyers (modules, search, filters, paging, calls) and the lawyer screen. */
public class LawyerTest extends AppTest {

    @Test
    public void moduleTileListsThatModulesLawyers() {
        MainActivity main = findLawyerTab();
        AdapterView<?> grid = tab(main).findViewById(R.id.grid_search_hotlabels);
        // Position 0 of the hot-label grid is the module whose title the result screen then shows.
        row(grid, 0).performClick();
        SearchLawyerResultActivity result = next(main, SearchLawyerResultActivity.class);
        assertEquals("婚姻家庭", text(result, R.id.search_title));
        // Names come back in the order the result screen lays out its rows.
        assertEquals(Arrays.asList("张明", "杨帆", "郭蕾", "林娜", "谢芳"), names(result));
        View zhang = rows(result).getChildAt(0);
        assertEquals(4.5f, ((RatingBar) zhang.findViewById(R.id.item_search_lawyer_ratingbar_id)).getRating(), 0);
        assertEquals("北京", text(zhang, R.id.item_search_lawyer_dizhi_id1));
        assertEquals("东城区", text(zhang, R.id.item_search_lawyer_dizhi_id2));
        ViewGroup domains = zhang.findViewById(R.id.item_search_lawyer_gooddat_id1);
        // Child 1 of the domain strip is the lawyer's second listed domain.
        assertEquals("债权债务", text(domains.getChildAt(1), R.id.item_search_lawyer_fenlei_id));
    }

    @Test
    public void searchSavesHistoryAndListsMatches() {
        SearchLawyerActivity search = searchScreen();
        // The history is cleared first, so after the search it holds only this query.
        click(search, R.id.search_clear_historical_id);
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_search)).getAdapter().getCount());
        SearchLawyerResultActivity result = search(search, "知识产权");
        assertEquals(Arrays.asList("赵丽", "吴昊", "高翔"), names(result));
        // A fresh search screen is opened so the history is read as that screen loads it, after
        // the search has saved its query.
        AdapterView<?> history = searchScreen().findViewById(R.id.lv_search);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("知识产权", ((TextView) row(history, 0)).getText().toString());
    }

    @Test
    public void blankKeyboardSearchListsEveryoneAndSavesNothing() {
        SearchLawyerActivity search = searchScreen();
        click(search, R.id.search_clear_historical_id);
        EditText box = search.findViewById(R.id.hdr_text_search);
        shadowOf(search).setCurrentFocus(box);
        // Fires the keyboard's search action on an empty box, the path that search() with its
        // button click doesn't cover.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // 20 rows is a full first page; the paging test starts from the same count.
        assertEquals(20, names(next(search, SearchLawyerResultActivity.class)).size());
        // After a blank search the history list has no adapter at all rather than an empty one, so
        // null is checked instead of a zero count.
        assertNull(((ListView) searchScreen().findViewById(R.id.lv_search)).getAdapter());
    }

    @Test
    public void pullUpAddsTheNextPagePullDownReloadsAndAFailureEndsThePull() {
        SearchLawyerActivity search = searchScreen();
        SearchLawyerResultActivity result = search(search, "");
        assertEquals(20, names(result).size());
        // Pull-up appends the next page: 20 plus 4 makes 24, and index 23 is the last lawyer.
        pull(result, true);
        assertEquals(24, names(result).size());
        assertEquals("谢芳", names(result).get(23));
        // A second pull-up past the end adds nothing and leaves 24.
        pull(result, true);
        assertEquals(24, names(result).size());
        // Pull-down reloads from the first page, dropping back to 20.
        pull(result, false);
        assertEquals(20, names(result).size());
        pull(result, true);
        assertEquals(24, names(result).size());
        // With the API base pointed at an address whose requests fail, the list must keep its 24
        // rows and the pull must end with the network-error toast.
        WebApiHelper.server = "http://127.0.0.1:1";
        dragAndWait(result.findViewById(R.id.main_pull_refresh_view), true);
        assertEquals("网络故障，请您稍后再试", toast());
        assertEquals(24, names(result).size());
    }

    @Test
    public void moduleTabAndRegionTabNarrowTheList() {
        SearchLawyerResultActivity result = search(searchScreen(), "");
        // Tab 1 is the module filter; openTab returns its drop-down panel.
        AdapterView<?> modules = (AdapterView<?>) openTab(result, 1).findViewById(R.id.listView);
        // Row 7 is the module that becomes the tab's title below.
        row(modules, 7).performClick();
        settle();
        assertEquals("合同纠纷", tabTitle(result, 1));
        assertEquals(Arrays.asList("李静", "赵丽", "黄磊", "朱婷", "罗斌"), names(result));
        // Province 1 with city -1 picks the province alone. The list narrows within the module
        // already chosen, so one lawyer remains.
        pickRegion(result, 1, -1);
        assertEquals("上海", tabTitle(result, 0));
        assertEquals(Arrays.asList("黄磊"), names(result));
        // Province 3, city 0 matches none of the module's lawyers, so the list empties while the
        // title still changes.
        pickRegion(result, 3, 0);
        assertEquals("杭州", tabTitle(result, 0));
        assertEquals(0, names(result).size());
    }

    @Test
    public void phoneIconAsksForLoginElseDialsAndReportsTheCall() {
        SearchLawyerResultActivity result = search(searchScreen(), "张明");
        // The phone icon on the first row, the only match for the name.
        View phone = rows(result).getChildAt(0).findViewById(R.id.item_search_lawyer_phone_id);
        phone.performClick();
        assertEquals("请先登录", toast());
        // Logged out, the tap starts no activity at all; it only shows the toast.
        assertNull(shadowOf(result).getNextStartedActivity());
        loginAs("13811110000");
        // The same row view is clicked again after login, so the login state is read at click
        // time, not when the row was built.
        phone.performClick();
        settle();
        Intent call = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
        // Exactly one call record pairs the caller with the lawyer's number.
        assertEquals(1, server.state.calls.size());
        assertEquals("13811110000", server.state.calls.get(0).user);
        assertEquals("13900000001", server.state.calls.get(0).target);
    }

    @Test
    public void lawyerScreenShowsProfileAndAssessingReloadsTheList() {
        loginAs("13811110000");
        LawyerDetailsActivity lawyer = lawyer("赵丽");
        assertEquals("赵丽律师", text(lawyer, R.id.lawyer_detail_title));
        assertEquals("北京知衡律师事务所", text(lawyer, R.id.lawyer_detail_office_id));
        assertEquals("专利、商标与著作权诉讼。", text(lawyer, R.id.lawyer_detail_content_id));
        // A lawyer nobody follows or has rated shows a count of 0 and an empty assessment list.
        assertEquals("0", text(lawyer, R.id.lawyer_detail_guanzhunum_id));
        assertEquals(3, ((ViewGroup) lawyer.findViewById(R.id.lawyer_detail_goodat_id)).getChildCount());
        ViewGroup assessments = lawyer.findViewById(R.id.law_common_content_layout);
        assertEquals(0, assessments.getChildCount());

        click(lawyer, R.id.lawyer_detail_pl_id);
        // Peeked, not taken, so next can still consume this intent and it can later be passed back
        // as the request in receiveResult.
        Intent asked = shadowOf(lawyer).peekNextStartedActivity();
        CommentLawyerActivity comment = next(lawyer, CommentLawyerActivity.class);
        ((RatingBar) comment.findViewById(R.id.comment_lawyer_rating)).setRating(3);
        ((RatingBar) comment.findViewById(R.id.comment_lawyer_rating_sudu)).setRating(4);
        ((RatingBar) comment.findViewById(R.id.comment_lawyer_rating_taidu)).setRating(5);
        ((RatingBar) comment.findViewById(R.id.comment_lawyer_rating_zhuanye)).setRating(2);
        ((EditText) comment.findViewById(R.id.comment_lawyer_content)).setText("回复及时");
        click(comment, R.id.comment_lawyer_ok);
        assertEquals("评价成功！", toast());
        assertTrue(comment.isFinishing());
        // The comment screen's result is handed back to the lawyer screen by hand, and that
        // hand-back is what reloads the assessments.
        shadowOf(lawyer).receiveResult(asked, shadowOf(comment).getResultCode(), null);
        settle();
        assertEquals(1, assessments.getChildCount());
        assertEquals("回复及时", text(assessments.getChildAt(0), R.id.issue_content_id));
        // The row shows the overall rating, 3. The other three bars are stored on the server as
        // strings.
        assertEquals(3f, ((RatingBar) assessments.getChildAt(0).findViewById(R.id.item_search_lawyer_ratingbar_id)).getRating(), 0);
        ApiServer.Assess saved = server.state.assessments.get(0);
        // speed, attitude and special hold the bars set to 4, 5 and 2, in float-to-string form.
        assertEquals(Arrays.asList("4.0", "5.0", "2.0"), Arrays.asList(saved.speed, saved.attitude, saved.special));

        click(lawyer, R.id.lawyer_detail_tj_id);
        AddIssueActivity ask = next(lawyer, AddIssueActivity.class);
        // The ask screen opens with the lawyer's name already in its box.
        assertEquals("赵丽", text(ask, R.id.hdr_text_search));
    }

    @Test
    public void followRaisesTheCountAndUnfollowLowersIt() {
        loginAs("13811110000");
        LawyerDetailsActivity lawyer = lawyer("张明");
        assertEquals("点击关注", text(lawyer, R.id.lawyer_detail_attention_id));
        click(lawyer, R.id.lawyer_detail_attention_id);
        assertEquals("关注成功！", toast());
        // Reopened, so that the count is read as a fresh load reports it.
        lawyer = lawyer("张明");
        assertEquals("1", text(lawyer, R.id.lawyer_detail_guanzhunum_id));
        assertEquals("已关注", text(lawyer, R.id.lawyer_detail_attention_id));
        click(lawyer, R.id.lawyer_detail_attention_id);
        assertEquals("取消关注", toast());
        // Unfollowing flips the label back on the same screen, and the lower count is checked on
        // another fresh load.
        assertEquals("点击关注", text(lawyer, R.id.lawyer_detail_attention_id));
        assertEquals("0", text(lawyer("张明"), R.id.lawyer_detail_guanzhunum_id));
    }

    @Test
    public void onlineConsultOpensTheChatTitledWithTheLawyersName() {
        loginAs("13811110000");
        LawyerDetailsActivity lawyer = lawyer("黄磊");
        click(lawyer, R.id.lawyer_detail_zaixian_id);
        Intent chat = shadowOf(lawyer).getNextStartedActivity();
        // Resolving the intent checks which activity it reaches, however it names its target.
        assertEquals(ImActivity.class.getName(),
                lawyer.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        ImActivity im = open(ImActivity.class, chat);
        assertEquals("与黄磊律师的聊天", text(im, R.id.top_title_textsss));
    }

    @Test
    public void consultAndFollowBeforeTheLawyerIsKnownOpenANamelessChatAndFollowNobody() {
        loginAs("13811110000");
        // Opened with only a phone extra instead of through a search row.
        LawyerDetailsActivity lawyer = open(LawyerDetailsActivity.class, new Intent().putExtra("phone", "10000000000"));
        click(lawyer, R.id.lawyer_detail_attention_id);
        // The follow tap leaves no follow recorded on the server.
        assertTrue(server.state.lawyerFollows.isEmpty());
        click(lawyer, R.id.lawyer_detail_zaixian_id);
        ImActivity im = open(ImActivity.class, shadowOf(lawyer).getNextStartedActivity());
        // The name slot in the chat title stays empty.
        assertEquals("与律师的聊天", text(im, R.id.top_title_textsss));
    }

    @Test
    public void lawyerScreenActionsWithoutLoginAskForOne() {
        LawyerDetailsActivity lawyer = lawyer("张明");
        // Follow, assess and consult each show the prompt and start the login screen. next
        // consumes that start, so each pass checks only its own.
        for (int id : new int[]{R.id.lawyer_detail_attention_id, R.id.lawyer_detail_pl_id, R.id.lawyer_detail_zaixian_id}) {
            click(lawyer, id);
            assertEquals("请先登录", toast());
            next(lawyer, LoginActivity.class);
        }
        // Calling also prompts, but starts nothing, not even the login screen.
        click(lawyer, R.id.lawyer_detail_call_id);
        assertEquals("请先登录", toast());
        assertNull(shadowOf(lawyer).getNextStartedActivity());
        assertTrue(server.state.lawyerFollows.isEmpty());
    }

    // ---- helpers ----

    private MainActivity findLawyerTab() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.botom_zls);
        return main;
    }

    private static View tab(MainActivity main) {
        // The lawyer tab's body is the fragment tagged fragment4.
        return main.getSupportFragmentManager().findFragmentByTag("fragment4").getView();
    }

    private SearchLawyerActivity searchScreen() {
        MainActivity main = findLawyerTab();
        // The box on the tab is clicked like a button and leads to the separate search screen.
        tab(main).findViewById(R.id.hdr_text_search).performClick();
        return next(main, SearchLawyerActivity.class);
    }

    private static SearchLawyerResultActivity search(SearchLawyerActivity search, String q) {
        ((EditText) search.findViewById(R.id.hdr_text_search)).setText(q);
        click(search, R.id.search_btn_layout);
        return next(search, SearchLawyerResultActivity.class);
    }

    /** The lawyer's screen, opened from his row in the search for his name. */
    private LawyerDetailsActivity lawyer(String name) {
        SearchLawyerResultActivity result = search(searchScreen(), name);
        // The first row of the name search is taken as the lawyer.
        rows(result).getChildAt(0).performClick();
        return next(result, LawyerDetailsActivity.class);
    }

    private static ViewGroup rows(Activity result) {
        // The same id names the result rows and the profile's assessment list, so rows serves both
        // screens.
        return result.findViewById(R.id.law_common_content_layout);
    }

    private static List<String> names(Activity result) {
        List<String> out = new ArrayList<>();
        // Rows are read afresh on each call; no matches give an empty list.
        for (int i = 0; i < rows(result).getChildCount(); i++) {
            out.add(text(rows(result).getChildAt(i), R.id.item_search_lawyer_nickname_id));
        }
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row a list shows at the position. */
    private static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a new row. The result is a detached view, not
        // the one on screen, though its click handling still runs.
        return list.getAdapter().getView(position, null, list);
    }

    private static String tabTitle(Activity result, int i) {
        // Children of the tab strip in order: 0 is region, 1 is module.
        return ((TextView) ((ViewGroup) result.findViewById(R.id.expandtab_view)).getChildAt(i)).getText().toString();
    }

    /** Taps a filter tab; answers the panel it drops down. */
    private static View openTab(Activity result, int i) {
        ((ViewGroup) result.findViewById(R.id.expandtab_view)).getChildAt(i).performClick();
        settle();
        // The newest popup's content, so the tab's panel must be the last popup opened.
        return shadowOf(result.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks a province (and a city, unless -1) on the region wheel and confirms. */
    private static void pickRegion(Activity result, int province, int city) {
        View panel = openTab(result, 0);
        ViewGroup wheel = panel.findViewById(R.id.aw_location_selector_wheel);
        // The wheel's first list holds provinces, its second cities; the settle lets the city list
        // follow the chosen province.
        shadowOf((ListView) wheel.getChildAt(0)).performItemClick(province);
        settle();
        if (city >= 0) {
            shadowOf((ListView) wheel.getChildAt(1)).performItemClick(city);
        }
        // The choice applies only once confirmed.
        panel.findViewById(R.id.btn_confirm).performClick();
        settle();
    }

    /** Ends a pull gesture on the result list: up asks for the next page, down reloads. */
    @SuppressWarnings("unchecked")
    private static void pull(Activity result, boolean up) {
        PullToRefreshBase<ScrollView> view = result.findViewById(R.id.main_pull_refresh_view);
        try {
            // the listener the gesture ends in (the library has no public way to end a pull)
            Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2<ScrollView> l = (PullToRefreshBase.OnRefreshListener2<ScrollView>) f.get(view);
            // Calls the listener directly, with no touch events involved.
            if (up) l.onPullUpToRefresh(view); else l.onPullDownToRefresh(view);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field becomes a test failure.
            throw new AssertionError(e);
        }
        // Lets the page request finish before the caller counts rows.
        settle();
    }
}
