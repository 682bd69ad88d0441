/*
 * Exercises the settings page and what it reaches: the push switch and its alarm, the push service
 * itself, the update check and download, cache size and clearing, sharing, the about page and
 * screen brightness. Each test starts from the launched self page and opens settings through its
 * entry, as a user would.
 */
package com.belberix.gznews.self.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.belberix.gznews.AppTestBase;
import com.belberix.gznews.R;
import com.belberix.gznews.home.service.NotificateService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class SetActivityTest extends AppTestBase {

	private SetActivity openSettings() throws Exception {
		return open(launch(), R.id.self_set);
	}

	@Test
	public void pushSwitchCancelsAndSetsTheAlarm() throws Exception {
		SetActivity set = openSettings();
		ImageView status = set.findViewById(R.id.iv_setting_receive_notificate_status);
		AlarmManager alarms = set.getSystemService(AlarmManager.class);
		// The first click turns push off: the preference becomes false, the switch image shows off
		// and no alarm remains. The second click restores all three.
		status.performClick();
		assertFalse(prefs().getBoolean("isNotificate", true));
		assertEquals(R.drawable.log_switch_off, shadowOf(status.getDrawable()).getCreatedFromResId());
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		status.performClick();
		assertTrue(prefs().getBoolean("isNotificate", false));
		assertEquals(R.drawable.log_switch_on, shadowOf(status.getDrawable()).getCreatedFromResId());
		// The scheduled alarm's PendingIntent must start NotificateService.
		Intent service = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(NotificateService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void pushNotifiesNewestNewsOnce() throws Exception {
		NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// Uses flags 0 and start id 1. The service stops itself after its request finishes, which
		// is what the wait watches for.
		ServiceController<NotificateService> first = Robolectric.buildService(NotificateService.class).create().startCommand(0, 1);
		await(() -> shadowOf(first.get()).isStoppedBySelf());
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("老街改造完工", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		notifications.cancelAll();
		// A fresh service instance still reads the lastNewsId written to shared preferences by the
		// first run. So the same newest item is not notified again, and the count stays 0.
		ServiceController<NotificateService> second = Robolectric.buildService(NotificateService.class).create().startCommand(0, 2);
		await(() -> shadowOf(second.get()).isStoppedBySelf());
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void checkUpdateDownloadsAndInstallsTheOfferedRelease() throws Exception {
		SetActivity set = openSettings();
		set.findViewById(R.id.set_checknew).performClick();
		// With no release offered, the check ends in the up-to-date toast.
		awaitToast("已是最新版本");
		File release = File.createTempFile("release", ".apk");
		// 5000 zero bytes give a known package whose downloaded copy can be compared byte for
		// byte.
		Files.write(release.toPath(), new byte[5000]);
		// Offers the temp file as a release for this second check only; finally clears the
		// property so later tests again see no release.
		System.setProperty("news.release", release.getPath());
		try {
			set.findViewById(R.id.set_checknew).performClick();
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			// Accepting the update dialog starts the download, and its end shows up as an install
			// activity being started.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			await(() -> shadowOf(set).peekNextStartedActivity() != null);
		} finally {
			System.clearProperty("news.release");
		}
		Intent install = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Reads the file named by the install intent's data URI and expects the same 5000 bytes.
		assertArrayEquals(new byte[5000], Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void cleanEmptiesTheCache() throws Exception {
		// 2560 bytes in the cache show as 2560 / 1024 = 2.5KB; after clearing, zero bytes show as
		// 0.0B.
		Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page").toPath(), new byte[2560]);
		SetActivity set = openSettings();
		assertEquals("2.5KB", text(set, R.id.textView20));
		set.findViewById(R.id.set_clean).performClick();
		assertEquals("0.0B", text(set, R.id.textView20));
	}

	@Test
	public void shareReachesWeChatWithEachScene() throws Exception {
		SetActivity set = openSettings();
		for (int item = 0; item < 2; item++) {
			set.findViewById(R.id.set_share).performClick();
			// Items 0 and 1 each pick a share scene, and the matching log entry must carry that
			// scene number and the share title.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			String sent = ShadowLog.getLogsForTag("WXAPI").get(item).msg;
			assertTrue(sent, sent.startsWith("scene=" + item + " title=分享应用：新闻"));
		}
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		Set_about1Activity about = open(openSettings(), R.id.set_about);
		assertEquals("关于新闻", text(about, R.id.textView1_about));
		assertEquals("V1.0", text(about, R.id.set_about_type));
	}

	@Test
	public void brightnessPageWritesTheSetting() throws Exception {
		Screen_LuminanceActivity luminance = open(openSettings(), R.id.set_screenlight);
		((SeekBar) luminance.findViewById(R.id.luminance_seekbar)).setProgress(100);
		// Setting progress to 100 must write 100 to the system setting and 100 / 255, about 0.392,
		// to the window.
		assertEquals(100, Settings.System.getInt(luminance.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(100 / 255f, luminance.getWindow().getAttributes().screenBrightness, 0.001f);
	}
}
