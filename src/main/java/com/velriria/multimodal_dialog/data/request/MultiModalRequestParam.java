package com.velriria.multimodal_dialog.data.request;

public class MultiModalRequestParam {
}
