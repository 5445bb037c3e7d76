package com.velriria.multimodal_dialog.video;

public class TYVideoConfig {
}
