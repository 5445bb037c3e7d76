package com.velriria.multimodal_dialog.data;

public interface IDialogCallback {
}
