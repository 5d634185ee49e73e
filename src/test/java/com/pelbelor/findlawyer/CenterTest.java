/*
 * Drives the app's screens under Robolectric against the ApiServer started by AppTest, setting up
 * data either by writing server.state directly or by posting forms over HTTP through post, as a
 * second client would. Screens are reached the way a user reaches them: launch goes from the
 * splash to MainActivity, centre adds the personal-centre tab, and next opens whatever a screen
 * started last. Results are read back through tab (fragments by tag), rows (the texts of a list's
 * rows), toast and dialogWith (polls the shown dialogs). Three tests check TextUtil, CrashHandler
 * and DatabaseConfigUtil directly, without a screen.
 */
package com.pelbelor.findlawyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbelor.findlawyer.activity.ImActivity;
import com.pelbelor.findlawyer.activity.InsideLetterActivity;
import com.pelbelor.findlawyer.activity.IssueDetailsActivity;
import com.pelbelor.findlawyer.activity.LawyerDetailsActivity;
import com.pelbelor.findlawyer.activity.LoginActivity;
import com.pelbelor.findlawyer.activity.MyAttentionActivity;
import com.pelbelor.findlawyer.activity.MyProblemActivity;
import com.pelbelor.findlawyer.activity.SettingsActivity;
import com.pelbelor.findlawyer.activity.WelActivity;
import com.pelbelor.findlawyer.db.DatabaseConfigUtil;
import com.pelbelor.findlawyer.exception.CrashHandler;
import com.pelbelor.findlawyer.utils.Constants;
import com.pelbelor.findlawyer.utils.TextUtil;
import com.pelbelor.findlawyer.webapi.WebApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update offer at start, the personal centre, attention, problems, inside letters, settings, tools. */
public class CenterTest extends AppTest {
    /**
     * ME is the logged-in user in most tests; OTHER asks and comments as somebody else, so ME's
     * own lists and notices can be told apart from other people's.
     */
    private static final String ME = "13800000001", OTHER = "13800000002";

