package net.fennora.sytaren.bluetooth.bean;

parcelable IDmaDevice;
