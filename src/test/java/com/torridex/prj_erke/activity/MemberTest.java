/*
 * Drives the member tab: login checks, the member view and logout, registration checks, profile
 * editing with region pickers, forgotten and changed passwords, and a completed share sign-in.
 * memberTab opens the tab once the session cookie exists, and logIn fills the form on that tab and
 * waits until the request ends; both are package-visible so other tests can reuse them. The
 * profile tests open BasicInfoActivity through AccountTest.open, pick regions with
 * AccountTest.pick, and read the saved values back through DataService.getUserInfo.
 */
package com.torridex.prj_erke.activity;

import static com.torridex.prj_erke.activity.ProductCartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.ShopTestCase;
import com.torridex.prj_erke.activity.mycenter.AgreementActivity;
import com.torridex.prj_erke.activity.mycenter.BasicInfoActivity;
import com.torridex.prj_erke.activity.mycenter.ForgetPasswordActivity;
import com.torridex.prj_erke.activity.mycenter.LoginActivity;
import com.torridex.prj_erke.activity.mycenter.ModifiedPasswordActivity;
import com.torridex.prj_erke.activity.mycenter.RegisterActivity;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.service.MyApp;
import com.torridex.prj_erke.util.SecurityCodeUtil;
import com.torridex.prj_erke.view.BasicInfoSexDialogActivity;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends ShopTestCase {

	/**
	 * Sets the field text directly, with no key events.
	 */
	static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/** Starts the app and opens the member tab. */
	static LoginActivity memberTab() throws Exception {
		MenuActivity menu = launch(null);
		currentTab(menu);
		// The tab switch waits for the session cookie, so requests from the login screen run
		// inside that session.
		idleUntil(() -> MyApp.getCookie() != null);
		menu.findViewById(R.id.radio_button3).performClick();
		return (LoginActivity) currentTab(menu);
	}

	static LoginActivity logIn(String user, String password) throws Exception {
		final LoginActivity login = memberTab();
		type(login, R.id.userName, user);
		type(login, R.id.password, password);
		login.findViewById(R.id.btn_login).performClick();
		// The progress bar hides again after both a failed and a successful login, so callers
		// check the toast or the view afterwards.
		idleUntil(() -> login.findViewById(R.id.progressBar_login).getVisibility() == android.view.View.GONE);
		return login;
	}

	@Test
	public void loginRefusesEmptyAndWrongThenShowsTheMemberAndLogsOut() throws Exception {
		LoginActivity login = memberTab();
		// Empty fields are refused on the click itself, with no wait.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名/密码不能为空", ShadowToast.getTextOfLatestToast());
		login = logIn("member", "wrong");
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

		final LoginActivity member = logIn("member", "member123");
		// The same LoginActivity switches to the member view, and the name field exists and is
		// filled only once the member info has arrived.
		idleUntil(() -> member.findViewById(R.id.menber_username) != null && text(member, R.id.menber_username).length() > 0);
		assertEquals("member", text(member, R.id.menber_username));
		assertEquals("50.00元", text(member, R.id.menber_surplus));
		assertEquals("120分", text(member, R.id.menber_integral));

		member.findViewById(R.id.btn_logout).performClick();
		idleUntil(() -> shadowOf(member).peekNextStartedActivity() != null);
		// The app's login flag is already cleared by the time the new MenuActivity has been
		// started.
		assertFalse(MyApp.isLogin_status());
		MenuActivity again = (MenuActivity) next(member);
		LoginActivity form = (LoginActivity) currentTab(again);
		assertEquals("登录", text(form, R.id.login_title));
		// The shop now answers status "1", while a logged-in session answers "0", as seen after
		// registration below.
		assertEquals("1", DataService.getStatusIsLogin().get("status").toString());

		// QQ sign-in goes through the share SDK stand-in, which reports cancel.
		form.findViewById(R.id.login_qq).performClick();
		idleUntil(() -> "授权已取消".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerChecksCaptchaAgreementAndPasswordsThenOpensTheProfile() throws Exception {
		LoginActivity login = memberTab();
		login.findViewById(R.id.btn_register).performClick();
		final RegisterActivity register = (RegisterActivity) next(login);
		type(register, R.id.register_username, "newbie");
		type(register, R.id.register_password1, "secret1");
		// The first attempt has a correct captcha but unequal passwords, so the password check is
		// the one reported.
		type(register, R.id.register_password2, "secret2");
		// The correct captcha is read back from SecurityCodeUtil's singleton.
		type(register, R.id.ed_seccode, SecurityCodeUtil.getInstance().getCode());
		register.findViewById(R.id.register_commit).performClick();
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_password2, "secret1");
		// With the passwords now equal, the wrong captcha is what gets reported.
		type(register, R.id.ed_seccode, "####");
		register.findViewById(R.id.register_commit).performClick();
		assertEquals("验证码输入有误！", ShadowToast.getTextOfLatestToast());
		type(register, R.id.ed_seccode, SecurityCodeUtil.getInstance().getCode());
		// With valid passwords and a valid captcha, the unchecked agreement is the only check
		// left.
		register.findViewById(R.id.register_commit).performClick();
		assertEquals("请认真阅读协议书！", ShadowToast.getTextOfLatestToast());
		register.findViewById(R.id.agreement_textView).performClick();
		assertEquals(AgreementActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

		((CheckBox) register.findViewById(R.id.agreement_checkBox)).setChecked(true);
		register.findViewById(R.id.register_commit).performClick();
		idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
		// A successful registration starts the next screen with "data" set to "register" and
		// leaves the new user logged in.
		assertEquals("register", shadowOf(register).peekNextStartedActivity().getStringExtra("data"));
		assertEquals("0", DataService.getStatusIsLogin().get("status").toString());
	}

	/** Opens the profile from the member view and waits for the shop's user info. */
	private static BasicInfoActivity profile(LoginActivity member) throws Exception {
		final BasicInfoActivity profile = (BasicInfoActivity) AccountTest.open(member, R.id.basicinfo_layout);
		// The area field stays empty until the shop's user info has been shown.
		idleUntil(() -> text(profile, R.id.userInfo_area).length() > 0);
		return profile;
	}

	@Test
	public void profileShowsRegionNamesAndSavesThePicks() throws Exception {
		LoginActivity member = logIn("member", "member123");
		final BasicInfoActivity profile = profile(member);
		// The profile shows region names for the member's stored region codes.
		assertEquals("北京", text(profile, R.id.userInfo_province));
		assertEquals("东城区", text(profile, R.id.userInfo_area));
		assertEquals("男", text(profile, R.id.userInfo_sex));

		profile.findViewById(R.id.userInfo_sex).performClick();
		BasicInfoSexDialogActivity sex = (BasicInfoSexDialogActivity) next(profile);
		((RadioButton) sex.findViewById(R.id.girl_select)).setChecked(true);
		sex.findViewById(R.id.selectsex_sure).performClick();
		idleUntil(() -> true);
		assertEquals("女", text(profile, R.id.userInfo_sex));

		AccountTest.pick(profile, R.id.userInfo_province, "广东");
		assertEquals("广东", text(profile, R.id.userInfo_province));
		AccountTest.pick(profile, R.id.userInfo_city, "深圳市");
		assertEquals("深圳市", text(profile, R.id.userInfo_city));
		AccountTest.pick(profile, R.id.userInfo_area, "南山区");
		assertEquals("南山区", text(profile, R.id.userInfo_area));
		profile.findViewById(R.id.add_finish).performClick();
		idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The "女" choice is saved as sex "2", and the three region picks save district "421".
		assertEquals("2", DataService.getUserInfo().getSex());
		assertEquals("421", DataService.getUserInfo().getDistrict());
	}

	@Test
	public void profileOpenedAgainSavesTheRegionItShows() throws Exception {
		LoginActivity member = logIn("member", "member123");
		BasicInfoActivity first = profile(member);
		AccountTest.pick(first, R.id.userInfo_province, "广东");
		// The first screen's province pick is left unsaved when it returns.
		first.findViewById(R.id.basicinfo_return).performClick();
		BasicInfoActivity again = profile(member);
		type(again, R.id.userInfo_nickname, "老会员");
		again.findViewById(R.id.add_finish).performClick();
		idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the nickname is edited, so the saved codes must be the member's original 2 21 211
		// and not province 4, which is what picking 广东 saves in the last test.
		assertEquals("2 21 211", DataService.getUserInfo().getProvince() + " " + DataService.getUserInfo().getCity() + " "
				+ DataService.getUserInfo().getDistrict());
	}

	@Test
	public void forgottenAndChangedPasswordsAnswerTheShopsMessage() throws Exception {
		LoginActivity login = memberTab();
		login.findViewById(R.id.forgetpassword).performClick();
		ForgetPasswordActivity forget = (ForgetPasswordActivity) next(login);
		type(forget, R.id.forgetPassword_userName, "member");
		type(forget, R.id.forgetPassword_email, "member@shop.example");
		forget.findViewById(R.id.findPassword).performClick();
		// Success is reported by the toast saying a new password was sent to the e-mail address.
		idleUntil(() -> "新密码已发送到您的邮箱".equals(ShadowToast.getTextOfLatestToast()));

		final LoginActivity member = logIn("member", "member123");
		idleUntil(() -> member.findViewById(R.id.modifiedpassword_layout) != null);
		member.findViewById(R.id.modifiedpassword_layout).performClick();
		ModifiedPasswordActivity modify = (ModifiedPasswordActivity) next(member);
		type(modify, R.id.old_password, "wrong");
		type(modify, R.id.new_password1, "member456");
		type(modify, R.id.new_password2, "member456");
		modify.findViewById(R.id.editPassword_btn).performClick();
		// This refusal arrives asynchronously, so the test waits for the toast.
		idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(modify, R.id.old_password, "member123");
		modify.findViewById(R.id.editPassword_btn).performClick();
		idleUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new password must work for a fresh login.
		assertEquals("0", DataService.login("member", "member456").get("status"));
	}
	@Test
	public void profileKeepsEditsWhenShownAgainAndSavesNoCityOfAnEarlierProvince() throws Exception {
		final LoginActivity member = logIn("member", "member123");
		idleUntil(() -> member.findViewById(R.id.basicinfo_layout) != null);
		member.findViewById(R.id.basicinfo_layout).performClick();
		// Building the activity from the intent the member view started gives the test its
		// controller, so it can drive the lifecycle below.
		org.robolectric.android.controller.ActivityController<BasicInfoActivity> shown = org.robolectric.Robolectric
				.buildActivity(BasicInfoActivity.class, shadowOf(member).getNextStartedActivity()).setup();
		final BasicInfoActivity profile = shown.get();
		idleUntil(() -> text(profile, R.id.userInfo_area).length() > 0);
		type(profile, R.id.userInfo_nickname, "老会员");
		// Pausing, stopping and restarting must keep the nickname typed before.
		shown.pause().stop().restart();
		settle();
		assertEquals("老会员", text(profile, R.id.userInfo_nickname));
		AccountTest.pick(profile, R.id.userInfo_province, "广东");
		profile.findViewById(R.id.add_finish).performClick();
		idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Picking only the province saves province "4" and an empty city, so the joined text is "4
		// " with the separator last; the member's earlier city is not sent with the new province.
		assertEquals("4 ", DataService.getUserInfo().getProvince() + " " + DataService.getUserInfo().getCity());
	}

	@Test
	public void completedShareSignInGoesOnToTheShopLogin() throws Exception {
		LoginActivity login = memberTab();
		// Calls the share callback directly with a QZone platform and no user data, as a completed
		// sign-in would.
		login.onComplete(new cn.sharesdk.tencent.qzone.QZone(login), cn.sharesdk.framework.Platform.ACTION_USER_INFOR, null);
		// The progress label naming the platform shows that the app went on to the shop login.
		idleUntil(() -> "使用QZone登录中...".equals(text(login, R.id.progressBarName)));
	}
}
