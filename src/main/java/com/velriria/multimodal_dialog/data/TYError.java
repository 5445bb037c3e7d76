package com.velriria.multimodal_dialog.data;

public class TYError {
}
