package net.fennora.sytaren.utils;
