/*
 * Drives the More tab, whose rows open the about, contact, feedback and update screens. The tests
 * check that contact's phone button leads through a dialog to a call intent, and that feedback is
 * refused when empty, sent directly twice and asks for a captcha on the third message. They also
 * check that an update offered by the shop is downloaded to FileUtil.updateFile and handed to the
 * package installer.
 */
package com.torridex.prj_erke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.ShopTestCase;
import com.torridex.prj_erke.activity.more.AboutActivity;
import com.torridex.prj_erke.activity.more.AdviceActivity;
import com.torridex.prj_erke.activity.more.ContactActivity;
import com.torridex.prj_erke.activity.more.MoreActivity;
import com.torridex.prj_erke.activity.more.UpdateActivity;
import com.torridex.prj_erke.activity.updateapp.FileUtil;
import com.torridex.prj_erke.service.MyApp;
import com.torridex.prj_erke.util.SecurityCodeUtil;
import com.torridex.prj_erke.view.MoreAdviceCommitDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends ShopTestCase {

	private static MoreActivity moreTab() throws Exception {
		MenuActivity menu = launch(null);
		currentTab(menu);
		// Tabs are switched only after the session cookie is set.
		idleUntil(() -> MyApp.getCookie() != null);
		menu.findViewById(R.id.radio_button4).performClick();
		return (MoreActivity) currentTab(menu);
	}

	private static void send(AdviceActivity advice, String text) {
		((android.widget.EditText) advice.findViewById(R.id.more_userfeedback_contents)).setText(text);
		advice.findViewById(R.id.more_commitbtn).performClick();
	}

	@Test
	public void rowsOpenTheirScreensAndContactCallsThePhone() throws Exception {
		MoreActivity more = moreTab();
		more.findViewById(R.id.aboutlayout).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.contactlayout).performClick();
		ContactActivity contact = (ContactActivity) next(more);
		contact.findViewById(R.id.bt_contact_phone).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message is the bare number that the call then dials.
		assertEquals("4001234567", shadowOf(dialog).getMessage().toString());
		// The negative button is the one that places the call.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> true);
		Intent call = shadowOf(contact).getNextStartedActivity();
		// ACTION_CALL dials at once, using a tel: URI built from the same number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
	}

	@Test
	public void feedbackGoesToTheShopAndTheThirdThroughTheCaptcha() throws Exception {
		MoreActivity more = moreTab();
		more.findViewById(R.id.advicelayout).performClick();
		final AdviceActivity advice = (AdviceActivity) next(more);
		send(advice, "");
		// Empty feedback is refused before anything is sent.
		idleUntil(() -> "留言内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		for (int i = 0; i < 2; i++) {
			// Resetting the toasts makes the wait below match this send's thanks and not the
			// thanks left over from the loop's previous pass.
			ShadowToast.reset();
			send(advice, "希望多出新款");
			idleUntil(() -> "感谢您的留言，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
		}
		// The third message is held back for a captcha dialog instead of being sent.
		send(advice, "第三条意见");
		MoreAdviceCommitDialog captcha = (MoreAdviceCommitDialog) next(advice);
		captcha.findViewById(R.id.bt_commit_sure).performClick();
		// An empty captcha is refused on the click, and a wrong captcha is refused next.
		assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) captcha.findViewById(R.id.et_inputseccode)).setText("####");
		captcha.findViewById(R.id.bt_commit_sure).performClick();
		assertEquals("验证码输入有误！", ShadowToast.getTextOfLatestToast());
		// Reset for the same reason as in the loop, so only the final send's thanks can satisfy
		// the wait.
		ShadowToast.reset();
		((android.widget.EditText) captcha.findViewById(R.id.et_inputseccode)).setText(SecurityCodeUtil.getInstance().getCode());
		captcha.findViewById(R.id.bt_commit_sure).performClick();
		idleUntil(() -> "感谢您的留言，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// Mounted external storage is set before launch, so the downloaded file has somewhere to
		// be written.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		MoreActivity more = moreTab();
		more.findViewById(R.id.updatelayout).performClick();
		final UpdateActivity update = (UpdateActivity) next(more);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The title names the newer version the shop offers, 1.1.
		assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Confirming starts the download, and the install intent follows once the download
		// finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> true);
		idleUntil(() -> shadowOf(update).peekNextStartedActivity() != null);
		Intent install = shadowOf(update).getNextStartedActivity();
		// The installer is reached through the APK MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must be non-empty.
		assertTrue(FileUtil.updateFile.length() > 0);
	}
}
