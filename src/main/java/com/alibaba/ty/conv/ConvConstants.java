package com.alibaba.ty.conv;

/**
 * Enums shared with the native conversation library. Each value's code is its position in the
 * declaration, which is what the native side and the callers' ordinal checks use.
 */
public class ConvConstants {

    /** Events the conversation reports (ConvEvent.getEventType()). */
    public enum ConvEventType {
        EVENT_CONVERSATION_CONNECTED,
        EVENT_CONVERSATION_STARTED,
        EVENT_HUMAN_SPEAKING_DETAIL,
        EVENT_RESPONDING_DETAIL,
        EVENT_SENTENCE_BEGIN,
        EVENT_SENTENCE_END,
        EVENT_DATA_OUTPUT_STARTED,
        EVENT_DATA_OUTPUT_COMPLETED,
        EVENT_CONVERSATION_COMPLETED,
        EVENT_CONVERSATION_FAILED,
        EVENT_INTERRUPT_ACCEPTED,
        EVENT_INTERRUPT_DENIED,
        EVENT_VOICE_INTERRUPT_ACCEPTED,
        EVENT_VOICE_INTERRUPT_DENIED,
        EVENT_KEYWORD_SPOTTED,
        EVENT_OTHER_MESSAGE;

        public int getCode() {
            return ordinal();
        }

        /** The event with this code; an unknown code reads as EVENT_OTHER_MESSAGE. */
        public static ConvEventType fromInt(int code) {
            ConvEventType[] all = values();
            return code >= 0 && code < all.length ? all[code] : EVENT_OTHER_MESSAGE;
        }
    }

    /** Where the dialog is: idle, listening to the user, thinking, or responding. */
    public enum DialogState {
        DIALOG_IDLE,
        DIALOG_LISTENING,
        DIALOG_THINKING,
        DIALOG_RESPONDING;

        public int getCode() {
            return ordinal();
        }

        /** The state with this code; an unknown code reads as DIALOG_IDLE. */
        public static DialogState fromInt(int code) {
            DialogState[] all = values();
            return code >= 0 && code < all.length ? all[code] : DIALOG_IDLE;
        }
    }

    /** The connection to the dialog service. */
    public enum ConnectionState {
        DIALOG_DISCONNECTED,
        DIALOG_CONNECTING,
        DIALOG_CONNECTED;

        public int getCode() {
            return ordinal();
        }

        /** The state with this code; an unknown code reads as DIALOG_DISCONNECTED. */
        public static ConnectionState fromInt(int code) {
            ConnectionState[] all = values();
            return code >= 0 && code < all.length ? all[code] : DIALOG_DISCONNECTED;
        }
    }

    /** Actions the app tells the conversation about (NativeConversation.setAction). */
    public enum ConvAppAction {
        START_HUMAN_SPEECH,
        STOP_HUMAN_SPEECH,
        CANCEL_HUMAN_SPEECH,
        PLAYER_STARTED,
        PLAYER_STOPPED,
        ENABLE_MONOLOGUE_MODE,
        DISABLE_MONOLOGUE_MODE;

        public static int toInt(ConvAppAction action) {
            return action.ordinal();
        }
    }

    /** Which state NativeConversation.getState reads. */
    public enum ConvStateType {
        CONNECTION_STATE,
        DIALOG_STATE;

        public static int toInt(ConvStateType type) {
            return type.ordinal();
        }
    }
}
