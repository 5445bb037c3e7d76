/*
 * Shows a complaint form: the user picks a type, writes content, edits a contact field prefilled
 * from the stored phone, and attaches photos shown in a three-column grid, then everything is
 * posted as form data. A picked image is first checked for a duplicate file name and then handled
 * on a per-view HandlerThread. If a compressed copy of at most 300 KB already exists it is reused;
 * otherwise RxJava compresses the image on the io scheduler. Accepted files are added to
 * photoPaths on the UI thread and the adapter is notified. submitComplaint validates the form,
 * sends those paths as files, and reports the outcome through a loading dialog and toasts.
 */
package net.fennora.sytaren.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.ComplaintHttp;
import net.fennora.sytaren.common.httpapi.request.ComplaintRequest;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.adapter.ComplaintPhotoAdapter;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.utils.BitmapCompressUtils;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MultiLineRadioGroup;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;

public class CreateComplaintFragment extends BaseFragment implements View.OnTouchListener {
    public RelativeLayout backLayout;
    public MultiLineRadioGroup complaintTypeGroup;
    public EditText contentEdit;
    public TextView typeEmptyView;
    public TextView contentEmptyView;
    public EditText contractEdit;
    public TextView confirmView;
    /**
     * Raw list of the accepted photos' String file paths, also given to the adapter and read when
     * the request is built; entries must stay Strings for the casts.
     */
    public ArrayList photoPaths = new ArrayList();
    public RecyclerView photoList;
    public ComplaintPhotoAdapter photoAdapter;
    /**
     * Text of the checked radio button, updated on every check change; it stays null until a type
     * is chosen, which submitComplaint treats as missing.
     */
    public String complaintType;
    /**
     * Runs handlePicture off the main thread; workHandler is bound to this thread's looper.
     */
    public HandlerThread workThread;
    public Handler workHandler;
    /**
     * Host activity captured in onAttach, used as the context everywhere and for runOnUiThread.
     */
    protected BaseActivity mActivity;
    /**
     * Used both as the grid's span count and as the list size at which onResultPicture refreshes
     * instead of inserting.
     */
    public static final int MAX_PHOTO_SIZES = 3;

    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Dispatches by view id because the back layout and the confirm button share this one
            // listener.
            int vId = v.getId();
            if (vId == R.id.rl_back) {
                mActivity.onBackPressed();
            } else if (vId == R.id.tv_complaint_confirm) {
                // Both keyboards are hidden before the network check, so the keyboard goes away
                // even when the submit is refused.
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    imm.hideSoftInputFromWindow(contractEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (!NetUtils.isOpenNetWork(mActivity)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                submitComplaint();
            }
        }
    };

    /**
     * Shows a toast and returns true when the screen is off or locked, so the caller stops before
     * opening the picker.
     */
    private static boolean isScreenLocked() {
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            MToast.show(net.fennora.sytaren.navi.R.string.not_support_operation_unlock_screen);
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Activity context) {
        // The cast requires the host to be a BaseActivity; the reference is set before super so
        // later callbacks can use it.
        mActivity = (BaseActivity) context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        // Inflates without attaching to the container, as the fragment adds the returned view
        // itself.
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_im_create_complaint, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view gets its own thread. The previous one is stopped here, the last in onDestroy.
        if (workThread != null) {
            workThread.quitSafely();
        }
        workThread = new HandlerThread("complaintCreate");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        backLayout = view.findViewById(R.id.rl_back);
        complaintTypeGroup = view.findViewById(R.id.mr_complaint_type);
        contentEdit = view.findViewById(R.id.et_complaint_content);
        contractEdit = view.findViewById(R.id.et_complaint_contract);
        photoList = view.findViewById(R.id.rcv_photos);
        confirmView = view.findViewById(R.id.tv_complaint_confirm);
        typeEmptyView = view.findViewById(R.id.tv_complaint_type_empty);
        contentEmptyView = view.findViewById(R.id.tv_complaint_content_empty);
        // The contact field starts with the stored phone; an empty stored value leaves the field
        // as laid out.
        String phone = SpUtil.getString(mActivity, "PHONE", "");
        if (!TextUtils.isEmpty(phone)) {
            contractEdit.setText(phone);
        }

        backLayout.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        contentEdit.setOnTouchListener(this);
        // Only the button's text is kept, so complaintType holds the label of the chosen type.
        complaintTypeGroup.setOnCheckedChangeListener((group, id) -> complaintType =
                complaintTypeGroup.getCheckedRadioButtonText());

        // The adapter gets this same photoPaths list, so additions made in onResultPicture become
        // visible through the notify calls.
        photoAdapter = new ComplaintPhotoAdapter(photoPaths, mActivity, this);
        GridLayoutManager photoLayoutManager = new GridLayoutManager(mActivity, MAX_PHOTO_SIZES);
        photoList.setAdapter(photoAdapter);
        photoList.setLayoutManager(photoLayoutManager);
        // The decoration computes columns with mod 3, which matches this span count.
        photoList.addItemDecoration(new PhotoSpacingDecoration(mActivity));
    }

