/*
 * Handles voice requests to open or close third-party apps as one handler in the VoiceSlaver
 * pipeline. Non-final recognition results in process, and wake words in dispatchMvw, turn an app
 * name into a list of candidates or into one direct choice. Later final results pick from that
 * list by spoken serial number, by first or last, or by turning the page. State carried between
 * rounds lives in speechItems (the candidates) and selectedItem (the chosen app). The returned
 * SlaverThirdAppResult carries the prompt and result code, and its doAction shows the open-app
 * dialog for selectedItem and then clears it.
 */
package net.fennora.sytaren.thirdapp.speech;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.TrueMirrorPayManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.inter.IBaseController;
import net.fennora.sytaren.speech.inter.MvwForSlaverListener;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.utils.RandomStringUtils;
import net.fennora.sytaren.speech.utils.SpeechDisableUtils;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.entity.AppBaseEntity;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.thirdapp.present.LandScapeHolder;
import net.fennora.sytaren.thirdapp.present.TxzAppTools;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DialogTips;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SettingsCompat;

public class SlaverThirdApp extends VoiceSlaver implements MvwForSlaverListener {
	private static final String TAG = "SlaverThirdApp";
	private Context context;
	/**
	 * Candidates from the last launch request, held as a raw List of ThirdAppSpeechItem and cast
	 * on each read. The list stays set across rounds so that final results can index into it, and
	 * newSession leaves it as it is.
	 */
	private List speechItems;
	/**
	 * The app chosen for opening. It is set by the matching paths, read by doAction, and set back
	 * to null after the dialog is scheduled, on each refusal path, and by newSession.
	 */
	private ThirdAppSpeechItem selectedItem;
	private TxzAppTools appTools;
	/**
	 * Matches a whole utterance made of an optional pronoun, optional 想/要, one of the verbs
	 * 打开/返回/进入 and then one fixed app name, ignoring case. Text that matches is handled as a
	 * launch of that name.
	 */
	private static final Pattern qqMusicPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)QQ音乐$", Pattern.CASE_INSENSITIVE);

	public SlaverThirdApp(Context context) {
		this.context = context;
	}

	/**
	 * Compares the wake word with each known app name, ignoring case, and takes the first hit. A
	 * hit counts only when the top activity is a BaseActivity. The opened page is recorded before
	 * the screen check. A dark or locked screen then gives a TTS refusal; otherwise selectedItem
	 * is set and the code is Succeed. With no hit the default None result is returned.
	 */
	@Override
	@NonNull
	public VoiceSlaver.ProcessResult dispatchMvw(String word) {
		Iterator<AppInfo> iterator = AppInfoManager.getInstance().getAllAppInfos().iterator();
		AppInfo foundInfo = null;
		while (iterator.hasNext()) {
			AppInfo info = iterator.next();
			if (info != null && info.getName() != null && info.getName().equalsIgnoreCase(word)) {
				foundInfo = info;
				break;
			}
		}
		Context topActivity = ActivityStackManager.getInstance().getTopActivity();
		SlaverThirdAppResult slaverResult = new SlaverThirdAppResult();
		if (foundInfo != null && topActivity instanceof BaseActivity) {
			L.d(TAG, "findapp = " + foundInfo);
			ActivityStackManager.getInstance().setOpenedPage(foundInfo.getEcpAppPage());
			if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
				slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.TTS);
				slaverResult.setTtsText(topActivity.getString(R.string.open_app_no_operation));
				return slaverResult;
			}
			selectedItem = new ThirdAppSpeechItem();
			selectedItem.setName(foundInfo.getName());
			selectedItem.setPackageName(foundInfo.getPackage_name());
			slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
		}
		return slaverResult;
	}

	@Override
	public boolean supportKeepContext() {
		return true;
	}

	/**
	 * Creates the tools on the first call and returns that same instance afterwards, which lets
	 * newSession reset it.
	 */
	@Override
	public IBaseController initSlaverTools() {
		if (appTools == null) {
			appTools = new TxzAppTools();
		}
		return appTools;
	}

	/**
	 * Drops the previous pick so a new session cannot open an app chosen earlier, and resets the
	 * tools if they exist.
	 */
	@Override
	public void newSession() {
		super.newSession();
		selectedItem = null;
		if (appTools != null) {
			appTools.newSession();
		}
	}

	/**
	 * Works in two phases. A non-final result that looks like an open or close request finds
	 * candidate apps and may pick one at once. A final result picks from the candidates left in
	 * speechItems. Each call builds a fresh result whose code stays None unless a branch sets it.
	 */
	@Override
	@NonNull
	public ProcessResult process(@NonNull SRData srData, boolean isASRFinal) {
		SlaverThirdAppResult slaverResult = new SlaverThirdAppResult();

		// Both guards return the untouched None result before any state changes.
		if (!VoiceBridge.getImpl().supportThirdApp()) {
			L.d(TAG, "skip result when not support！");
			return slaverResult;
		}
		if (SpeechDisableUtils.isSpeechDisableForCarOnPhone()) {
			L.d(TAG, "skip result when isSpeechDisableForCarOnPhone！");
			return slaverResult;
		}
		if (isASRFinal) {
			// A recognition error, empty text, or text made only of dots counts as a miss, and
			// mSelectTimes from the base class counts the misses.
			if (srData.getASRError() != 0
					|| TextUtils.isEmpty(srData.getRawText())
					|| TextUtils.isEmpty(srData.getRawText().replaceAll("\\.", ""))) {
				// 连续两次未识别则退出
				if (++mSelectTimes >= 2) {
					slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Exit);
					slaverResult.setTtsText(RandomStringUtils.getSpeechNotRecognized(MainApplication.getInstance(), 0));
					return slaverResult;
				}
				return slaverResult;
			}

			// All four patterns are tested against the raw text, but a usable serial number from
			// the parser is checked before any of them.
			Matcher select_first_matcher = SpeechUtils.select_first_pattern.matcher(srData.getRawText());
			Matcher select_last_matcher = SpeechUtils.select_last_pattern.matcher(srData.getRawText());
			Matcher next_page_matcher = SpeechUtils.next_page_pattern.matcher(srData.getRawText());
			Matcher prev_page_matcher = SpeechUtils.prev_page_pattern.matcher(srData.getRawText());
			AppInfoManager appInfoManager = AppInfoManager.getInstance();

			// The serial is parsed as an integer. A value n from 1 to the list size selects index
			// n-1; for example, "2" with three candidates selects index 1.
			String select_result = srData.getResult().getResultObject().getSerial();
			if (!TextUtils.isEmpty(select_result) && Integer.parseInt(select_result) > 0 && speechItems != null && Integer.parseInt(select_result) <= speechItems.size()) {
				slaverResult.setSelectedIndex(Integer.parseInt(select_result) - 1);
				selectedItem = (ThirdAppSpeechItem) speechItems.get(Integer.parseInt(select_result) - 1);
				// The candidate must still be known to AppInfoManager. If it is not, the pick is
				// dropped with the "not added" prompt.
				AppBaseEntity appInfo = appInfoManager.getAppInfo(selectedItem.getPackageName());
				if (appInfo == null) {
					selectedItem = null;
					slaverResult.setTtsText(context.getString(R.string.speech_understand_app_not_add));
					slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
					return slaverResult;
				}
				if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
					slaverResult.setTtsText(context.getString(R.string.open_app_no_operation));
					slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
					selectedItem = null;
					return slaverResult;
				}
				// On success switchEasyConnect is set, and switchECFront reports it to the caller.
				slaverResult.setTtsText(getMulSelectString());
				slaverResult.switchEasyConnect = true;
				slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
				return slaverResult;
			} else if (!TextUtils.isEmpty(select_result) && Integer.parseInt(select_result) != 0 && speechItems != null && Math.abs(Integer.parseInt(select_result)) <= speechItems.size()) {
				slaverResult.setSelectedIndex(speechItems.size() - Math.abs(Integer.parseInt(select_result)));
				selectedItem = (ThirdAppSpeechItem) speechItems.get(speechItems.size() - Math.abs(Integer.parseInt(select_result)));
				AppBaseEntity appInfo = appInfoManager.getAppInfo(selectedItem.getPackageName());
				if (appInfo == null) {
					selectedItem = null;
					slaverResult.setTtsText(context.getString(R.string.speech_understand_app_not_add));
					slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
					return slaverResult;
				}
				if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
					slaverResult.setTtsText(context.getString(R.string.open_app_no_operation));
					slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
					selectedItem = null;
					return slaverResult;
				}
				slaverResult.setTtsText(getMulSelectString());
				slaverResult.switchEasyConnect = true;
				slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
				return slaverResult;
			} else if (select_first_matcher.matches()) {
				// Index 0 is reported even when the list is null or empty.
				slaverResult.setSelectedIndex(0);
				if (speechItems != null && !speechItems.isEmpty()) {
					selectedItem = (ThirdAppSpeechItem) speechItems.get(0);
				}

				if (selectedItem != null) {
					AppBaseEntity appInfo = appInfoManager.getAppInfo(selectedItem.getPackageName());
					// Unlike the serial branches, a missing app gives TTS_With_NotSure here and a
					// dark screen gives TTS, not Succeed.
					if (appInfo == null) {
						selectedItem = null;
						slaverResult.setTtsText(context.getString(R.string.speech_understand_app_not_add));
						slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.TTS_With_NotSure);
						return slaverResult;
					}
					if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
						slaverResult.setTtsText(context.getString(R.string.open_app_no_operation));
						slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.TTS);
						selectedItem = null;
						return slaverResult;
					}
					slaverResult.setTtsText(getMulSelectString());
					slaverResult.switchEasyConnect = true;
					slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
				} else {
					selectedItem = null;
					slaverResult.setTtsText(context.getString(R.string.speech_understand_app_not_add));
					slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.TTS_With_NotSure);
				}

				return slaverResult;
			} else if (select_last_matcher.matches()) {
				// With no candidates this branch returns the None result.
				if (speechItems != null && !speechItems.isEmpty()) {
					selectedItem = (ThirdAppSpeechItem) speechItems.get(speechItems.size() - 1);
					slaverResult.setSelectedIndex(speechItems.size() - 1);
					AppBaseEntity appInfo = appInfoManager.getAppInfo(selectedItem.getPackageName());
					if (appInfo == null) {
						selectedItem = null;
						slaverResult.setTtsText(context.getString(R.string.speech_understand_app_not_add));
						slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.TTS_With_NotSure);
						return slaverResult;
					}
					if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
						slaverResult.setTtsText(context.getString(R.string.open_app_no_operation));
						slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.TTS);
						selectedItem = null;
						return slaverResult;
					}
					slaverResult.setTtsText(getMulSelectString());
					slaverResult.switchEasyConnect = true;
					slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
				}
				return slaverResult;
			} else if (next_page_matcher.matches()) {
				if (speechItems != null) {
					slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.MultiRefresh);
					slaverResult.switchEasyConnect = true;
					slaverResult.setRefreshPage(1);
				}
				return slaverResult;
			} else if (prev_page_matcher.matches()) {
				if (speechItems != null) {
					slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.MultiRefresh);
					slaverResult.switchEasyConnect = true;
					slaverResult.setRefreshPage(-1);
				}
				return slaverResult;
			} else {
				return slaverResult;
			}
		} else {
			String inputString = srData.getRawText();
			// Text meaning "start navigation" is left to other handling and returns None.
			if ("开始导航".equals(inputString)) {
				return slaverResult;
			}
			// Only text with app focus, an open, start or close prefix, or a match of the
			// fixed-name pattern goes on; anything else returns None.
			if (!"app".equalsIgnoreCase(srData.getFocus()) && !inputString.startsWith("打开") && !inputString.startsWith("启动") && !inputString.startsWith("关闭") && !qqMusicPattern.matcher(inputString).matches()) {
				return slaverResult;
			}
			String action = null;
			String appName;
			// If either parser lookup throws, appName becomes null, while action keeps any value
			// read before the failure.
			try {
				action = srData.getResult().getAction().getOperation();
				appName = srData.getResult().getResultObject().getName();
			} catch (Exception ex) {
				L.e(TAG, ex);
				appName = null;
			}
			try {
				String fixAction = "";

				// With app focus, the parser's action and name replace the raw text entirely.
				// Otherwise the action comes from the text prefix, with the parser's operation
				// used first as a fallback.
				if ("app".equalsIgnoreCase(srData.getFocus())) {
					fixAction = action;
					inputString = appName;
				} else {
					if (!TextUtils.isEmpty(action)) {
						fixAction = action;
					}
					if (inputString.startsWith("打开") || inputString.startsWith("启动")) {
						fixAction = "launch";
						// Each prefix is two characters long, so substring(2) keeps only the app
						// name: "打开地图" becomes "地图".
						inputString = inputString.substring(2);
					} else if (qqMusicPattern.matcher(inputString).matches()) {
						fixAction = "launch";
						inputString = "QQ音乐";
					} else if (inputString.startsWith("关闭")) {
						fixAction = "close";
						inputString = inputString.substring(2);
					}
				}

				// A launch needs a non-empty name, so with app focus a null name from the parser
				// skips this block.
				if ("launch".equalsIgnoreCase(fixAction) && !TextUtils.isEmpty(inputString)) {
					if (AppInfoManager.getInstance().isSupportApp()) {
						// The new candidate list replaces speechItems and is kept for picks in
						// later final rounds.
						speechItems = SpeechTask.executeAppEvent(context, inputString);
						L.d(TAG, "speechItems = " + (speechItems == null ? "null" : speechItems.toString()));
						if (speechItems == null || speechItems.size() == 0) {
							slaverResult.setTtsText(context.getString(R.string.speech_understand_app_no_pack));
							slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Exit);
							return slaverResult;
						}

						// A single candidate, or wording matched by immediate_action_pattern
						// anywhere in the raw text, picks the first candidate at once.
						Matcher m = SpeechUtils.immediate_action_pattern.matcher(srData.getRawText());
						if ((speechItems.size() == 1 || m.find())) {
							selectedItem = (ThirdAppSpeechItem) speechItems.get(0);
							AppBaseEntity appInfo =
									AppInfoManager.getInstance().getAppInfo(selectedItem.getPackageName());
							if (appInfo == null) {
								selectedItem = null;
								slaverResult.setTtsText(context.getString(R.string.speech_understand_app_not_add));
								slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Exit);
								return slaverResult;
							}
							slaverResult.setSelectedIndex(0);
							if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
								slaverResult.setTtsText(context.getString(R.string.open_app_no_operation));
								slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Exit);
								selectedItem = null;
								return slaverResult;
							}
							slaverResult.setTtsText(getExecutableString(context));
							slaverResult.switchEasyConnect = true;
							slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
							MirrorBasePresentation.resetLaunchLayerPage();
							return slaverResult;
						}
						// Several candidates without immediate wording end the request with Exit
						// and the "not added" prompt, while speechItems still holds the list.
						selectedItem = null;
						slaverResult.setTtsText(context.getString(R.string.speech_understand_app_not_add));
						slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Exit);
						return slaverResult;
					} else {
						selectedItem = null;
						slaverResult.setTtsText(context.getString(R.string.speech_understand_app_not_support));
						slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Exit);
						return slaverResult;
					}
				}
				// A close with an empty name means leaving the current app, and exitApp makes
				// doAction skip opening. A close that names an app leaves the result at None.
				if ("close".equalsIgnoreCase(fixAction) && TextUtils.isEmpty(inputString)) {
					slaverResult.exitApp = true;
					slaverResult.setTtsText(context.getString(R.string.speech_exit_3));
					slaverResult.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
				}
			} catch (Exception ex) {
				L.e(TAG, ex);
			}
		}
		return slaverResult;
	}

	@Override
	@NonNull
	public String getStatFriendlyName() {
		return "三方应用";
	}

	/**
	 * Carries one round's outcome back to the voice pipeline. As an inner class it reads the outer
	 * selectedItem and customItem. Inside SlaverThirdApp this simple name resolves to this member
	 * class, not to the top-level class of the same name.
	 */
	public class SlaverThirdAppResult extends VoiceSlaver.ProcessResult {
		private String ttsText;
		@NonNull
		private VoiceSlaver.ProcessResultCode resultCode = VoiceSlaver.ProcessResultCode.None;
		private int refreshPage;
		/**
		 * -1 means no candidate was chosen.
		 */
		private int selectedIndex = -1;
		public boolean switchEasyConnect;
		public boolean exitApp;

		public SlaverThirdAppResult() {
		}

		public String getTTS() {
			return this.ttsText;
		}

		@NonNull
		public VoiceSlaver.ProcessResultCode getResult() {
			return this.resultCode;
		}

		/**
		 * Opens an app only when there is a pick and the result is not a close. The dialog step is
		 * passed to TrueMirrorPayManager.canTrueMirror as a callback instead of being run
		 * directly.
		 */
		public void doAction() {
			if (!exitApp && SlaverThirdApp.this.getActivity() instanceof BaseActivity) {
				BaseActivity activity = (BaseActivity) SlaverThirdApp.this.getActivity();
				PXCForCar pxcForCar = PXCService.getInstance(activity).getPXCForCar();
				if (selectedItem != null) {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							showOpenAppDialog(pxcForCar, activity);
						}
					};
					TrueMirrorPayManager.get().canTrueMirror(runnable::run);
				}
			}
		}

		public SpeechConstant.CustomItem getCustomItem() {
			return customItem;
		}

		public int getRefreshPage() {
			return this.refreshPage;
		}

		public int getSelectedIndexFromDialog() {
			return this.selectedIndex;
		}

		public boolean switchECFront() {
			return this.switchEasyConnect;
		}

		public void setTtsText(String ttsText) {
			this.ttsText = ttsText;
		}

		public void setResultCode(@NonNull VoiceSlaver.ProcessResultCode resultCode) {
			this.resultCode = resultCode;
		}

		public void setRefreshPage(int refreshPage) {
			this.refreshPage = refreshPage;
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		private void showOpenAppDialog(PXCForCar pxcForCar, BaseActivity activity) {
			// When the car side is an NI product that is connecting, and either overlay permission
			// or true mirroring is unavailable, a spoken reminder is queued to run when the voice
			// presenter is destroyed.
			boolean niTrueMirror = pxcForCar.isNiProduct() && pxcForCar.isConnecting() &&
					(!SettingsCompat.hasSystemAlertWindowPermission(MainApplication.getInstance()) || !MediaProjectService.getInstance().canUseTrueMirror());
			if (niTrueMirror) {
				VoicePresenter.getPresenter().addOnDestroy(() -> {
					TTSPresenter.getPresenter(context).directionSpeak(context.getString(R.string.please_auth_on_phone));
				});
			}
			MirrorBasePresentation.resetLaunchLayerPage();
			// The package name is copied before selectedItem is cleared at the end, so the
			// deferred open action does not depend on the field.
			String packageName = SlaverThirdApp.this.selectedItem.getPackageName();
			{
				AppBaseEntity entity = AppInfoManager.getInstance().getAppInfo(packageName);
				if (entity != null && activity != null) {
					ActivityStackManager.getInstance().setOpenedPage(entity.getEcpAppPage());
				}
			}
			Runnable openAppRun = () -> AppCommonUtils.openApp(activity, packageName);

			DialogTips dialogTips = new DialogTips();
			dialogTips.setShowOperateOnPhone(8);
			dialogTips.setShowToMirror(true);
			// The landscape option is offered while screen projection or the car link is active,
			// and setLand uses the app's recorded orientation.
			dialogTips.setShowLandScape(MediaProjectService.getInstance().isProjectionConnected()
					|| PXCService.getInstance(context).getPXCForCar().isConnecting());
			dialogTips.setLand(LandScapeHolder.getInstance().isLandscapeApp(packageName));
			boolean niProduct = PXCService.getInstance(context).getPXCForCar().isNiProduct();
			// The safe-drive option appears only for non-NI products outside SDK builds.
			dialogTips.setShowSafeDrive(!niProduct && !Config.isSdk());
			dialogTips.setSureRunnable(openAppRun);
			dialogTips.setOpenApp(true);
			// Showing the dialog is deferred through runOnVoiceDestroy, while selectedItem is
			// cleared right away on the next line.
			SlaverThirdApp.this.runOnVoiceDestroy(() -> {
				OpenAndSafeDriveAppState.getInstance().openSafe(activity, dialogTips);
			});
			selectedItem = null;
		}

		@Nullable
		@Override
		public Object getObject() {
			return null;
		}

	}

	/**
	 * Renders each candidate row as its 1-based number and its title; position 0 shows "1". Rows
	 * are recycled through the holder kept in the tag, but both TextViews are looked up again on
	 * every bind.
	 */
	private final SpeechConstant.CustomItem customItem = new SpeechConstant.CustomItem() {
		@NonNull
		@Override
		public View bindView(Context context, @NonNull SpeechConstant.ItemEntry e, int position, @Nullable View v) {
			ViewHolder holder;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.listitem_speech_multi_other, null);
				holder = new ViewHolder();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.indexView = v.findViewById(R.id.tv_other_index);
			holder.nameView = (TextView) v.findViewById(R.id.tv_other_name);

			holder.indexView.setText(String.valueOf(position + 1));
			holder.nameView.setText(e.getTitle());

			return v;
		}
	};

	/**
	 * Holder stored as the row view's tag so that recycled rows reuse it.
	 */
	public class ViewHolder {
		public TextView indexView;
		public TextView nameView;
	}
}
