/*
 * Checks the records screen: history, favourites and wrong-answer tabs, the summary counts and
 * bars, paging, and what is shown with the server stopped. Work is set up by sending task requests
 * straight through the app's Request class and waiting for the answers; the records screen is then
 * opened from the home screen. setUp starts MainActivity first, because each request needs the top
 * activity, and rows reads the visible list rows back for comparison.
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.ZhentiDAO;
import com.mitevan.dailyplan.db.model.Zhenti;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.model.login.model.netdata.LoginResponseModel;
import com.mitevan.dailyplan.model.measure.activity.MeasureAnalysisActivity;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.network.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * Formatted once when the class loads, with ASCII digits, as the list rows show dates.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).format(new Date());

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.start(MainActivity.class);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Sends one request as the task screens send it and waits for the answer. */
    private void send(Consumer<Request> call) {
        // An array, because the callbacks can only change a captured final variable.
        boolean[] done = {false};
        // Any of the three endings counts as an answer, so a failed request does not hang the
        // wait.
        call.accept(new Request(host.top(), new RequestCallback() {
            public void requestCompleted(JSONObject response, String tag) { done[0] = true; }
            public void requestCompleted(JSONArray response, String tag) { done[0] = true; }
            public void requestEndedWithError(VolleyError error, String tag) { done[0] = true; }
        }));
        assertTrue(host.runUntil(5000, () -> done[0]));
    }

    private void finish(int taskId, String data) {
        send(r -> r.submitTaskFinish(ParamBuilder.submitTaskFinish(String.valueOf(taskId), data)));
    }

    /** The hot point and the news read and collected, the quiz answered with two of three wrong. */
    private void doTheDaysWork() {
        finish(103, "");
        finish(104, "");
        finish(105, "{\"duration\":30,\"your_accuracy\":0.333,\"answers\":[{\"id\":1010,\"answer\":\"C\"},"
                + "{\"id\":1011,\"answer\":\"A\"},{\"id\":1012,\"answer\":\"D\"}]}");
        send(r -> r.collectTask(ParamBuilder.collectTask("104")));
        send(r -> r.collectTask(ParamBuilder.collectTask("103")));
    }

    private MineActivity openMine() {
        host.tap("main_mine");
        MineActivity mine = (MineActivity) host.top();
        TextView hotpoints = mine.findViewById(R.id.mine_hotpoint_count);
        // Waits until both the history list and the hot-point count have arrived, since they load
        // separately.
        assertTrue(host.runUntil(10000, () -> mine.mHistoryTasks != null && hotpoints.length() > 0));
        return mine;
    }

    private void showTab(String tab) {
        host.tap(tab);
        // Waits up to 3 s for any dialog the tab opens to close.
        host.runUntil(3000, () -> host.dialog() == null);
    }

    /** The texts of the list's rows as shown, each row's joined by spaces. */
    private static List<String> rows(MineActivity mine) {
        ListView list = mine.findViewById(R.id.mine_xlistview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            // Child i is at adapter position first-visible plus i, and header and footer positions
            // are skipped, so the load-more footer is never a row.
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(texts(list.getChildAt(i), new StringBuilder()).toString().trim());
            }
        }
        return rows;
    }

    /**
     * Collects every TextView's text depth first, each followed by a space; the caller trims the
     * last one.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void recordsShowTheDaysWorkOnEachTabAndInTheSummary() {
        doTheDaysWork();
        MineActivity mine = openMine();
        // History runs newest first: the quiz (105), then the news (104), then the hot point
        // (103).
        assertEquals(List.of("今日小测验 " + TODAY, "全国多地启动冬季清洁取暖改造 " + TODAY, "乡村振兴与县域经济 " + TODAY),
                rows(mine));
        assertEquals("已完成的时政点评：1篇", host.text("mine_hotpoint_count"));
        // 33 is expected for the quiz submitted with your_accuracy 0.333; no work counts toward
        // the other bar.
        assertEquals(33, mine.mPbChangShi.getProgress());
        assertEquals(0, mine.mPbYanYu.getProgress());

        showTab("我的收藏");
        // Favourites run newest first, so 103, collected last, leads.
        assertEquals(List.of("乡村振兴与县域经济 " + TODAY, "全国多地启动冬季清洁取暖改造 " + TODAY), rows(mine));

        showTab("错题本");
        assertEquals(List.of(TODAY + " 2 道错题"), rows(mine));
        host.tap(TODAY);
        assertTrue(host.runUntil(5000, () -> host.top() instanceof MeasureAnalysisActivity));
        String date = TODAY.replace('/', '-');
        List<String> kept = new ArrayList<>();
        for (Zhenti zhenti : ZhentiDAO.findByDate(date)) {
            kept.add(zhenti.zhenti_id + ":" + zhenti.user_answer);
        }
        // Only the two wrong answers, 1011 and 1012, are stored under the dashed date after the
        // analysis opens; 1010 is not.
        assertEquals(List.of("1011:A", "1012:D"), kept);
    }

    @Test
    public void aRowOpensItsTaskAndAFavouriteNoLongerCollectedLeavesTheList() {
        // A stored login comes before the work, so the requests run as that user.
        LoginResponseModel login = new Gson().fromJson("{response_code:1,user:{user_id:'u1',user_token:'t1'}}",
                LoginResponseModel.class);
        assertTrue(LoginModel.saveToLocal(login, host.top()));
        doTheDaysWork();
        MineActivity mine = openMine();
        host.tap("乡村振兴与县域经济");
        assertTrue(host.top() instanceof HotpointActivity);
        assertEquals("History", host.top().getIntent().getStringExtra("umeng_entry"));
        assertTrue(host.runUntil(5000, () -> host.dialog() == null));
        host.back();

        showTab("我的收藏");
        host.tap("全国多地启动冬季清洁取暖改造");
        assertTrue(host.top() instanceof NewsActivity);
        host.runUntil(3000, () -> host.find("common_collect") != null);
        // Tapping collect on a collected item removes it, as the toast says.
        host.tap("common_collect");
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        host.back();
        assertTrue(host.top() == mine);
        // Returning to the same records screen shows the favourites without the uncollected news.
        assertEquals(List.of("乡村振兴与县域经济 " + TODAY), rows(mine));
    }

    @Test
    public void loadMoreAddsPagesUntilAnEmptyOneSaysNoMoreAndAPullStartsAgain() {
        // Seven finished tasks, 100 to 106, fill a first page of five and a second of two.
        for (int task = 100; task <= 106; task++) {
            finish(task, "");
        }
        MineActivity mine = openMine();
        assertEquals(5, rows(mine).size());
        host.tap("查看更多");
        assertTrue(host.runUntil(10000, () -> rows(mine).size() == 7));
        assertTrue(rows(mine).contains("开启你的每日计划 " + TODAY));

        int toasts = ShadowToast.shownToastCount();
        // The third page is empty, which gives a toast and leaves the seven rows as they are.
        host.tap("查看更多");
        assertTrue(host.runUntil(10000, () -> ShadowToast.shownToastCount() > toasts));
        assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
        assertEquals(7, rows(mine).size());

        // the page scrolled down to the list, which is pulled
        mine.mSv.scrollTo(0, mine.findViewById(R.id.mine_xlistview).getTop());
        host.swipe("down");
        // The pull reloads from the start: five rows and index 0.
        assertTrue(host.runUntil(10000, () -> rows(mine).size() == 5));
        assertEquals(0, mine.mCurHistoryIndex);
    }

    @Test
    public void withTheServerStoppedEachTabShowsWhatTheLocalTablesHold() {
        doTheDaysWork();
        MineActivity online = openMine();
        List<String> history = rows(online);
        showTab("我的收藏");
        List<String> collected = rows(online);
        showTab("错题本");
        host.tap(TODAY);
        assertTrue(host.runUntil(5000, () -> host.top() instanceof MeasureAnalysisActivity));
        host.back();
        host.back();

        host.server.stop();
        MineActivity mine = openMine();
        // Offline history has the same rows, but maybe in another order, so both lists are sorted
        // before comparing.
        assertEquals(sorted(history), sorted(rows(mine)));
        assertEquals("已完成的时政点评：1篇", host.text("mine_hotpoint_count"));
        assertEquals(33, mine.mPbChangShi.getProgress());
        int toasts = ShadowToast.shownToastCount();
        host.tap("查看更多");
        // Offline, a further page is empty and ends with the same toast as online.
        assertTrue(host.runUntil(10000, () -> ShadowToast.shownToastCount() > toasts));
        assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());

        showTab("我的收藏");
        assertEquals(collected, rows(mine));
        showTab("错题本");
        assertEquals(List.of(TODAY + " 2 道错题"), rows(mine));
    }

    @Test
    public void favouritesThatFailedToLoadTakeTheNextPageOnceTheServerAnswersAgain() throws Exception {
        // The favourites tab is opened while the server is stopped, so its first load fails and
        // ends with a toast.
        MineActivity mine = openMine();
        host.server.stop();
        showTab("我的收藏");
        assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());

        StubServer again = StubServer.start();
        again.useAsProxy();
        // Six favourites with five to a page leave one on the second page; one row after load more
        // shows the failed load still moved the page on.
        for (int task = 100; task <= 105; task++) {
            String id = String.valueOf(task);
            send(r -> r.collectTask(ParamBuilder.collectTask(id)));
        }
        host.tap("查看更多");
        assertTrue(host.runUntil(10000, () -> rows(mine).size() == 1));
        again.stop();
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        java.util.Collections.sort(copy);
        return copy;
    }
}