    public void onAddClick() {
        if (isScreenLocked()) return;
        // Opens the image picker; its result returns to onActivityResult with request code 1102.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and a cancelled pick fall through to super.
        if (requestCode == 1102 && resultCode == Activity.RESULT_OK) {
            Uri selectImageUri = data.getData();
            // Resolves the picked URI to a file; null means it could not be resolved and ends in
            // the open-failure message.
            File file = BitmapCompressUtils.getResourceFile(mActivity, selectImageUri);
            if (file == null) {
                dealWithPicture(null);
                return;
            }
            String filePath = file.getPath();
            // The name is the text after the last slash, e.g. /a/b/IMG_1.jpg gives IMG_1.jpg; a
            // path with no slash gives an empty name.
            int index = filePath.lastIndexOf("/");
            String fileName = "";
            if (index != -1) {
                fileName = filePath.substring(index + 1);
            }

            for (Object o : photoPaths) {
                String path = (String) o;
                int i = path.lastIndexOf("/");
                String fName = "";
                if (i != -1) {
                    fName = path.substring(i + 1);
                }
                // Names are compared ignoring case, so IMG_1.JPG and img_1.jpg count as the same
                // photo and the pick is dropped.
                if (fName.equalsIgnoreCase(fileName)) {
                    CToast.show(R.string.im_complaint_photo_duplicate);
                    return;
                }
            }
            // The compression check and any compression start run on the work thread, not the main
            // thread.
            workHandler.post(() -> handlePicture(file));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Entry point posted to workHandler, so it runs on the work thread.
     */
    public final void handlePicture(File file) {
        dealWithPicture(file);
    }

    public final void compressPictureAsync(File rawFile, File file) {
        // Compression runs on the io scheduler and results arrive on the main thread. A failed
        // compression adds no photo and shows a message.
        Observable.create((ObservableOnSubscribe<File>) emitter -> compressPicture(rawFile, file, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(File file) {
                        // Delivered on the main thread; onResultPicture's runOnUiThread then runs
                        // at once.
                        onResultPicture(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown by compressPicture inside Observable.create arrives
                        // here, so no photo is added.
                        CToast.show("文件打开失败.");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public final void compressPicture(File rawFile, File file, ObservableEmitter<File> emitter) {
        // Skips the work when the subscriber has already disposed.
        if (emitter.isDisposed()) return;
        // Writes a compressed copy of rawFile into file, then emits that file once and completes;
        // onResultPicture rejects it if it turns out empty.
        BitmapCompressUtils.compress(mActivity, rawFile, file);
        emitter.onNext(file);
        emitter.onComplete();
    }

    public void dealWithPicture(File file) {
        if (file != null) {
            // Target path for the compressed copy of this file.
            File outcomePath = BitmapCompressUtils.getCompressFile(mActivity, file);
            // already compressed and within 300 KB: use it directly
            if (outcomePath != null && outcomePath.exists() && outcomePath.length() > 0
                    && outcomePath.length() <= 307200L) {
                // 307200 bytes is 300 × 1024; e.g. an existing 250000-byte copy is reused, while a
                // 400000-byte or empty copy is compressed again.
                onResultPicture(outcomePath);
                return;
            }
            // Otherwise the original is compressed into outcomePath asynchronously.
            compressPictureAsync(file, outcomePath);
        } else {
            // A null file, from an unresolved picker result, only shows the open-failure message,
            // posted through the work handler.
            workHandler.post(() -> CToast.show("文件打开失败."));
        }
    }

    /**
     * Acts on the file on disk only; nothing in photoPaths or the adapter changes here.
     */
    public void onRemoveClick(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void onResultPicture(File compressFile) {
        // List and adapter changes are wrapped in runOnUiThread because this is reached from the
        // work thread as well as from the main-thread observer.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long size = compressFile.length();
                // A file of length 0, which includes a missing file, is not added and a message is
                // shown.
                if (size > 0) {
                    String item = compressFile.getPath();
                    if (item != null) {
                        photoPaths.add(item);
                        if (photoAdapter != null) {
                            // When the list reaches three, only the last position is refreshed,
                            // e.g. going from 2 to 3 paths notifies a change at 2. Below three,
                            // the item is inserted at size−1 and two positions from there are
                            // refreshed, e.g. the first photo inserts at 0 and refreshes 0 and 1.
                            if (photoPaths.size() == MAX_PHOTO_SIZES) {
                                photoAdapter.notifyItemChanged(photoPaths.size() - 1);
                            } else {
                                photoAdapter.notifyItemInserted(photoPaths.size() - 1);
                                photoAdapter.notifyItemRangeChanged(photoPaths.size() - 1, MAX_PHOTO_SIZES - 1);
                            }
                        }
                    }
                } else {
                    CToast.show("文件长度为零!");
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public String getSelfTag() {
        // Also used as the log tag when submission throws.
        return "CreateComplaintFragment";
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the content field gets this scroll handling.
        if (view.getId() == R.id.et_complaint_content) {
            final int scrollY = contentEdit.getScrollY();
            // Scroll range is the text layout height minus the visible text area; e.g. layout 600
            // px, view 300 px and paddings 20 and 20 give 600 − 260 = 340.
            final int scrollRange = contentEdit.getLayout().getHeight()
                    - (contentEdit.getHeight() - contentEdit.getCompoundPaddingTop()
                    - contentEdit.getCompoundPaddingBottom());
            // With scrollable text, the parent is told not to intercept touches so the field
            // scrolls itself, and interception is allowed again on ACTION_UP; e.g. with range 340
            // and scrollY 0, 0 < 339 holds, so the request is made.
            if (scrollRange != 0 && (scrollY > 0 || scrollY < scrollRange - 1)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returns false so the EditText still handles the event itself.
        return false;
    }

    private void submitComplaint() {
        // Both hints are hidden first, so only fields still empty in this attempt show one.
        typeEmptyView.setVisibility(View.INVISIBLE);
        contentEmptyView.setVisibility(View.INVISIBLE);
        // contactText holds the trimmed complaint content, so input made only of whitespace counts
        // as empty.
        String contactText = contentEdit.getText().toString().trim();
        // Both missing fields are flagged at once, with a single toast.
        if (TextUtils.isEmpty(complaintType) || TextUtils.isEmpty(contactText)) {
            CToast.show(R.string.im_complaint_empty);
            if (TextUtils.isEmpty(complaintType)) {
                typeEmptyView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(contactText)) {
                contentEmptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // More than 200 characters after trimming is refused, and focus returns to the content
        // field.
        if (contactText.length() > 200) {
            CToast.show(R.string.im_complaint__request_content_long);
            contentEdit.requestFocus();
            return;
        }
        try {
            // The loading dialog stays open until a callback or the catch block dismisses it.
            SytarenDialogUtil.show(getString(net.fennora.sytaren.system.R.string.feedback_uploading));
            HttpApiBase<ComplaintRequest, Object> submitComplaint = new ComplaintHttp();
            ComplaintRequest complaintRequest = new ComplaintRequest();
            ArrayList<File> file = new ArrayList<>();
            // Each stored path becomes a File, in the order the photos were added.
            for (Object photoPath : photoPaths) {
                file.add(new File((String) photoPath));
            }
            complaintRequest.setFiles(file);
            complaintRequest.setComplaintType(complaintType);
            complaintRequest.setContent(contactText);
            complaintRequest.setContract(contractEdit.getText().toString());
            // The group id comes from the current room, or is an empty string when there is none;
            // the group lord id is always empty.
            IRoom iRoom = ImDispatcher.get().getCurrentRoom();
            complaintRequest.setGroupId(iRoom != null ? iRoom.getId() : "");
            complaintRequest.setGroupLordId("");

            submitComplaint.setBody(complaintRequest);
            submitComplaint.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {
                @Override
                public void onFailure(Throwable error, String message) {
                    // UI work is posted through runOnUiThread; a null activity skips it.
                    if (mActivity == null) {
                        return;
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CToast.show(net.fennora.sytaren.system.R.string.feedback_failure_submit);
                            SytarenDialogUtil.dismiss();
                        }
                    });
                }

                @Override
                public void onSuccess(Object response, String message) {
                    if (mActivity == null) {
                        return;
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CToast.show(net.fennora.sytaren.system.R.string.im_complaint_submit_success);
                            SytarenDialogUtil.dismiss();
                            // Leaves the screen through the activity's back handling after a delay
                            // of 100, once the toast has shown and the dialog is dismissed.
                            CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.onBackPressed();
                                }
                            }, 100);
                        }
                    });
                }
            });
            // Posts the form data with the request's files to the environment's talkie API URL.
            submitComplaint.postFormData(Config.get().getEnvironment().getUrlTalkieApi(), complaintRequest.getFiles());
        } catch (Exception e) {
            // Any exception from building or posting the request is logged and reported.
            L.e(getSelfTag(), e);
            SytarenDialogUtil.dismiss();
            CToast.show(net.fennora.sytaren.system.R.string.feedback_failure_submit);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quits the work thread safely, then drops any picture tasks still queued on its handler.
        workThread.quitSafely();
        workHandler.removeCallbacksAndMessages(null);
    }
}
