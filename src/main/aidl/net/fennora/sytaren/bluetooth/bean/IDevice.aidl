package net.fennora.sytaren.bluetooth.bean;

parcelable IDevice;