    @Test
    public void personalCentreAsksForLogin() throws Exception {
        MainActivity main = centre();
        // The base class logs out before each test, so every one of these three entries must
        // refuse. getNextStartedActivity removes the intent it returns, so each pass sees only the
        // screen its own click started.
        for (int id : new int[]{R.id.pc_mycollection_id, R.id.pc_myattention_id, R.id.pc_myproblem_id}) {
            click(main, id);
            assertEquals("请先登录", toast());
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myAttentionListsTheFollowedQuestionAndLawyerOneTabEach() throws Exception {
        loginAs(ME);
        // ask returns the id the server answers with, and that id is what ME follows; OTHER asks,
        // so this is not one of ME's own questions.
        post("/Uc/person_follow_topic", "user", ME, "id", ask(OTHER, "邻居占用车位怎么办"));
        post("/Uc/person_follow_lawyer", "user", ME, "id", "2");
        MainActivity main = centre();
        click(main, R.id.pc_myattention_id);
        MyAttentionActivity a = next(main, MyAttentionActivity.class);
        // The followed question shows on the first tab; the second tab is checked only after
        // switching to it.
        assertEquals(Arrays.asList("邻居占用车位怎么办"), rows(tab(a, "fragment1"), R.id.item_forum_title_id));
        click(a, R.id.attention_lawyer_layout_id);
        // Both fragments stay in the fragment manager; switching tabs only changes which one is
        // hidden.
        assertTrue(tab(a, "fragment1").isHidden() && !tab(a, "fragment2").isHidden());
        assertEquals(Arrays.asList("李静"), rows(tab(a, "fragment2"), R.id.item_search_lawyer_nickname_id));
        ((ViewGroup) tab(a, "fragment2").getView().findViewById(R.id.law_common_content_layout)).getChildAt(0).performClick();
        // Tapping the first lawyer row must start the lawyer screen with the phone and the id
        // extras that the server holds for lawyer 2.
        Intent lawyer = shadowOf(a).getNextStartedActivity();
        assertEquals(LawyerDetailsActivity.class.getName(), lawyer.getComponent().getClassName());
        assertEquals("13900000002", lawyer.getStringExtra("phone"));
        assertEquals("2", lawyer.getStringExtra("id"));
    }

    @Test
    public void myProblemsKeepsAQuestionUnansweredUntilItGetsAComment() throws Exception {
        loginAs(ME);
        String id = ask(ME, "房东不退押金");
        // OTHER's question must not appear in either of ME's tabs.
        ask(OTHER, "别人的问题");
        MainActivity main = centre();
        click(main, R.id.pc_myproblem_id);
        MyProblemActivity p = next(main, MyProblemActivity.class);
        assertEquals(Arrays.asList("房东不退押金"), rows(tab(p, "fragment1"), R.id.item_forum_title_id));
        assertEquals(Collections.emptyList(), rows(tab(p, "fragment2"), R.id.item_forum_title_id));
        // With no answered question, the second tab shows its empty view instead.
        assertEquals(View.VISIBLE, tab(p, "fragment2").getView().findViewById(R.id.no_search_content).getVisibility());
        post("/Forum/add_topic_comment", "user", OTHER, "id", id, "content", "可以起诉");
        // The screen is opened again from the centre, so both lists are loaded anew after the
        // comment; the earlier p still holds the old answer.
        click(main, R.id.pc_myproblem_id);
        p = next(main, MyProblemActivity.class);
        click(p, R.id.yihuifu_layout_id);
        assertTrue(tab(p, "fragment1").isHidden() && !tab(p, "fragment2").isHidden());
        assertEquals(Collections.emptyList(), rows(tab(p, "fragment1"), R.id.item_forum_title_id));
        assertEquals(Arrays.asList("房东不退押金"), rows(tab(p, "fragment2"), R.id.item_forum_title_id));
        // item_forum_pl_id holds the comment count, 1 after OTHER's single comment.
        assertEquals(Arrays.asList("1"), rows(tab(p, "fragment2"), R.id.item_forum_pl_id));
    }

    @Test
    public void insideLetterOpensACommentsQuestionOrALawyersChat() throws Exception {
        loginAs(ME);
        String id = ask(ME, "工伤怎么认定");
        post("/Forum/add_topic_comment", "user", OTHER, "id", id, "content", "先申请认定");
        // ME also comments on the question; the count of 2 asserted below shows that only the
        // lawyer's notice and OTHER's comment become notices.
        post("/Forum/add_topic_comment", "user", ME, "id", id, "content", "谢谢");
        post("/lawyer/add_notice", "lawyer_phone", "13900000001", "user", ME, "title", "您好，请讲");
        // launch rather than centre: the inside letters are reached from the forum tab, not from
        // the personal centre.
        MainActivity main = launch();
        click(main, R.id.botom_fzlt);
        click(main, R.id.forum_message_layout);
        InsideLetterActivity in = next(main, InsideLetterActivity.class);
        ListView list = ((PullToRefreshListView) tab(in, "fragment1").getView().findViewById(R.id.listView)).getRefreshableView();
        // The pull-to-refresh ListView returns a HeaderViewListAdapter, so the app's own adapter
        // is reached through getWrappedAdapter.
        ListAdapter notices = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, notices.getCount());
        View chat = notices.getView(0, null, list), comment = notices.getView(1, null, list);
        assertEquals("张明", ((TextView) chat.findViewById(R.id.item_notice_title_id)).getText().toString());
        // A comment notice is titled with the commenter's phone, and its content is the comment
        // text.
        assertEquals(OTHER, ((TextView) comment.findViewById(R.id.item_notice_title_id)).getText().toString());
        assertEquals("先申请认定", ((TextView) comment.findViewById(R.id.item_notice_content_id)).getText().toString());
        comment.performClick();
        Intent question = shadowOf(in).getNextStartedActivity();
        assertEquals(IssueDetailsActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(id, question.getStringExtra("id"));
        chat.performClick();
        Intent im = shadowOf(in).getNextStartedActivity();
        // The chat intent names no component, so the target class is found by resolving it through
        // the package manager.
        assertEquals(ImActivity.class.getName(), in.getPackageManager().resolveActivity(im, 0).activityInfo.name);
        assertEquals("13900000001", im.getData().getQueryParameter("targetId"));
        assertEquals("与张明律师的聊天", text(open(ImActivity.class, im), R.id.top_title_textsss));
        click(in, R.id.allmsg_layout_id);
        assertTrue(tab(in, "fragment1").isHidden() && !tab(in, "fragment2").isHidden());
        // The all-messages tab is expected to have no adapter set on its list.
        assertNull(((ListView) tab(in, "fragment2").getView().findViewById(R.id.allmsg_list_id)).getAdapter());
    }

    @Test
    public void insideLetterKeepsOnePageOfEachTabWhenRecreated() {
        loginAs(ME);
        ActivityController<InsideLetterActivity> c = Robolectric.buildActivity(InsideLetterActivity.class).setup();
        // recreate rebuilds the activity and restores its fragments; the checks below require two
        // pages in the container, not copies added on top of the restored ones.
        c.recreate();
        InsideLetterActivity in = c.get();
        settle();
        ViewGroup pages = in.findViewById(R.id.realtabcontent);
        assertEquals(2, pages.getChildCount());
        click(in, R.id.allmsg_layout_id);
        // After switching tabs, only the second page is visible.
        assertTrue(pages.getChildAt(0).getVisibility() != View.VISIBLE && pages.getChildAt(1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pullDownsOnMyAttentionAndInsideLetterEndWithoutALogin() {
        // No loginAs here: the pull-down must still end its refresh for a logged-out user.
        MyAttentionActivity a = open(MyAttentionActivity.class, null);
        pullDownEnds(tab(a, "fragment1").getView().findViewById(R.id.main_pull_refresh_view));
        click(a, R.id.attention_lawyer_layout_id);
        pullDownEnds(tab(a, "fragment2").getView().findViewById(R.id.main_pull_refresh_view));
        InsideLetterActivity in = open(InsideLetterActivity.class, null);
        pullDownEnds(tab(in, "fragment1").getView().findViewById(R.id.listView));
    }

    @Test
    public void highlightKeywordTakesRegexCharactersAsText() {
        // Taken as a regular expression, "[20]" would match one character, a 2 or a 0; the span
        // must cover exactly the four characters "[20]" starting at the bracket.
        SpannableString s = TextUtil.highlightKeyword("刑法第[20]条", "[20]", "#ff0000");
        ForegroundColorSpan span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        assertEquals("[20]", s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString());
    }

    @Test
    public void settingsClearsTheCacheAndChecksForAnUpdate() throws Exception {
        // With the server at version "1.0" the check reports up to date; at "1.1" it offers the
        // update.
        server.state.version.number = "1.0";
        MainActivity main = centre();
        click(main, R.id.pc_settings_id);
        SettingsActivity s = next(main, SettingsActivity.class);
        // An empty file in the cache directory shows whether clearing the cache removed anything.
        File junk = new File(s.getCacheDir(), "junk.tmp");
        new FileOutputStream(junk).close();
        click(s, R.id.pc_qlhc_id);
        // The toast arrives later, so the test polls for it instead of reading it at once.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("已清理缓存", toast());
        assertTrue(!junk.exists());
        click(s, R.id.pc_jcgx_id);
        dialogWith("您使用的已是最新版本");
        server.state.version.number = "1.1";
        click(s, R.id.pc_jcgx_id);
        confirmUpdate(s);
        // Port 1 is not the test server's port, so the version request fails and the failure
        // dialog must show.
        WebApiHelper.server = "http://127.0.0.1:1";
        click(s, R.id.pc_jcgx_id);
        dialogWith("请求新版本信息失败");
    }

    @Test
    public void mainScreenOffersANewerVersionAndStaysQuietForTheSame() {
        server.state.version.number = "1.0";
        launch();
        server.state.version.number = "1.1";
        // The second launch must offer the update; counting offers over every dialog shown so far
        // proves the first launch showed none.
        confirmUpdate(launch());
        int offers = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // findViewsWithText matches views whose text contains the given string, so the partial
            // text finds the whole offer message.
            offers += views(d, "有新版本").size();
        }
        assertEquals(1, offers);
    }

    @Test
    public void crashHandlerLogsAnUncaughtExceptionThenHandsItOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // The recording handler is installed before CrashHandler.init, so it is what the crash
        // handler passes the exception on to; finally restores the previous default for later
        // tests.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            Thread t = new Thread(() -> { throw new IllegalStateException("boom-center"); });
            t.start();
            t.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("boom-center", handedOn.get(0).getMessage());
        String logs = "";
        // The crash file's name is not known, so all files in the crash directory are read
        // together; if the directory is missing, listFiles returns null and the test fails.
        for (File f : new File(Constants.PATH_BASE, "crash").listFiles()) {
            logs += new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(logs.contains("IllegalStateException: boom-center"));
    }

    /** The tool is run where ORMLite 5.1 looks for res/raw: the working directory holding res (src/main). */
    @Test
    public void databaseConfigToolWritesItsFileIntoResRaw() throws Exception {
        File out = new File("src/main/res/raw/ormlite_config.txt");
        // The shipped file is kept in memory and written back in finally, so the test leaves it as
        // it was even if it fails.
        byte[] shipped = Files.readAllBytes(out.toPath());
        try {
            assertTrue(out.delete());
            // A separate JVM on the same classpath runs the tool with src/main as its working
            // directory.
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                    DatabaseConfigUtil.class.getName()).directory(new File("src/main")).inheritIO().start();
            assertEquals(0, p.waitFor());
            // Only the generated header is checked, not the table configuration after it.
            assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).startsWith("#\n# generated on "));
        } finally {
            Files.write(out.toPath(), shipped);
        }
    }

    // ---- helpers ----

    private static void pullDownEnds(View pull) {
        // gesture rather than drag, because drag asserts that a refresh is running right after the
        // touch; here only that the refresh ends is checked.
        gesture((PullToRefreshBase<?>) pull, true);
        waitFor(() -> !((PullToRefreshBase<?>) pull).isRefreshing());
    }

    /** The app from its splash to the main screen. */
    private static MainActivity launch() {
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        // Advancing the main looper's clock two seconds runs whatever the splash scheduled in that
        // time, after which next expects MainActivity to have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(wel, MainActivity.class);
    }

    /** The main screen on its fourth tab, the personal centre. */
    private static MainActivity centre() {
        MainActivity main = launch();
        click(main, R.id.botom_user);
        return main;
    }

    private static Fragment tab(FragmentActivity a, String tag) {
        // Tabs are fragments added under the tags "fragment1" and "fragment2"; an unknown tag
        // gives null.
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The text of the given view in each row a list fragment shows. */
    private static List<String> rows(Fragment f, int textId) {
        // The rows are plain children of law_common_content_layout, not items of an adapter, so
        // they are read by child index.
        ViewGroup rows = f.getView().findViewById(R.id.law_common_content_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The showing dialog that holds the text, once there is one. */
    private static Dialog dialogWith(String text) {
        // A one-element array, because the lambda can only capture an effectively final variable;
        // a found dialog stays found across polls.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The dialog must be showing as well as contain the text, so a dismissed dialog
                // with the same text is not counted.
                found[0] = d.isShowing() && !views(d, text).isEmpty() ? d : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static ArrayList<View> views(Dialog d, String text) {
        ArrayList<View> out = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out;
    }

    /** A dialog offers the newer version; 确认 opens its download link. */
    private void confirmUpdate(Activity from) {
        // Clicks the confirm button of the offer; the update link must then be opened as an
        // ACTION_VIEW intent carrying the server's update_url.
        views(dialogWith("有新版本,是否升级？"), "确认").get(0).performClick();
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.state.version.update_url, view.getDataString());
    }

    /** A question asked by the given user through the server's path; its id. */
    private String ask(String phone, String title) throws Exception {
        // The content is the title with a question mark appended; the server's answer body is the
        // new question's id.
        return post("/Forum/addquestion", "userPhone", phone, "category_id", "1", "title", title, "content", title + "？");
    }

    /** A form sent to the server stand-in as another client would; its plain answer. */
    private String post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv alternates names and values; an odd count throws ArrayIndexOutOfBoundsException when
        // the last name has no value. For ("user", "a b") the form is user=a+b.
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // WebApiHelper.server is the test server's address set in AppTest, so these posts reach
        // the same server the app talks to.
        HttpURLConnection c = (HttpURLConnection) new URL(WebApiHelper.server + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the form as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole response one token; an empty body throws
            // NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
