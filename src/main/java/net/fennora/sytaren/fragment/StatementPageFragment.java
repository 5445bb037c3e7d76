/*
 * Shows the app's statement text with agree and refuse buttons, or in a read-only form chosen by
 * the style argument. The text is built in onAttach and again on each theme change, with the tip
 * part in the main text color and the body in the secondary one. Agreeing sets agreed and calls
 * the host's back. onBackPressed then tells a BaseActivity host that the statement is finished and
 * lets back through; without agreement back is consumed. Refusing pauses music and closes the
 * whole task.
 */
package net.fennora.sytaren.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.view.CommonTitleView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public final class StatementPageFragment extends BaseFragment implements CommonTitleView.OnTitleClickListener{
	/**
	 * Built on attach and on theme change, and cleared when the view is destroyed.
	 */
	public SpannableString statementText;

	public boolean agreed = false;

	public Activity hostActivity;

	public View rootView;

	public TextView contentView;

	public TextView okButton;

	public TextView refuseButton;

	public TextView noticeView;


	public TextView titleText;

	public RelativeLayout buttonLayout;

	/**
	 * From the style argument: 1 hides the buttons and inline title and shows the title bar, and 2
	 * also hides the notice. Any other value, including 0 when the argument is missing, keeps the
	 * agree and refuse buttons.
	 */
	public int style;
	public CommonTitleView titleBar;

	public OnSingleClickListener clickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			if (v.getId() == R.id.statement_ok) {
				// Disabling the button first stops a second agree while back is handled.
				okButton.setEnabled(false);
				agreed = true;
				hostActivity.onBackPressed();
				MobclickAgent.onAction(NewMotion.GLOBAL_STATEMENT, "agree");
			} else if (v.getId() == R.id.statement_refuse) {
				MobclickAgent.onAction(NewMotion.GLOBAL_STATEMENT, "refuse");
				QQMusicController.getInstance(MainApplication.getInstance()).pause("BTN_CLICK");
				// Refusing removes the whole task, not just this screen.
				hostActivity.finishAndRemoveTask();
				L.d(getSelfTag(), "refuse,finishing................");
			}
		}
	};

	public final SpannableString buildStatementText() {
		String tip = getString(R.string.statement_tip);
		String content = getString(R.string.statement_element);

		SpannableString text = new SpannableString(tip + content);
		// The span boundary is the tip length: with a 10-character tip and a 200-character body, 0
		// to 10 gets the main color and 10 to 210 the secondary one.
		int tipSize = getString(R.string.statement_tip).length();

			text.setSpan(new StyleSpan(Typeface.NORMAL), 0, tipSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C_Text_Main)), 0, tipSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			text.setSpan(new StyleSpan(Typeface.NORMAL), tipSize, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C_Text_Scend)), tipSize, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	@Override
	public String getSelfTag() {
		return "StatementPageFragment";
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostActivity = activity;
		ThemeManager.get().getPhoneTheme();
		// Built here because getString needs the fragment to be attached.
		statementText = buildStatementText();
	}

	@Override
	public boolean onBackPressed() {
		// Read-only styles 1 and 2 always let back through.
		if (style == 1) {
			return false;
		} else if (style == 2){
			return false;
		}
			// After agreeing, the host is cast to BaseActivity and told the page is finished, then
			// back is let through; before agreeing back is consumed, so the page cannot be left
			// without a choice.
			if (agreed && hostActivity != null) {
				((BaseActivity)hostActivity).onStatementPageFinish();
			}
			return !agreed;

	}

	@Override
	public void onClickTitleBack() {
		if(hostActivity != null) {
			hostActivity.onBackPressed();
		}
	}

	@Override
	public void onClickTitleCancel() {

	}

	@Override
	public void onClickTitleDone(boolean done) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_statement,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			style = bundle.getInt("style");
		}
		rootView = view.findViewById(R.id.ll_root);
		contentView = view.findViewById(R.id.statement_content);
		okButton = view.findViewById(R.id.statement_ok);
		refuseButton = view.findViewById(R.id.statement_refuse);

		noticeView = view.findViewById(R.id.statement_notice);
		titleBar = view.findViewById(R.id.ctv_title);

		buttonLayout = view.findViewById(R.id.statement_button);
		titleText = view.findViewById(R.id.tv_statement_title);
		ScrollView scrollView = view.findViewById(R.id.sv_content);

		noticeView.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
			}
		});

		// The notice reads notice1 followed by notice2, and only notice2 is colored blue.
		SpannableStringBuilder span = new SpannableStringBuilder();
		span.append(new SpannableString(getString(R.string.statement_notice1)));
		SpannableString spannableString = new SpannableString(getString(R.string.statement_notice2));
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.f850_default_blue)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.append(spannableString);
		noticeView.setText(span);

		if (style == 1) {
			buttonLayout.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			titleBar.setVisibility(View.VISIBLE);
		} else if (style == 2) {
			buttonLayout.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			titleBar.setVisibility(View.VISIBLE);
			noticeView.setVisibility(View.GONE);

		}

		okButton.setOnClickListener(clickListener);
		refuseButton.setOnClickListener(clickListener);
		titleBar.setOnTitleClickListener(this);

		titleBar.setTitleText(R.string.statement_title);
		// statementText was built in onAttach, before the view existed.
		contentView.setText(statementText);
	}








	@Override
	public void onThemeChanged(@NonNull Theme newTheme) {
		super.onThemeChanged(newTheme);
		// Reads the views found in onViewCreated, so it relies on being called after the view
		// exists; the statement text is rebuilt and set again.
		rootView.setBackgroundColor(newTheme.color(R.color.C_Main_BG));

		titleText.setTextColor(newTheme.color(R.color.C_Text_Main));

		okButton.setTextColor(newTheme.color(R.color.C_Text_Main));
		okButton.setBackground(newTheme.drawable(getContext(),R.drawable.theme_phone_button_base_bg));

		refuseButton.setTextColor(newTheme.color(R.color.C_Text_Scend));
		refuseButton.setBackground(newTheme.drawable(getContext(),R.drawable.theme_phone_button_base_cancel_bg));

		statementText = buildStatementText();

		titleBar.onThemeChanged(newTheme);
		contentView.setText(statementText);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The activity reference is no longer held once the fragment is destroyed.
		hostActivity = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		statementText = null;
	}

}
