package net.fennora.sytaren.entity;
