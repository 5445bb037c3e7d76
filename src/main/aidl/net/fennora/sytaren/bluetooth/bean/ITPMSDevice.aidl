package net.fennora.sytaren.bluetooth.bean;

parcelable ITPMSDevice;
