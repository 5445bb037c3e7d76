/*
 * Runs the dialog in which the user picks an audio file, previews it and uploads it into one
 * sound-effect slot. processArguments reads the slot indices, allowed extensions and byte limit
 * from the arguments set by the calling layer, and fills in the two hint lines. The Select button
 * opens the system file picker; processSelectedFile takes the returned Intent, reads and
 * Base64-encodes the file on a worker thread via getSelectedFileBase64, then updates the adapter
 * on the main thread. The encoded data is kept in mSoundBase64, which the Upload button sends to
 * PersonalizedEffectManager before returning RESULT_OK and closing. Any preview playing in the
 * adapter is stopped before the picker opens and when the layer is destroyed.
 */
package net.fennora.sytaren.system.layer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.entity.NormalSoundEffect;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.personalized.PersonalizedEffectCallback;
import net.fennora.sytaren.personalized.PersonalizedEffectManager;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.SoundSelectAdapter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;

public class IndividuationSoundSelectLayer extends IndividuationBaseLayer {
    /**
     * Request code handed to startActivityForResult when opening the file picker, so the
     * Activity's result can be matched to this layer.
     */
    public static final int REQUEST_SELECT_AUDIO = 10036;
    public ConstraintLayout vParaet;
    public ViewGroup vRoot;
    public TextView tvSelect;
    public TextView tvUpload;
    public TextView tvHint;
    public TextView tvHint1;
    public TextView tvHint2;
    public View vLine;

    public int mSoundParentIndex;
    public int mSoundIndex;
    /**
     * Largest accepted file size in bytes; stays 0 if the arguments carry no "format".
     */
    public int mMaxSize;
    /**
     * Base64 text of the last file read successfully; null until then, which keeps the Upload
     * button inert.
     */
    public String mSoundBase64;
    /**
     * Extensions without the leading dot, e.g. "mp3", taken from the "format" argument.
     */
    public final List<String> mFormatList = new ArrayList<>();
    public SoundSelectAdapter mSoundSelectAdapter;
    public final List<NormalSoundEffect> mSoundEffectList = new ArrayList<>();

    @Override
    public String TAG() {
        return "IndividuationSoundSelectLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_individuation_sound_select;
    }

