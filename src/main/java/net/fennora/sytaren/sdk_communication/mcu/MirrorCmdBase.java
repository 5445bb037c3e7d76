package net.fennora.sytaren.sdk_communication.mcu;

import net.fennora.sytaren.sdk_communication.CmdBaseHead;

/**
 * The command head the MCU-lite mirror data thread writes its frames with: the same 16-byte head
 * (type, length, magic) and payload as every PXC command.
 */
public class MirrorCmdBase extends CmdBaseHead {
}
