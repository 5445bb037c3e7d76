/*
 * Wraps a native conversation engine, loaded from a JNI library, behind a Java object that holds
 * one opaque native handle and one callback. createConversation obtains the handle and stores the
 * callback. connect, the send methods, setAction and the getters then forward to native functions
 * with that handle, and destroyConversation releases it. Public methods check that the library
 * loaded and most require both handle and callback, returning int status codes instead of
 * throwing. The private underscore-suffixed methods, which no Java code here calls, pass events to
 * the stored callback and maintain a static stopping flag that makes setAction return 55.
 */
package com.alibaba.ty.conv;

import android.util.Log;

public class NativeConversation {
    private static final String TAG = "NativeConversation_JAVA";
 
    /**
     * Set once by the static initializer. Each public method tests it first and returns 999999 (or
     * "" for the String methods) when false, so no native method is invoked after a failed load.
     */
    private static boolean soLoadedInThisClassLoader = false ;

    static {
        Log.i(TAG, "load library NativeConversation");
        // Catches Throwable because loadLibrary reports a missing or incompatible library with
        // UnsatisfiedLinkError, an Error. Swallowing it lets the class still initialize so callers
        // get status codes.
        try {
            System.loadLibrary("conversationjni_public");
            soLoadedInThisClassLoader = true ;
            Log.i(TAG, "load library succeeded");
        } catch (Throwable t) {
            soLoadedInThisClassLoader = false ;
            Log.e(TAG, "load library failed, " + t);
        }
        Log.i(TAG, "load library done");
    }
    /**
     * Lazily created shared instance, guarded by GetInstance's class-level lock.
     */
    private static NativeConversation conv_ = null;
    /**
     * Static, so it is shared by every instance, not per conversation. It is volatile because the
     * event callbacks that set it run without the instance lock. disconnect and completed or
     * terminating events set it; createConversation and connect clear it.
     */
    private static volatile boolean stoppingFlag = false;
    /**
     * Kept paired with handle: methods treat a handle without a callback as broken and destroy it.
     */
    private INativeConvCallback callback = null ;
    /**
     * 0 means no native conversation exists. Any other value is only meaningful to the native
     * functions.
     */
    private long handle = 0 ;

    // Return codes: 999999 library not loaded, 57 conversation not created, 55 conversation stopping.