    @Override
    public boolean goneTop() {
        return false;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        view.setBackgroundColor(getResources().getColor(R.color.black_0_5));
        vParaet = view.findViewById(R.id.cl_parent);
        vRoot = view.findViewById(R.id.ll_root);
        OutlineProvider.clipRoundRect(vRoot, R.dimen.R_3);
        tvSelect = view.findViewById(R.id.tv_select);
        tvUpload = view.findViewById(R.id.tv_upload);
        tvHint = view.findViewById(R.id.tv_hint);
        tvHint1 = view.findViewById(R.id.tv_hint_1);
        tvHint2 = view.findViewById(R.id.tv_hint_2);
        vLine = view.findViewById(R.id.view_line);

        Theme theme = ThemeManager.get().getTheme(getContext());
        vRoot.setBackgroundColor(theme.color(R.color.P_List_Bg));
        tvSelect.setTextColor(theme.color(R.color.P_Text_Main));
        tvSelect.setBackgroundColor(theme.color(R.color.P_List_line));
        OutlineProvider.clipRoundRect(tvSelect, R.dimen.R_3);
        tvUpload.setTextColor(theme.color(R.color.P_Pop_Text_Focus));
        tvHint.setTextColor(theme.color(R.color.P_Text_Main));
        tvHint1.setTextColor(theme.color(R.color.P_Text_Main));
        tvHint2.setTextColor(theme.color(R.color.P_Text_Main));
        vLine.setBackgroundColor(theme.color(R.color.P_List_Line));

        // Tapping the dimmed area around the dialog closes the layer without setting a result.
        view.findViewById(R.id.view_bg).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        tvSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // startActivityForResult needs an Activity, so with any other context the click
                // does nothing.
                if (getContext() instanceof Activity) {
                    if (mSoundSelectAdapter != null) {
                        // Stops any preview playing before the picker takes over the screen.
                        mSoundSelectAdapter.stopListen();
                    }
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // Any MIME type is allowed here; the file is filtered afterwards by its
                    // extension in getSelectedFileBase64.
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    ((Activity) getContext()).startActivityForResult(intent, REQUEST_SELECT_AUDIO);
                }
            }
        });
        tvUpload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mSoundBase64 == null) {
                    return;
                }
                // After the manager reports the upload result, RESULT_OK tells the calling layer
                // to reload its list.
                PersonalizedEffectManager.getInstance().uploadSoundEffect(mSoundParentIndex, mSoundIndex, mSoundBase64, new PersonalizedEffectCallback() {
                    @Override
                    public void onHandleEffectResult() {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }
        });
        // Limit the dialog body to 80% of the parent's height
        vRoot.post(() -> {
            // Posted so the parent has been laid out and getHeight is real; e.g. a parent 1000 px
            // tall caps the body at 800 px.
            ConstraintSet set = new ConstraintSet();
            set.clone(vParaet);
            set.constrainMaxHeight(R.id.ll_root, (int) (vParaet.getHeight() * 0.8));
            set.applyTo(vParaet);
        });

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Item animations are turned off, so the full notifyDataSetChanged in processSelectedFile
        // redraws rows without animating them.
        recyclerView.setItemAnimator(null);
        mSoundSelectAdapter = new SoundSelectAdapter(getContext(), mSoundEffectList);
        recyclerView.setAdapter(mSoundSelectAdapter);
        processArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a preview still playing when the layer goes away.
        if (mSoundSelectAdapter != null) {
            mSoundSelectAdapter.stopListen();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void processSelectedFile(Intent data) {
        final Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        L.d(TAG(), "processSelectedFile data = " + uri);
        // File reading and encoding happen off the main thread; only the adapter update is posted
        // back to it.
        CBThreadPoolExecutor.runOnSubThread(() -> {
            final NormalSoundEffect normalSoundEffect = getSelectedFileBase64(uri);
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (normalSoundEffect != null) {
                    if (mSoundSelectAdapter != null) {
                        mSoundSelectAdapter.setNormalSoundEffect(normalSoundEffect);
                        // Selects the position just past the mSoundEffectList entries, i.e. the
                        // row for the newly picked file.
                        mSoundSelectAdapter.setSelectPosition(mSoundEffectList.size());
                        mSoundSelectAdapter.notifyDataSetChanged();
                    }
                }
            });
        });
    }

    /**
     * Returns null, after a toast or log, when the name cannot be found, the extension is not
     * allowed, the stream cannot be opened or read, or the file exceeds mMaxSize; on success it
     * also stores the encoded data in mSoundBase64.
     */
    public final NormalSoundEffect getSelectedFileBase64(Uri uri) {
        final String fileName = queryDisplayName(uri);
        if (fileName == null) {
            return null;
        }
        boolean isContain = false;
        for (String format : mFormatList) {
            // Matches the end of the file name against each allowed extension; the first match is
            // enough.
            if (fileName.endsWith(format)) {
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            MToast.show("格式不支持");
            return null;
        }
        long start = System.currentTimeMillis();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream inputStream = null;
        try {
            inputStream = getContext().getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                L.e(TAG(), "inputStream is null");
                return null;
            }
            byte[] temp = new byte[1024];
            int length;
            while ((length = inputStream.read(temp)) != -1) {
                buffer.write(temp, 0, length);
                // The limit is checked after each 1024-byte chunk: with mMaxSize 2048, a 3000-byte
                // file passes at 1024 and 2048 bytes and is rejected when the third read brings it
                // to 3000. A file exactly mMaxSize long is accepted; a limit of 0 rejects any
                // non-empty file.
                if (buffer.size() > mMaxSize) {
                    MToast.show("文件过大");
                    return null;
                }
            }
        } catch (Exception e) {
            L.e(TAG(), e);
            return null;
        } finally {
            // Runs on every exit from the read, including the early returns, so the stream is
            // always closed once opened.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    L.e(TAG(), e);
                }
            }
            L.d(TAG(), "read file cost: " + (System.currentTimeMillis() - start));
        }
        L.d(TAG(), "processSelectedFile size = " + buffer.size());
        // NO_WRAP keeps the encoded data on a single line without line breaks.
        mSoundBase64 = Base64.encodeToString(buffer.toByteArray(), Base64.NO_WRAP);
        NormalSoundEffect sound = new NormalSoundEffect(1);
        sound.setName(fileName);
        sound.setUri(uri);
        return sound;
    }

    private String queryDisplayName(Uri uri) {
        // Only content URIs are queried for a display name; for other schemes, a failed query or a
        // null name, the last path segment is used instead.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = getContext().getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    if (name != null) {
                        return name;
                    }
                }
            } catch (Exception e) {
                L.e(TAG(), e);
            }
        }
        return getFileNameFromFileUri(uri);
    }

    /**
     * Returns everything after the last '/', e.g. path "/docs/ring.mp3" gives "ring.mp3"; a path
     * with no '/' is returned whole, and a URI without a path gives null.
     */
    public static String getFileNameFromFileUri(Uri uri) {
        String result = null;
        String path = uri.getPath();
        if (path != null) {
            int cut = path.lastIndexOf('/');
            result = path.substring(cut + 1);
        }
        return result;
    }

    public final void processArguments() {
        BaseBundle bundle = getArguments();
        // Without arguments, formats stay empty and the limit stays 0, so every picked file is
        // rejected.
        if (bundle == null) {
            return;
        }
        try {
            final String allFormat = bundle.getString("format");
            if (allFormat != null) {
                mFormatList.clear();
                // Each ';'-separated entry is cut to the text after its last '.': "a.mp3;b.wav"
                // gives the list [mp3, wav] and the hint text "mp3/wav".
                String[] formatArray = allFormat.split(";");
                StringBuilder format = new StringBuilder();
                for (String formatEntry : formatArray) {
                    if (!TextUtils.isEmpty(format)) {
                        format.append("/");
                    }
                    String shortStr = formatEntry.substring(formatEntry.lastIndexOf('.') + 1);
                    format.append(shortStr);
                    mFormatList.add(shortStr);
                }
                mMaxSize = bundle.getInt("maxSize");
                // The hint shows the limit in whole kilobytes, e.g. 512000 bytes gives 500.
                int maxKb = mMaxSize / 1024;
                mSoundParentIndex = bundle.getInt("parentIndex");
                mSoundIndex = bundle.getInt("index");
                tvHint1.setText(String.format(getContext().getString(R.string.ringtone_hint_1), format));
                tvHint2.setText(String.format(getContext().getString(R.string.ringtone_hint_2), maxKb));
                return;
            }
        } catch (Exception e) {
            // A failure while reading the arguments or formatting the hints closes the layer after
            // a toast.
            L.e(TAG(), e);
            MToast.show("音频格式错误");
            finishSafely();
        }
    }
}
