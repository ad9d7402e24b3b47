/*
 * Drives the two live-show activities under Robolectric against a stub HTTP server, checking how
 * they load, post and reply to comments and how the player screen hands its stream to full-screen
 * play. Every test builds its activity from the intent that show() makes, then waits on the
 * comment list, which fills asynchronously, through Waits.until. The static userInfo on the
 * application is the login state all the tests share: it is cleared before each test, and logIn
 * sets it when a test needs a user. What reached the server is read back from the stub's recorded
 * requests to the comment-insert path.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetix.android.R;
import com.privetix.android.Waits;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.CommentInfo;
import com.privetix.android.entity.LiveShowInfo;
import com.privetix.android.entity.UserInfo2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The live-show screens: their comments, a comment posted (after a login when logged out), a reply. */
@RunWith(RobolectricTestRunner.class)
public class LiveShowScreensTest {
    /**
     * Handle to the stub started once for the class; lastPosted and the short-comment test read
     * its recorded requests.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = StubServer.start();
    }

    @Before
    public void loggedOut() {
        // Clears the login before every test so a user set by one test cannot turn another test's
        // logged-out path into a direct post.
        PrivetixApplication.userInfo = null;
    }

    private static Intent show() throws Exception {
        // The show's id is the value the tests expect as cid in every post, and its stream address
        // is what full-screen play must receive. Callers still set the target class on the
        // returned intent.
        LiveShowInfo show = new LiveShowInfo(new JSONObject(
                "{\"id\":\"4001\",\"title\":\"今晚直播：公会战\",\"flv\":\"http://www.videoportal.example/live/4001.flv\"}"));
        return new Intent().putExtra("LiveShowInfo", show);
    }

    private static void logIn() {
        // A minimal user: the nickname is the prefix the screen puts on a newly posted row.
        PrivetixApplication.userInfo = new UserInfo2();
        PrivetixApplication.userInfo.bid = "1003";
        PrivetixApplication.userInfo.nickname = "fan3";
    }

    private static JsonObject lastPosted() {
        // Takes the last recorded request to the insert path and parses its metadata parameter as
        // JSON. With no request recorded, the index is -1 and the get throws.
        StubServer.Exchange post = server.requests("/bus/comment/insert.php")
                .get(server.requests("/bus/comment/insert.php").size() - 1);
        return JsonParser.parseString(post.param("metadata")).getAsJsonObject();
    }

    private static String row(ListView list, int position) {
        // Inflates a fresh row from the adapter, with no view to recycle, so the text comes from
        // the adapter's data and not from any row already on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_comment)).getText()
                .toString();
    }

    @Test
    public void aReplyPostedAppearsFirstInTheComments() throws Exception {
        logIn();
        LiveShowActivity live = Robolectric.buildActivity(LiveShowActivity.class,
                show().setClass(RuntimeEnvironment.getApplication(), LiveShowActivity.class)).setup().get();
        // Row 0 must exist before its reply button can be used, so the test waits for the stub's
        // comments to arrive.
        Waits.until(() -> live.commentList.size() >= 2);
        int before = live.commentList.size();
        ListView list = live.commentListView;
        // Tapping reply on row 0 puts the box into reply mode, which the hint assertion confirms
        // before anything is sent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_reply).performClick();
        assertEquals("回复 主播七", live.commentEdit.getHint().toString());

        live.commentEdit.setText("八点见，加油");
        live.findViewById(R.id.btn_comment).performClick();
        // Waiting for exactly one more entry proves the post added a single comment, and the next
        // assertion proves it went in at the top, prefixed with the nickname.
        Waits.until(() -> live.commentList.size() == before + 1);
        assertEquals("fan3: 八点见，加油", row(list, 0));
        JsonObject sent = lastPosted();
        assertEquals("4001", sent.get("cid").getAsString());
        assertEquals("36", sent.get("type").getAsString());
        // The reply is tied to the comment it answers through replyID, while cid carries the
        // show's id.
        assertEquals("c1", sent.get("replyID").getAsString());
        assertEquals("", live.commentEdit.getText().toString());

        // With the server down the reload must fail; the finally block restarts the stub so later
        // tests still have a server.
        StubServer.stop();
        try {
            live.reloadComments();
            Waits.until(() -> live.loadState == 4); // the reload failed: the comments stay
            // The adapter still counts the kept list, so a failed reload does not empty what is on
            // screen.
            assertEquals(live.commentList.size(), list.getAdapter().getCount());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void aShortCommentIsRefused() throws Exception {
        logIn();
        LiveShowActivity live = Robolectric.buildActivity(LiveShowActivity.class,
                show().setClass(RuntimeEnvironment.getApplication(), LiveShowActivity.class)).setup().get();
        // Counting posts first lets the last assertion prove the refused comment sent nothing.
        int posts = server.requests("/bus/comment/insert.php").size();
        live.commentEdit.setText("好");
        live.findViewById(R.id.btn_comment).performClick();
        assertEquals("评论至少4个字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.requests("/bus/comment/insert.php").size());
    }

    @Test
    public void loggedOutTheShowWithPlayerPostsAfterLoginAndPlaysItsStreamFullScreen() throws Exception {
        LiveShowActivity2 live = Robolectric.buildActivity(LiveShowActivity2.class,
                show().setClass(RuntimeEnvironment.getApplication(), LiveShowActivity2.class)).setup().get();
        Waits.until(() -> live.comments.size() >= 2);
        int before = live.comments.size();
        EditText box = (EditText) live.findViewById(R.id.et_comment);
        box.setText("公会战必胜");
        live.findViewById(R.id.btn_comment).performClick();
        // Logged out, tapping send opens the login screen for result with request code 200 instead
        // of posting.
        ShadowActivity.IntentForResult login = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(200, login.requestCode);

        logIn();
        // The user is set before the result is delivered, so the activity finds a login when it
        // resumes and then sends the comment it held.
        shadowOf(live).receiveResult(login.intent, 101, new Intent().putExtra("code", 0));
        Waits.until(() -> live.comments.size() == before + 1);
        assertEquals("4001", lastPosted().get("cid").getAsString());
        assertEquals("36", lastPosted().get("type").getAsString());

        live.findViewById(R.id.iv_video_full_screen2).performClick();
        ShadowActivity.IntentForResult full = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(FullScreenVideoPlayActivity.class.getName(), full.intent.getComponent().getClassName());
        assertEquals("http://www.videoportal.example/live/4001.flv", full.intent.getStringExtra("flv"));
        // The player returns result code 100 with the position it reached; the screen keeps 5000
        // as seekPosition so playback resumes there.
        shadowOf(live).receiveResult(full.intent, 100,
                new Intent().putExtra("currentPosition", 5000).putExtra("mediaPlayerPreStatus", 4));
        assertEquals(5000, live.seekPosition);
        assertTrue(live.comments.get(0) instanceof CommentInfo);
    }
}
