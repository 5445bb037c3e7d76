/*
 * Describes a handshake request as a version, a supportFunction value and optional HUD program
 * details. Nothing here sets the fields, and toString renders a missing program block as null
 * inside braces.
 */
package net.fennora.sytaren.ble.bean;

public class HandShakeReqInfo {
    private int version;
    private int supportFunction;
    /**
     * hud程序的信息
     */
    private ProgramInfo hudProgramInfo;

    @Override
    public String toString() {
        return "HandShakeReqInfo{" +
                "version=" + version
                + ", supportFunction=" + supportFunction +
                ", hudProgramInfo {" + (hudProgramInfo != null ? hudProgramInfo.toString() : null) + "}" +
                '}';
    }

    public class ProgramInfo {
        String modelId;
        String sn;
        String pwd;

        @Override
        public String toString() {
            return "modelid='" + modelId + "', sn='" + sn + "', pwd='" + pwd + "'";
        }
    }
}
