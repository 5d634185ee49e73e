/*
 * Tests the forum tab, question search, the asking screen and the question screen, against the
 * ApiServer from AppTest. Questions are seeded straight into server.state.questions by seed; forum
 * then builds a new MainActivity, switches it to the forum tab, waits until modules and rows have
 * arrived and stores the screen in main, from which next picks up the screens it starts. uid keeps
 * titles and search words unique because the local database, and so the search history, outlives a
 * single test. Results from other activities (gallery, crop, lawyer choice) are fed back by hand
 * through receiveResult.
 */
package com.pelbelor.findlawyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.TableUtils;
import com.pelbelor.findlawyer.activity.AddIssueActivity;
import com.pelbelor.findlawyer.activity.AllSectionsActivity;
import com.pelbelor.findlawyer.activity.InsideLetterActivity;
import com.pelbelor.findlawyer.activity.IssueDetailsActivity;
import com.pelbelor.findlawyer.activity.LoginActivity;
import com.pelbelor.findlawyer.activity.SearchIssueActivity;
import com.pelbelor.findlawyer.activity.SearchIssueResultActivity;
import com.pelbelor.findlawyer.activity.SelecteLawyerActivity;
import com.pelbelor.findlawyer.db.DatabaseHelper;
import com.pelbelor.findlawyer.db.entity.SearchHistorical;
import com.pelbelor.findlawyer.utils.Constants;
import com.pelbelor.findlawyer.webapi.WebApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum tab, question search, asking a question and the question screen. */
public class ForumTest extends AppTest {
    /**
     * Replaced by every call to forum, including the one inside details, so next(main, …) always
     * looks at the most recently built main screen.
     */
    private MainActivity main;

    @Test
    public void forumListsNewestFirstReloadsOnEitherPullAndMarksMessages() {
        ApiServer.Question old = seed("1", "旧问题" + uid());
        View forum = forum();
        // The seeded question is the first row once the forum has loaded.
        assertEquals(old.title, rowTitles(forum).get(0));
        ApiServer.Question added = seed("2", "新问题" + uid());
        // The second question was added after the list loaded, so it only shows up after a
        // pull-down reload.
        pullDown(forum.findViewById(R.id.main_pull_refresh_view));
        waitFor(() -> rowTitles(forum).get(0).equals(added.title));
        assertEquals(old.title, rowTitles(forum).get(1));
        // After the reload, the list holds every question on the server.
        assertEquals(rowTitles(forum).size(), server.state.questions.size());
        // A pull-up at the bottom asks for the next page; with nothing more on the server, the row
        // count must stay the same.
        dragAndWait(forum.findViewById(R.id.main_pull_refresh_view), false);
        assertEquals(rowTitles(forum).size(), server.state.questions.size());

        rows(forum).getChildAt(0).performClick();
        // The first row is the newest question, so it opens that question's screen.
        assertEquals(added.title, text(next(main, IssueDetailsActivity.class), R.id.issue_title_id));
        forum.findViewById(R.id.forum_message_layout).performClick();
        next(main, InsideLetterActivity.class);
        View dot = forum.findViewById(R.id.forum_message_img_id);
        // Opening the inside letters leaves the message dot hidden; the ISSUE_UPDATE_MESSAGE_SHOW
        // broadcast must make it visible again.
        assertEquals(View.GONE, dot.getVisibility());
        main.sendBroadcast(new Intent(Constants.ISSUE_UPDATE_MESSAGE_SHOW));
        settle();
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void moduleShortcutAndAllSectionsListOnlyThatModule() {
        ApiServer.Question family = seed("1", "家事" + uid());
        ApiServer.Question house = seed("3", "房屋" + uid());
        View forum = forum();
        // The shortcut's label comes from the server's module list, which forum waits for.
        assertEquals("婚姻家庭", text(forum, R.id.bottom_fzlt_text));
        forum.findViewById(R.id.forum_marriagefamily_layout).performClick();
        SearchIssueResultActivity byShortcut = next(main, SearchIssueResultActivity.class);
        assertEquals("婚姻家庭", text(byShortcut, R.id.hdr_text_search));
        // Only the question in module 1 may be listed; the one in module 3 is left out.
        assertEquals(family.title, only(rowTitles(byShortcut.getWindow().getDecorView())));

        forum.findViewById(R.id.forum_more_layout).performClick();
        AllSectionsActivity all = next(main, AllSectionsActivity.class);
        AdapterView<?> grid = all.findViewById(R.id.allsections_item_id);
        assertEquals(9, grid.getAdapter().getCount());
        // The third cell is module 3, the module of the seeded house question.
        View cell = grid.getChildAt(2);
        assertEquals("房产纠纷", text(cell, R.id.name_id));
        cell.performClick();
        SearchIssueResultActivity byModule = next(all, SearchIssueResultActivity.class);
        assertEquals(house.title, only(rowTitles(byModule.getWindow().getDecorView())));
    }

    @Test
    public void searchKeepsHistoryOpensTheQuestionAndClearEmptiesIt() {
        String word = "检索" + uid(), none = "无此" + uid();
        ApiServer.Question q = seed("5", word + "的问题");
        forum().findViewById(R.id.forum_search_img_id).performClick();
        SearchIssueActivity search = next(main, SearchIssueActivity.class);
        // The hot labels come from the same nine modules as the all-sections grid.
        assertEquals(9, ((AdapterView<?>) search.findViewById(R.id.grid_search_hotlabels)).getAdapter().getCount());
        SearchIssueResultActivity result = search(search, word);
        rows(result.getWindow().getDecorView()).getChildAt(0).performClick();
        assertEquals(q.title, text(next(result, IssueDetailsActivity.class), R.id.issue_title_id));
        SearchIssueResultActivity empty = search(search, none);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_search_content).getVisibility());
        assertEquals(0, rows(empty.getWindow().getDecorView()).getChildCount());
        // History is written in the background, so the test polls until both searched words are in
        // it.
        waitFor(() -> history(search).containsAll(Arrays.asList(word, none)));