    public NativeConversation() {
        // No native work happens here; the native conversation is only created later by
        // createConversation.
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return;
        }
        Log.i(TAG, "new NativeConversation [" + super.hashCode() + "]");
    }

    /**
     * The static synchronized lock is on the class, so racing callers cannot build two instances.
     * The constructor stays public, so direct construction bypasses this sharing.
     */
    synchronized public static NativeConversation GetInstance() {
      if (null == conv_) {
          conv_ = new NativeConversation();
      }
      Log.i(TAG, "return NativeConversation [" + conv_.hashCode() + "]");
      return conv_;
    }

    @Override
    public void finalize() {
        // Releases the native conversation when the object is collected, if the caller never did.
        // With handle already 0 this only logs and returns 57.
        destroyConversation() ;
    }

    synchronized public int createConversation(INativeConvCallback callback) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        // Calling create again replaces the current conversation. The old native handle is
        // destroyed first so it is not lost when handle is overwritten.
        if (handle != 0) {
            native_destroy_conversation(handle) ;
            handle = 0 ;
        }
        // Stored before the native create call, so any callback arriving during creation finds it
        // set.
        this.callback = callback ;
        handle = native_create_conversation() ;
        if (handle == 0) {
            Log.e(TAG, "handle is zero, the conversation has not been created yet.");
            // Cleared on failure so handle and callback are both unset again; the call returns 57.
            this.callback = null;
            return 57;
        }
        // A fresh conversation starts out accepting setAction.
        stoppingFlag = false ;
        Log.i(TAG, "[" + super.hashCode() + "] create conversation with handle " + handle + " and cb " + this.callback);
        return 0 ;
    }

    synchronized public int destroyConversation() {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        Log.i(TAG, "[" + super.hashCode() + "] destroy conversation with handle " + handle + " and cb " + callback);
        // 57 is the result when there is nothing to destroy; otherwise the native result is
        // returned.
        int result = 57 ;
        if (handle != 0) {
            result = native_destroy_conversation(handle) ;
        } else {
            Log.e(TAG, "handle is zero, the conversation has not been created yet.");
        }
        // Both fields are cleared whatever the native call returned, so a second destroy logs and
        // returns 57.
        handle = 0 ;
        callback = null ;
        return result ;
    }

    synchronized public int connect(String paramStr) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        if (handle == 0) {
            Log.e(TAG, "handle is zero, the conversation has not been created yet.");
            // With no handle the callback is dropped too, keeping the pair consistent.
            callback = null;
            return 57;
        }
        if (callback == null) {
            Log.e(TAG, "callback is null, the conversation has not been created yet.");
            // A handle without a callback is torn down and zeroed, so the caller must call
            // createConversation again. The same recovery repeats in most methods below.
            native_destroy_conversation(handle) ;
            handle = 0 ;
            return 57;
        }
        // Reconnecting after disconnect clears the flag, so setAction works again.
        stoppingFlag = false ;
        Log.i(TAG, "connect with handle " + handle + " and cb " + callback);
        return native_connect(handle, paramStr);
    }

    synchronized public int disconnect() {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        if (handle == 0) {
            Log.e(TAG, "handle is zero, the conversation has not been created yet.");
            callback = null;
            return 57;
        }
        if (callback == null) {
            Log.e(TAG, "callback is null, the conversation has not been created yet.");
            native_destroy_conversation(handle) ;
            handle = 0 ;
            return 57;
        }
        // Set before the native call, so setAction returns 55 from here on even if
        // native_disconnect fails.
        stoppingFlag = true ;
        Log.i(TAG, "disconnect with handle " + handle + " and cb " + callback);
        return native_disconnect(handle);
    }

    synchronized public int interrupt() {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            return 57;
        }
        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle) ;
            handle = 0 ;
            return 57;
        }
        // Unlike disconnect, interrupt leaves stoppingFlag unchanged.
        return native_interrupt(handle);
    }

    synchronized public int sendAudioData(byte[] data, int size) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            return 57;
        }
        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle) ;
            handle = 0 ;
            return 57;
        }
        // Forwards the array and count unchanged. stoppingFlag is not consulted, so audio is still
        // forwarded after disconnect.
        return native_send_audio_data(handle, data, size);
    }

    synchronized public int sendRefData(byte[] data, int size) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            return 57;
        }
        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle) ;
            handle = 0 ;
            return 57;
        }
        // Same checks and forwarding as sendAudioData, using the separate native reference-data
        // entry point.
        return native_send_ref_data(handle, data, size);
    }

    synchronized public int sendResponseData(String responseStr) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            return 57;
        }
        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle) ;
            handle = 0 ;
            return 57;
        }
        // The response string is forwarded unchanged once handle and callback are present.
        return native_send_response_data(handle, responseStr);
    }

    synchronized public int updateMessage(String messageId) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        if (handle == 0) {
            Log.e(TAG, "handle is zero, the conversation has not been created yet.");
            callback = null;
            return 57;
        }
        if (callback == null) {
            Log.e(TAG, "callback is null, the conversation has not been created yet.");
            native_destroy_conversation(handle);
            handle = 0 ;
            return 57;
        }
        // messageId is forwarded unchanged; stoppingFlag is not consulted.
        return native_update_message(handle, messageId);
    }

    synchronized public int setAction(ConvConstants.ConvAppAction action) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            return 57;
        }
        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle) ;
            handle = 0 ;
            return 57;
        }
        // The stopping check comes after the handle and callback checks, so 57 takes precedence
        // over 55. For example, after disconnect followed by destroyConversation, setAction
        // returns 57.
        if (stoppingFlag) {
          Log.e(TAG, "the conversation is stopping or stopped.");
          return 55;
        }
        // The enum is mapped to the native int by ConvConstants.ConvAppAction.toInt. This overload
        // sends no parameter block (null, 0).
        return native_set_action(handle , ConvConstants.ConvAppAction.toInt(action), null, 0);
    }

    synchronized public int setAction(ConvConstants.ConvAppAction action, byte[] param, int len) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            return 57;
        }
        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle) ;
            handle = 0 ;
            return 57;
        }
        if (stoppingFlag) {
          Log.e(TAG, "the conversation is stopping or stopped.");
          return 55;
        }
        // param and len go to native unchanged; the checks match the single-argument overload.
        return native_set_action(handle , ConvConstants.ConvAppAction.toInt(action), param, len);
    }

    synchronized public int getState(ConvConstants.ConvStateType type) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            return 57;
        }
        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle) ;
            handle = 0 ;
            return 57;
        }
        // The error codes 57 and 999999 share the int return with the state value.
        return native_get_state(handle, ConvConstants.ConvStateType.toInt(type));
    }

    synchronized public String getVersion() {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return "";
        }
        // No handle check, so this is forwarded even when handle is 0. "" is returned only when
        // the library is missing.
        return native_get_version(handle);
    }

    synchronized public String getParameter(String paramStr) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return "";
        }
        if (handle == 0) {
            Log.e(TAG, "handle is zero, the conversation has not been created yet.");
            callback = null;
            return "";
        }
        // Requires only a handle, not a callback. "" on error cannot be told apart from an empty
        // parameter value.
        return native_get_parameter(handle, paramStr);
    }

    synchronized public int getResponse(String messageId) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            return 57;
        }
        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle) ;
            handle = 0 ;
            return 57;
        }
        // The same checks as getState; the native result is returned as is.
        return native_get_response(handle, messageId);
    }

    /**
     * Runs without the instance lock and reads callback unlocked. The flag is set before
     * forwarding, so a handler calling setAction on completion already gets 55.
     */
    private void onConvEventCallback_(ConvEvent event) {
        if (callback != null) {
            Log.i(TAG, "native callback event " + event.getEventType());
            if (event.getEventType() == ConvConstants.ConvEventType.EVENT_CONVERSATION_COMPLETED) {
                stoppingFlag = true ;
            }
            // Independent of the completion check: any terminating event also stops further
            // actions.
            if (true == event.getTerminate()) {
                stoppingFlag = true ;
            }
            // The handler runs on the calling thread, before this method returns.
            callback.onConvEventCallback(event);
        } else {
            Log.e(TAG, "callback is null");
        }
    }

    private void onConvConnectionChangedCallback_(int netState) {
        if (callback != null) {
            // The network state int is passed through unchanged.
            callback.onConvConnectionChangedCallback(netState);
        } else {
            Log.e(TAG, "callback is null");
        }
    }

    private void onConvStateChangedCallback_(int state) {
        if (callback != null) {
            // The state int is passed through unchanged.
            callback.onConvStateChangedCallback(state);
        } else {
            Log.e(TAG, "callback is null");
        }
    }

    private int onConvDataReceivedCallback_(byte[] data) {
        if (callback != null) {
          return callback.onConvDataReceivedCallback(data);
        }
        // 0 is returned to the native caller when no callback is registered.
        return 0 ;
    }

    private int onConvDataSendCallback_(byte[] data, int offset, int length, int event) {
        if (callback != null) {
            return callback.onConvDataSendCallback(data, offset, length, event);
        }
        // Same as the receive path: the callback's result is returned, or 0 without a callback.
        return 0 ;
    }

    private void onConvSoundLevelCallback_(int src , float volume) {
        if (callback != null) {
          // Unlike the event, connection and state forwarders, this and the next two drop calls
          // silently when no callback is set.
          callback.onConvSoundLevelCallback(src, volume);
        }
    }

    private void onConvNetworkEventCallback_(ConvEvent event, int statusCode , int curRTT) {
        if (callback != null) {
          // The status code and round-trip time are passed through unchanged.
          callback.onConvNetworkEventCallback(event, statusCode, curRTT);
        }
    }

    private void onConvEventTrackCallback_(int event, String dataStr) {
        if (callback != null) {
          // The tracking id and data string are forwarded as given.
          callback.onConvEventTrackCallback(event, dataStr);
        }
    }

    private void onConvRequestCallback_(ConvEvent event) {
        if (callback != null) {
            Log.i(TAG, "native callback request event " + event.getEventType());
            // Request events are forwarded without touching stoppingFlag.
            callback.onConvRequestCallback(event);
        } else {
            Log.e(TAG, "callback is null");
        }
    }

    /**
     * Returns the handle stored in handle; 0 signals failure. The other native methods take that
     * handle as their first argument.
     */
    private native long native_create_conversation() ;
    private native int native_destroy_conversation(long handle) ;
    private native int native_connect(long handle, String param) ;
    private native int native_disconnect(long handle) ;
    private native int native_interrupt(long handle) ;
    private native int native_send_audio_data(long handle, byte[] data, int size) ;
    private native int native_send_ref_data(long handle, byte[] data, int size) ;
    private native int native_send_response_data(long handle, String param) ;
    private native int native_update_message(long handle, String msgId) ;
    private native int native_set_action(long handle, int action, byte[] param, int len) ;
    private native int native_get_state(long handle, int type) ;
    private native String native_get_version(long handle) ;
    private native String native_get_parameter(long handle, String paramStr) ;
    private native int native_get_response(long handle, String paramStr) ;
}
