/*
 * Queues dialogs and shows them one at a time, highest priority first. add hooks each dialog's
 * dismiss listener, so closing it removes it from the list and at once shows the best remaining
 * one. show starts that chain after a one-second delay on the UI thread. A dialog stays in the
 * list until it is dismissed, so being shown does not remove it.
 */
package com.dalvero.custom.review.widget.popManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalvero.custom.review.interfaces.OnShowListener;

import java.util.ArrayList;
import java.util.List;

public class
DialogManager {
    public static DialogManager mDefaultInstance;
    public List mDialogControls;

    public static DialogManager getInstance() {
        if (mDefaultInstance == null) {
            synchronized (DialogManager.class) {
                if (mDefaultInstance == null) {
                    mDefaultInstance = new DialogManager();
                }
            }
        }
        return mDefaultInstance;
    }

    public synchronized void add(DialogControl controlBase) {
        if (controlBase != null) {
            // The list is created on the first non-null add, so before that every lookup returns
            // null.
            if (mDialogControls == null) {
                mDialogControls = new ArrayList();
            }
            controlBase.setOnShowListener(new OnShowListener() {
                @Override
                public void show() {

                }
            });
            controlBase.setOnDismissListener(() -> {
                // Removing before showNext keeps the dismissed dialog from being picked again.
                mDialogControls.remove(controlBase);
                showNext();
            });
            mDialogControls.add(controlBase);
        }
    }

    public synchronized void show() {
        ThreadUtils.runOnUiThreadDelayed(() -> {
            DialogControl dialogControl = getMaxPriorityDialog();
            if (dialogControl != null) {
                dialogControl.dialogShow();
            }
        }, 1000);
    }

    public final synchronized void showNext() {
        DialogControl dialogControl = getMaxPriorityDialog();
        if (dialogControl != null) {
            dialogControl.dialogShow();
        }
    }

    // Returns the dialog with the highest priority; on equal priority the later one wins.
    public final synchronized DialogControl getMaxPriorityDialog() {
        if (mDialogControls != null && mDialogControls.size() > 0) {
            int size = mDialogControls.size();
            int max = -1;
            int index = -1;
            // With priorities 3, 5, 5, index moves 0 to 1 to 2, because the test is >= rather than
            // >.
            for (int i = 0; i < size; i++) {
                DialogControl controlBase = (DialogControl) mDialogControls.get(i);
                // The first element seeds max, so the -1 start value never hides negative
                // priorities.
                if (i == 0) {
                    index = 0;
                    max = controlBase.getPriority();
                    continue;
                } else if (controlBase.getPriority() >= max) {
                    index = i;
                    max = controlBase.getPriority();
                }
            }
            if (index != -1) {
                return (DialogControl) mDialogControls.get(index);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