        // A new screen reads the history back from the database, so these checks cover what was
        // stored, not what the earlier screen kept.
        SearchIssueActivity again = open(SearchIssueActivity.class, new Intent());
        AdapterView<?> lv = again.findViewById(R.id.lv_search);
        // The history row is found by its index among the history texts, because older runs leave
        // other entries too.
        lv.getAdapter().getView(history(again).indexOf(word), null, lv).performClick();
        assertEquals(word, text(next(again, SearchIssueResultActivity.class), R.id.hdr_text_search));
        click(again, R.id.search_clear_historical_id);
        assertEquals(0, lv.getAdapter().getCount());
        // A freshly opened screen must no longer list the cleared word, so clearing reached the
        // database.
        assertFalse(history(open(SearchIssueActivity.class, new Intent())).contains(word));

        PullToRefreshScrollView pull = empty.findViewById(R.id.main_pull_refresh_view);
        dragAndWait(pull, true);
        WebApiHelper.server = "http://127.0.0.1:1";
        // Reloading with the server on port 1 fails, and the failure shows the network toast.
        dragAndWait(pull, true);
        assertEquals("网络故障，请您稍后再试", toast());
    }

    @Test
    public void askRefusesTitleContentModuleInOrderThenSendsWithPictureAndLawyer() {
        loginAs("13900000002");
        View forum = forum();
        forum.findViewById(R.id.forum_add_layout).performClick();
        AddIssueActivity add = next(main, AddIssueActivity.class);
        // The asking screen shows the module dialog as soon as it opens; back closes it without
        // choosing a module.
        Dialog modules = ShadowDialog.getLatestDialog();
        assertTrue(modules.isShowing());
        modules.onBackPressed();
        assertFalse(modules.isShowing());
        // Sending checks the title, then the content, then the module, and reports only the first
        // thing missing.
        click(add, R.id.issue_add_ok);
        assertEquals("请输入标题", toast());
        String title = "提问" + uid();
        ((EditText) add.findViewById(R.id.issue_add_title_id)).setText(title);
        click(add, R.id.issue_add_ok);
        assertEquals("请输入问题内容", toast());
        ((EditText) add.findViewById(R.id.issue_add_content_id)).setText("房子漏水，邻居不肯修");
        click(add, R.id.issue_add_ok);
        assertEquals("请先选择问题所属模块！", toast());
        // A missing module reopens the module dialog.
        assertTrue(modules.isShowing());
        // Choosing this module sets category 3, which the server check below expects.
        withText(modules.getWindow().getDecorView(), "房产纠纷").performClick();
        assertFalse(modules.isShowing());

        EditText lawyer = add.findViewById(R.id.hdr_text_search);
        lawyer.setText("陈");
        lawyer.requestFocus();
        shadowOf(add).setCurrentFocus(lawyer); // Robolectric reports no focus by itself
        // The search action on the lawyer field starts the lawyer picker.
        lawyer.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // peek leaves the intent queued, so next can still open the picker; the peeked intent is
        // kept to send the picker's result back to the request that started it.
        Intent asked = shadowOf(add).peekNextStartedActivity();
        SelecteLawyerActivity select = next(add, SelecteLawyerActivity.class);
        AdapterView<?> list = select.findViewById(R.id.listViews);
        assertEquals("陈伟", text(list.getChildAt(0), R.id.text_view_id));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric does not hand a finished activity's result back to its caller, so the
        // picker's result code and intent are passed on by hand.
        shadowOf(add).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("陈伟", lawyer.getText().toString());

        addPicture(add);
        click(add, R.id.issue_add_ok);
        IssueDetailsActivity details = next(add, IssueDetailsActivity.class);
        ApiServer.Question sent = server.state.questions.get(server.state.questions.size() - 1);
        // One assertion checks the title, the asker's phone, category 3, the chosen lawyer's name
        // and one uploaded picture, all as received by the server.
        assertEquals(title + "|13900000002|3|陈伟|1", sent.title + "|" + sent.userPhone + "|" + sent.category_id
                + "|" + sent.trueName + "|" + sent.img.size());
        assertEquals(title, text(details, R.id.issue_title_id));
        // The new question's screen shows the one picture.
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.issue_add_layout)).getChildCount());
    }

    @Test
    public void askHoldsAtMostFourPicturesDeletesOneAndCropsNoCancelledShot() {
        loginAs("13900000002");
        forum().findViewById(R.id.forum_add_layout).performClick();
        AddIssueActivity add = next(main, AddIssueActivity.class);
        ViewGroup pictures = add.findViewById(R.id.issue_add_layout);
        click(add, R.id.issue_add_img_id);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        // A cancelled shot must not lead to a crop: after the cancelled result, no further
        // activity may have been started.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(add).getNextStartedActivity());
        for (int i = 0; i < 4; i++) {
            addPicture(add);
        }
        click(add, R.id.issue_add_img_id);
        // A fifth picture is refused with a toast while four are held.
        assertEquals("最多只能选择四张照片！", toast());
        pictures.getChildAt(1).findViewById(R.id.image_delete_picture).performClick();
        // The counts go 5, 4, 5, so the layout holds one child besides the pictures; deleting one
        // frees a place for another.
        assertEquals(4, pictures.getChildCount());
        addPicture(add);
        assertEquals(5, pictures.getChildCount());
    }

    @Test
    public void questionFollowsLikesOnceCommentsAndReplies() {
        ApiServer.Question q = seed("2", "医疗" + uid());
        // The picture address points to port 1, so the picture can't load; the browser must still
        // open with one page.
        q.img.add("http://127.0.0.1:1/pic/none");
        loginAs("13900000003");
        IssueDetailsActivity d = details(q);
        assertEquals(q.content, text(d, R.id.issue_content_id));
        d.findViewById(R.id.issue_add_layout).findViewById(R.id.item_img).performClick();
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.pager)).getAdapter().getCount());

        assertEquals("关注", text(d, R.id.issue_guanzhu_btn_id));
        click(d, R.id.issue_guanzhu_btn_id);
        assertEquals("已关注", text(d, R.id.issue_guanzhu_btn_id));
        // Following adds one follow on the server, and following again removes it.
        assertEquals(1, server.state.topicFollows.size());
        click(d, R.id.issue_guanzhu_btn_id);
        assertEquals("关注", text(d, R.id.issue_guanzhu_btn_id));
        assertEquals(0, server.state.topicFollows.size());

        click(d, R.id.issue_zan_id);
        click(d, R.id.issue_zan_id);
        // A second like on the same screen does not count again.
        assertEquals("1", text(d, R.id.issue_zannum_id));
        // A new question screen from the forum likes once more, and the server count must still be
        // 1.
        click(details(q), R.id.issue_zan_id);
        assertEquals(1, q.diggtop);

        String comment = "评论" + uid(), reply = "回复" + uid();
        click(d, R.id.issue_pinglun_btn_id);
        // An empty comment is rejected with the comment-failed toast.
        send("");
        assertEquals("评论失败，请重新尝试！", toast());
        click(d, R.id.issue_pinglun_btn_id);
        send(comment);
        assertEquals("评论成功！", toast());
        ViewGroup comments = d.findViewById(R.id.law_common_content_layout);
        assertEquals(comment, text(comments.getChildAt(0), R.id.issue_content_id));
        // Reply uses the comment row's own reply button and the same dialog as commenting.
        comments.getChildAt(0).findViewById(R.id.issue_comment_pl_id).performClick();
        send(reply);
        waitFor(() -> withText(comments, reply) != null);
        // The reply adds no row of its own; it is shown inside the comment's row, under
        // law_common_layout.
        assertEquals(1, comments.getChildCount());
        assertTrue(withText(comments.getChildAt(0).findViewById(R.id.law_common_layout), reply) != null);
        // The comment count includes the reply: one comment plus one reply gives 2.
        assertEquals("2", text(d, R.id.issue_plnum_id));
        // The server records two notices, one from the comment and one from the reply.
        assertEquals(2, server.state.notices.size());
    }

    @Test
    public void questionScreenClosesItsSpinnerWhenTheQuestionIsGoneOrTheServerFails() {
        // "gone" is an id the server does not have; the loading dialog must still close.
        open(IssueDetailsActivity.class, new Intent().putExtra("id", "gone"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        WebApiHelper.server = "http://127.0.0.1:1";
        // On port 1 the request fails outright; the dialog closes and the network toast shows.
        open(IssueDetailsActivity.class, new Intent().putExtra("id", "gone"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络故障，请您稍后再试", toast());
    }

    @Test
    public void likingWorksAfterAnUpgradeFromTheFirstDatabaseVersion() throws Exception {
        ApiServer.Question q = seed("2", "升级" + uid());
        DatabaseHelper live = DatabaseHelper.getHelper();
        // OpenHelperManager counts the users of the helper, and each release lowers the count by
        // one, so releasing until isOpen is false makes sure the database file is really closed
        // before it is deleted.
        while (live.isOpen()) {
            OpenHelperManager.releaseHelper();
        }
        File file = new File(Constants.PATH_BASE + "findlawyerss.db");
        // The journal, WAL and shared-memory files go too, so no leftover state mixes with the new
        // file.
        for (String suffix : new String[]{"", "-journal", "-wal", "-shm"}) {
            new File(file.getPath() + suffix).delete();
        }
        // The version-1 file holds only the SearchHistorical table; liking then succeeds only if
        // the upgrade from version 1 leaves the database usable for it.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        TableUtils.createTable(new AndroidConnectionSource(v1), SearchHistorical.class);
        v1.setVersion(1);
        v1.close();
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
        IssueDetailsActivity d = details(q);
        click(d, R.id.issue_zan_id);
        assertEquals("1", text(d, R.id.issue_zannum_id));
    }

    @Test
    public void loggedOutUserIsSentToLoginAndCannotFollowOrComment() {
        ApiServer.Question q = seed("4", "专利" + uid());
        forum().findViewById(R.id.forum_add_layout).performClick();
        // Asking while logged out shows the login toast and starts LoginActivity.
        assertEquals("请先登录！！", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        IssueDetailsActivity d = details(q);
        click(d, R.id.issue_guanzhu_btn_id);
        assertEquals("请先登录", toast());
        // The refused follow must not reach the server.
        assertEquals(0, server.state.topicFollows.size());
        // Clearing the toasts ensures that the next check reads the comment button's own toast and
        // not the follow button's.
        ShadowToast.reset();
        click(d, R.id.issue_pinglun_btn_id);
        assertEquals("请先登录", toast());
    }

    // ---- helpers ----

    private static long last;

    /** A text never used before, also across runs (the local database outlives a test). */
    private static String uid() {
        // Strictly increasing even when two calls fall in the same millisecond, and never below
        // the clock: if last is 1000 and the clock reads 1000, the result is 1001, written in base
        // 36 as "rt".
        last = Math.max(last + 1, System.currentTimeMillis());
        return Long.toString(last, 36);
    }

    private ApiServer.Question seed(String module, String title) {
        ApiServer.Question q = new ApiServer.Question();
        // The id comes from uid as well, so it can't clash with questions from earlier tests or
        // runs.
        q.id = "t" + uid();
        q.userPhone = "13900000001";
        q.category_id = module;
        q.title = title;
        q.content = title + "，请律师解答";
        q.addtime = "2026-01-01 10:00";
        // Adds the question while holding the lock on server.state, so the add doesn't interleave
        // with other code synchronizing on it.
        synchronized (server.state) {
            server.state.questions.add(q);
        }
        return q;
    }

    /** The main screen on its 论坛 tab, once the modules and the hot list have come. */
    private View forum() {
        // A new MainActivity each call, so the forum loads the server's questions as they are now.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.botom_fzlt);
        View forum = main.getSupportFragmentManager().findFragmentByTag("fragment2").getView();
        // The module shortcut's label gets its tag once the modules have arrived; rows must be
        // present too, unless the server has no questions.
        waitFor(() -> forum.findViewById(R.id.bottom_fzlt_text).getTag() != null
                && (rows(forum).getChildCount() > 0 || server.state.questions.isEmpty()));
        // Screens started while loading are dropped, so later next calls see only what the test
        // itself opens.
        shadowOf(main).clearNextStartedActivities();
        return forum;
    }

    /** The question screen, opened from its row in the forum's hot list. */
    private IssueDetailsActivity details(ApiServer.Question q) {
        View forum = forum();
        // The question is found by its title among the rows; if it is missing, indexOf gives -1
        // and getChildAt returns null, so the click fails.
        rows(forum).getChildAt(rowTitles(forum).indexOf(q.title)).performClick();
        IssueDetailsActivity d = next(main, IssueDetailsActivity.class);
        // The question screen fills in after its request returns, so the test waits for the title.
        waitFor(() -> text(d, R.id.issue_title_id).equals(q.title));
        return d;
    }

    private static ViewGroup rows(View screen) {
        return screen.findViewById(R.id.law_common_content_layout);
    }

    private static List<String> rowTitles(View screen) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows(screen).getChildCount(); i++) {
            titles.add(text(rows(screen).getChildAt(i), R.id.item_forum_title_id));
        }
        return titles;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String only(List<String> list) {
        assertEquals(1, list.size());
        return list.get(0);
    }

    private static List<String> history(SearchIssueActivity search) {
        List<String> texts = new ArrayList<>();
        AdapterView<?> lv = search.findViewById(R.id.lv_search);
        // A screen without an adapter yet gives an empty list instead of failing.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            // Each history row view is a TextView, so its text is the search word.
            texts.add(((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString());
        }
        return texts;
    }

    private static SearchIssueResultActivity search(SearchIssueActivity search, String text) {
        ((EditText) search.findViewById(R.id.hdr_text_search)).setText(text);
        click(search, R.id.search_btn_layout);
        return next(search, SearchIssueResultActivity.class);
    }

    /** The first view under root showing exactly that text, or null. */
    private static View withText(View root, String text) {
        // Depth-first in child order, so the first match is the topmost and earliest in the tree.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Types into the open comment dialog and sends. */
    private static void send(String text) {
        // The latest dialog is the comment dialog that the preceding click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hdr_text_search)).setText(text);
        dialog.findViewById(R.id.input_pl_id).performClick();
        settle();
    }

    /** Adds a picture as a user does: + → 相册 → a picked image → its crop, fed back as results. */
    private static void addPicture(AddIssueActivity add) {
        click(add, R.id.issue_add_img_id);
        // The picture dialog's gallery entry is chosen; the camera entry is used only in the
        // cancelled-shot test.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        // The gallery result carries a content Uri, after which the screen must start a crop.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        Intent crop = shadowOf(add).getNextStartedActivity();
        // The crop result brings the image as a 150x150 bitmap in the "data" extra.
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pullDown(View v) {
        // Unlike gesture in AppTest, no scrolling and no view height are used: the finger starts
        // at y=5 and moves from 25 to 1205 in steps of 40, 30 moves in all, far enough to pass any
        // pull threshold.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 25; y <= 1205; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1205, 0));
    }
}
