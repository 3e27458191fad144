/*
 * Checks the real-name tips dialog and the id-card screen it leads to. show builds every dialog
 * with 25 and "120", and the expected texts carry those values: 120 in type 1106's message, 25 in
 * the messages of 1110 and 1111. texts reads the message and both buttons, and the click tests
 * then check whether the dialog closes, the process is killed or BindIdCardActivity starts. The
 * last test fills that screen's form against a MockWebServer.
 */
package com.game.sdk.reconstract.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.network.HttpProxyTest;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.ui.dialog.RealNameTipsDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTipsDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private RealNameTipsDialog show(int type) {
        RealNameTipsDialog dialog = new RealNameTipsDialog(activity, 25, type, "120");
        dialog.show();
        // Runs whatever the dialog posted to the main looper, so its views are filled before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private TextView view(RealNameTipsDialog dialog, String id) {
        return (TextView) dialog.findViewById(Config.getIdByName(id));
    }

    /**
     * Writes "-" for a left button that is GONE, so type 1104's "... | - | 关闭" means only the
     * right button shows.
     */
    private String texts(RealNameTipsDialog dialog) {
        TextView left = view(dialog, "gm_realname_tips_left");
        return view(dialog, "gm_realname_tips_info").getText() + " | "
                + (left.getVisibility() == View.GONE ? "-" : left.getText()) + " | " + view(dialog, "gm_realname_tips_right").getText();
    }

    @Test
    public void eachTypeShowsItsTextAndButtons() {
        assertEquals("未成年用户不可充值！ | - | 关闭", texts(show(1104)));
        assertEquals("根据规定本月您还可充值120金额，请选择适当金额进行充值。 | - | 关闭", texts(show(1106)));
        assertEquals("单笔充值金额超过规定上限，请选择小于50的充值金额。 | - | 关闭", texts(show(1107)));
        assertEquals("未成年人不可在此时间段内进行游戏！ | - | 退出游戏", texts(show(1108)));
        assertEquals("您已累计游玩时间1.5小时，请休息下，明天再来！ | - | 退出游戏", texts(show(1109)));
        assertEquals("根据规定未成年人累计游玩时长不可超过90分钟，您还可游玩25分钟 | - | 确认", texts(show(1110)));
        assertEquals("根据规定未实名制认证用户只能游玩60分钟，您还可游玩25分钟 | 关闭 | 前去认证", texts(show(1111)));
        assertEquals("未实名认证用户无法购买游戏道具！ | 返回 | 前去认证", texts(show(2101)));
        // 9999 is not among the other tested types and is expected to get the generic 提示 text with
        // both buttons.
        assertEquals("提示 | 返回 | 确认", texts(show(9999)));
    }

    @Test
    public void rightButtonClosesExitsOrOpensTheIdCardScreen() {
        for (int type : new int[]{1104, 1106, 1107, 1108, 1109, 1110, 1111, 2101}) {
            // Clears the kill record left by the previous pass; without this, the kill from 1108
            // would also count as a kill for 1110 and later types.
            ShadowProcess.reset();
            RealNameTipsDialog dialog = show(type);
            view(dialog, "gm_realname_tips_right").performClick();
            assertFalse(dialog.isShowing());
            boolean exits = type == 1108 || type == 1109;
            boolean binds = type == 1111 || type == 2101;
            assertEquals("exit " + type, exits, ShadowProcess.wasKilled(android.os.Process.myPid()));
            // Taking the next started intent removes it, so each pass sees only the screen that
            // its own click started.
            android.content.Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("bind " + type, binds ? BindIdCardActivity.class.getName() : null,
                    started == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void leftButtonClosesAndBackDoesNot() {
        RealNameTipsDialog dialog = show(2101);
        // Back must leave the dialog open; only a button closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        view(dialog, "gm_realname_tips_left").performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void idCardScreenSendsTheNameAndNumberAndClosesOnStatusTrue() throws Exception {
        MockWebServer server = HttpProxyTest.serveApiHost(new MockWebServer());
        try {
            // Queued replies are used in order: the first full submit gets status false with an
            // errortext, and the second gets status true.
            server.enqueue(new MockResponse().setBody("{\"status\":false,\"errortext\":\"身份证号有误\"}"));
            server.enqueue(new MockResponse().setBody("{\"status\":true}"));
            BindIdCardActivity screen = Robolectric.buildActivity(BindIdCardActivity.class).setup().get();
            TextView name = (TextView) screen.findViewById(Config.getIdByName("gm_bind_id_card_name"));
            TextView number = (TextView) screen.findViewById(Config.getIdByName("gm_bind_id_card_number"));
            View submit = screen.findViewById(Config.getIdByName("gm_bind_id_card_submit"));

            name.setText("张三");
            submit.performClick();
            assertEquals("请输入真实姓名和身份证号", ShadowToast.getTextOfLatestToast());
            // Only the name is filled, so the screen must stop at the toast without sending any
            // request.
            assertEquals(0, server.getRequestCount());

            number.setText("110101199003070000");
            submit.performClick();
            // takeRequest returns null if nothing arrives within 5 seconds. The body is
            // form-encoded, with the name as UTF-8 percent escapes.
            String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
            assertTrue(body, body.contains("name=%E5%BC%A0%E4%B8%89") && body.contains("id_card=110101199003070000"));
            // The assert that follows repeats the condition, so the test still fails if awaitMain
            // returns before the toast appears.
            HttpProxyTest.awaitMain(() -> "身份证号有误".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("身份证号有误", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());

            submit.performClick();
            HttpProxyTest.awaitMain(screen::isFinishing);
            assertTrue(screen.isFinishing());
        } finally {
            server.shutdown();
        }
    }
}
