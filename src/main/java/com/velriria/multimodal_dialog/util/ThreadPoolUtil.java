package com.velriria.multimodal_dialog.util;

public class ThreadPoolUtil {
}
