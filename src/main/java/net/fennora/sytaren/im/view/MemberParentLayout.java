package net.fennora.sytaren.im.view;

public class MemberParentLayout {
}
