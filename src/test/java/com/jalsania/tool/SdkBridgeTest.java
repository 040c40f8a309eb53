/*
 * Robolectric tests of the publisher SDK calls made through JniHelper and GameActivity: init
 * retries without network, guest login and logout, analytics events, role reports, shares, the
 * bind-account dialog, the user center, the push token and caught exceptions. Results are checked
 * three ways: dialogs and views found through Robolectric shadows, native callbacks waited for
 * with awaitNative, and SDK calls read back from lines logged under the SDK's own tags.
 * ShadowLog.clear() separates phases so that a wait or a log check can't match an earlier line.
 */
package com.jalsania.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;

import com.belravel.ui.view.ContainerView;
import com.belravel.ui.view.UserCenterView;
import com.belravel.ui.view.dialogview.GuestRiskView;
import com.dorvoza.wastelandraiders.R;
import com.garvobex.onesdk.BtOneSDKManager;
import com.jalsania.projecta.GameTestBase;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The publisher SDK as GameActivity and the native side reach it through JniHelper. */
public class SdkBridgeTest extends GameTestBase {

    /**
     * The newest line under the tag; if nothing was logged, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static String last(String tag) {
        List<String> lines = logs(tag);
        return lines.get(lines.size() - 1);
    }

    @Test
    public void initFailureOffersFourRetriesThenCheckNet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the SDK init at launch fails with -11.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        // Each of four Retry presses brings up a fresh Net_Error dialog, so the latest dialog is
        // fetched again every round; after that the message switches to CheckNet with an OK
        // button.
        for (int i = 0; i < 4; i++) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.Net_Error) + "(Error:-11)",
                    shadowOf(dialog).getMessage().toString());
            Button retry = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            assertEquals(activity.getString(R.string.Retry), retry.getText().toString());
            retry.performClick();
            idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.CheckNet) + "(Error:-11)",
                shadowOf(dialog).getMessage().toString());
        // Never pressed: its OK exits the process.
        assertEquals(activity.getString(R.string.Ok),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void loginTracksTheGuestAndLogoutReachesNative() throws Exception {
        launch();
        JniHelper.Login();
        String line = awaitNative("OnLoginSucess(");
        String id = BtOneSDKManager.getInstance().getCurrentUserId();
        // The login line carries code 0, the SDK's current user id, a 36-character value of hex
        // digits and hyphens, and two empty fields.
        assertTrue(line, line.matches("OnLoginSucess\\(0, " + id + ", [-0-9a-f]{36}, , \\)"));

        // The JSON properties are merged with account and app fields and logged as key=value
        // pairs: {"k":"v"} shows up as k=v next to accountId, dataAppId=1045 and both platform ids
        // set to 1.
        JniHelper.TrackEvent("500001", "{\"k\":\"v\"}", "");
        String event = last("UbSaTrackManager");
        assertTrue(event, event.startsWith("sensorsTrack 500001 "));
        for (String field : new String[] {"k=v", "accountId=" + id, "dataAppId=1045", "platformId=1",
                "platformIdSecond=1"}) {
            assertTrue(event, event.contains(field));
        }
        // With null properties the event still gets accountId and dataAppId.
        JniHelper.saTrackEvent("500002", null, false);
        event = last("UbSaTrackManager");
        assertTrue(event, event.contains("accountId=" + id) && event.contains("dataAppId=1045"));

        // Logout answers native with code 0 and clears the current user id to an empty string.
        JniHelper.Logout();
        awaitNative("OnLogoutSucess(0)");
        assertEquals("", BtOneSDKManager.getInstance().getCurrentUserId());
    }

    @Test
    public void roleReportsCarryBeijingTimeAndMissingKeysThrowFirst() throws Exception {
        launch();
        // loginTime and lastLogoutTime are epoch seconds that reach the SDK formatted in UTC+8:
        // 1700000000, which is 22:13:20 UTC, reads 06:13:20 the next day, and 1700030000 reads
        // 14:33:20. roleCTime and registerTime pass through as plain numbers.
        String role = "{\"type\":1,\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":3,\"serverId\":\"s1\","
                + "\"serverName\":\"S\",\"roleCTime\":5,\"registerTime\":6,\"loginTime\":1700030000,"
                + "\"lastLogoutTime\":1700000000}";
        // Each call logs its method name (upgradRole for UpgradeRole) followed by the same
        // GameRoleInfo text.
        JniHelper.CreateRole(role);
        JniHelper.EnterGame(role);
        JniHelper.UpgradeRole(role);
        String info = "GameRoleInfo{type=1, roleId=r1, roleName=Ann, roleLevel=3, serverId=s1, serverName=S, "
                + "roleCTime=5, registerTime=6, loginTime=2023-11-15 14:33:20, lastLogoutTime=2023-11-15 06:13:20}";
        List<String> sdk = logs("BtOneSDKManager");
        assertTrue(sdk.contains("createRole " + info));
        assertTrue(sdk.contains("enterGame " + info));
        assertTrue(sdk.contains("upgradRole " + info));

        ShadowLog.clear();
        // With roleId renamed to id, parsing throws JSONException before anything reaches the SDK,
        // so its tag stays empty after the clear.
        assertThrows(JSONException.class, () -> JniHelper.CreateRole(role.replace("\"roleId\"", "\"id\"")));
        assertTrue(logs("BtOneSDKManager").isEmpty());
    }

    @Test
    public void sharesGoThroughTheShareSheetAndAnswerNative() throws Exception {
        launch();
        // Adds an activity that takes ACTION_SEND of any type, so a share has something to resolve
        // to.
        ComponentName target = new ComponentName("com.example.share", "com.example.share.Share");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        pm.addIntentFilterForActivity(target, filter);

        // The text goes as EXTRA_TEXT in a send intent wrapped in ACTION_CHOOSER, and native is
        // answered with success and an empty err.
        JniHelper.ShareFB("https://example.com/raid");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/raid", send.getStringExtra(Intent.EXTRA_TEXT));
        String ok = "OnExcuteCallback(share, {\"success\":true,\"err\":\"\"})";
        assertEquals(ok, awaitNative("OnExcuteCallback(share"));

        // Clearing keeps the wait below from matching the previous share's callback.
        ShadowLog.clear();
        File picture = File.createTempFile("shot", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // picturePath is read from the JSON argument and the file is sent as a file uri in
        // EXTRA_STREAM; it only needs to exist, so three bytes stand in for an image.
        JniHelper.Execute("SharePictureToFB", "{\"picturePath\":\"" + picture + "\"}");
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(ok, awaitNative("OnExcuteCallback(share"));

        ShadowLog.clear();
        // A path that doesn't exist starts no activity and answers success false with err Error.
        JniHelper.Execute("SharePictureToFB", "{\"picturePath\":\"" + picture + ".gone\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("OnExcuteCallback(share, {\"success\":false,\"err\":\"Error\"})",
                awaitNative("OnExcuteCallback(share"));
    }

    /**
     * BindAccount answers {} at once and shows a dialog, and the choice reaches native later as
     * OnExcuteCallback; the GuestRiskView is the first child of the dialog's content frame.
     */
    private static GuestRiskView openBind() {
        assertEquals("{}", JniHelper.Execute("BindAccount", ""));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (GuestRiskView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void bindAccountLaterAnswersMinusOneAndBindAnswersOne() throws Exception {
        launch();
        // Later closes the dialog and answers -1.
        openBind().getLaterBt().performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        awaitNative("OnExcuteCallback(BindAccount, -1)");

        // Bind closes it too and answers 1.
        openBind().getBindBt().performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        awaitNative("OnExcuteCallback(BindAccount, 1)");
    }

    @Test
    public void userCenterShowsTheGuestAndBackExits() throws Exception {
        launch();
        JniHelper.Login();
        // Login comes first so the user center has a user id to show.
        awaitNative("OnLoginSucess(");
        JniHelper.ShowUserCenter();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The user center is the last child added to the content frame: a ContainerView whose root
        // frame holds the UserCenterView page.
        ContainerView container = (ContainerView) content.getChildAt(content.getChildCount() - 1);
        UserCenterView page = (UserCenterView) container.getRootFrameLayout().getChildAt(0);
        String id = BtOneSDKManager.getInstance().getCurrentUserId();
        assertTrue(page.getUserInfoTv().getText().toString().contains(id));
        // Close takes the whole container out of the content frame, leaving it with no parent.
        page.getBtnClose().performClick();
        assertNull(container.getParent());

        // With the center closed, back finishes the activity.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firebaseTokenAfterStartAndCaughtExceptionsGoToBugly() {
        launch();
        // The push token is already set once launch returns.
        assertNotEquals("", JniHelper.GetFirebaseToken());

        ShadowLog.clear();
        // An empty message is not posted; a non-empty one is, and the crash reporter's
        // not-initialised log line is the sign that a report was attempted.
        JniHelper.PostCatchedException("");
        assertFalse(buglyNotInitialised());
        JniHelper.PostCatchedException("lua error");
        assertTrue(buglyNotInitialised());
    }

    /**
     * Scans every logged line, whatever its tag, for the crash reporter's message; one match is
     * enough.
     */
    private static boolean buglyNotInitialised() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("CrashReport has not been initialed")) {
                return true;
            }
        }
        return false;
    }
}
