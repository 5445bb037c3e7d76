/*
 * Standalone ProcessResult whose public fields callers set directly. Its getters expose the
 * prompt, result code, selected index, refresh page and EasyConnect flag, and customItem renders
 * candidate rows. doAction is empty, so this result only reports data and opens nothing itself.
 */
package net.fennora.sytaren.thirdapp.speech;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.thirdapp.R;

public class SlaverThirdAppResult extends VoiceSlaver.ProcessResult {
  public String ttsString;
  public @NonNull
  VoiceSlaver.ProcessResultCode resultCode = VoiceSlaver.ProcessResultCode.None;
  /**
   * -1 means no row is selected.
   */
  public int selectIndex = -1;
  /**
   * Number of pages to move when the result code asks for a list refresh.
   */
  public int page;
  public boolean switchEasyConnect;

  public SlaverThirdAppResult() {
    MainApplication.getInstance();
  }

  /**
   * Empty: returning this result starts no app launch or dialog from here.
   */
  @Override
  public void doAction() {
  }

  @Nullable
  @Override
  public SpeechConstant.CustomItem getCustomItem() {
    return customItem;
  }

  public int getRefreshPage() {
    return page;
  }

  @NonNull
  public VoiceSlaver.ProcessResultCode getResult() {
    return resultCode;
  }

  public int getSelectedIndexFromDialog() {
    return selectIndex;
  }

  public boolean switchECFront() {
    return switchEasyConnect;
  }

  public String getTTS() {
    return ttsString;
  }

  @Nullable
  @Override
  public Object getObject() {
    return null;
  }


  /**
   * Unlike the inner result class, no method in this class reads this flag.
   */
  public boolean mExitApp;

  /**
   * Binds a row the same way as the inner customItem: a 1-based index plus the title, so position
   * 2 shows "3", with the view reused through its tagged holder.
   */
  public final SpeechConstant.CustomItem customItem = new SpeechConstant.CustomItem() {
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

  public class ViewHolder {
    public TextView indexView;
    public TextView nameView;
  }
}
