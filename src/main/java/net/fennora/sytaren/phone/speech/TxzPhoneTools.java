/*
 * Connects the speech engine's call and contact-search adapter to the app's phone features.
 * setComponent registers the object with the engine for both roles, and onInit attaches a phone
 * state listener and pushes contact names to the engine. Engine requests for permission checks,
 * searches, calls, numbered actions and showing events are answered through PhoneActionListener,
 * whose SlaverPhoneResult is filled and passed to VoicePresenter. speechItemList is shared between
 * searchContact, which fills it, and doShowing, which hands it on as the list to pick from.
 * actionListener must be set before onInit, getDisableReason or doShowing, because those
 * dereference it directly.
 */
package net.fennora.sytaren.phone.speech;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.SpeechBaseLayer;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.common.inter.IPhoneListener;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_OPEN_BLUETOOTH_PHONE;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.TxzBusiness;
import net.fennora.sytaren.speech.mirror.SpeechLayer;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.txz.TxzBizDefault;
import net.fennora.sytaren.speech.txz.TxzShowingObject;
import net.fennora.sytaren.speech.txz.tmp.ITmpCallSearchListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpCallStatusListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpCancelableTask;
import net.fennora.sytaren.speech.txz.tmp.ITmpContact;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataCallSearchRequest;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataCallSearchResult;
import net.fennora.sytaren.speech.txz.tmp.ITmpICall;
import net.fennora.sytaren.speech.txz.tmp.ITmpICallSearch;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;
import net.fennora.sytaren.utils.BlueToothPhoneTools;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

public class TxzPhoneTools extends TxzBusiness implements ITmpICallSearch, ITmpICall {
    private static final String TAG = "TxzPhoneTools";
    /**
     * Used as the last-contacted time for every contact that searchContact builds.
     */
    public static final int NONE = 0;
    /**
     * Set by the engine; phoneListener reports incoming, answered and ended calls to it.
     */
    public ITmpCallStatusListener statusListener;

    public PhoneActionListener actionListener;
    /**
     * Raw list holding the PhoneSpeechItem results of the latest searchContact call, or null or
     * empty when nothing matched; asrSlaverSuccess sends it as the selectable list.
     */
    public List speechItemList;

    /**
     * Set when a callbyname or queryByNumber result is shown, and cleared by newSession.
     */
    public boolean selectBiz = false;


    public TxzPhoneTools() {

    }

    @Override
    public void setStatusListener(ITmpCallStatusListener statusListener) {
        L.d(TAG, "setStatusListener:" + statusListener);
        this.statusListener = statusListener;
    }


    /**
     * Returns a text explaining why the action cannot run, or null. Actions 7 and 8, which
     * doAction maps to redial and call-back, skip the permission checks. For other actions, each
     * missing permission increments permissionCount, ORs its bit into permissionAction and
     * overwrites phoneAction and ttsString. With exactly one missing permission that entry's
     * action and text are kept. For example, with READ_CONTACTS and CALL_PHONE both missing the
     * count is 2, so the result switches to REQUEST_PERMISSION_MIX with a generic prompt, while
     * permissionAction still carries both bits.
     */
    @Override
    public String getDisableReason(int actionCode, boolean inDialog) {
        L.d(TAG, "getDisableReason(), i:" + actionCode + ", b:" + inDialog);
        Context context = MainApplication.getInstance();
        SlaverPhone.SlaverPhoneResult action = actionListener.getResult();
        if (actionCode != 7 && actionCode != 8) {
            int permissionCount = 0;
            if (!PermissionCheck.checkPermissionGrant("android.permission.READ_CONTACTS")) {
                permissionCount += 1;
                action.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                action.phoneAction = SlaverPhone.PhoneAction.REQUEST_PERMISSION_READ_CONTACTS;
                action.permissionAction |= SlaverPhone.PhoneAction.REQUEST_PERMISSION_READ_CONTACTS.value;
                action.ttsString = context.getString(R.string.please_open_read_contacts_permission_on_phone);
            }

            // CALL_PHONE and READ_PHONE_STATE are checked only when the client lacks Bluetooth
            // call support or no Bluetooth headset is connected.
            if (!BlueToothPhoneTools.isClientSupportBTCall() || !BluetoothUtil.isBlueToothHeadsetConnected()) {
                if (!PermissionCheck.checkPermissionGrant("android.permission.CALL_PHONE")) {
                    permissionCount += 1;
                    action.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                    action.phoneAction = SlaverPhone.PhoneAction.REQUEST_PERMISSION_CALL_PHONE;
                    action.permissionAction |= SlaverPhone.PhoneAction.REQUEST_PERMISSION_CALL_PHONE.value;
                    action.ttsString = context.getString(R.string.please_open_call_phone_permission_on_phone);
                }

                // READ_PHONE_STATE is required only from Android 12 (API 31, VERSION_CODES.S)
                // onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionCheck.checkPermissionGrant("android.permission.READ_PHONE_STATE")) {
                    permissionCount += 1;
                    action.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                    action.phoneAction = SlaverPhone.PhoneAction.REQUEST_PERMISSION_READ_PHONE_STATE;
                    action.permissionAction |= SlaverPhone.PhoneAction.REQUEST_PERMISSION_READ_PHONE_STATE.value;
                    action.ttsString = context.getString(R.string.please_open_read_phone_state_on_phone);
                }
            }

            L.d(TAG, "permissionCount = " + permissionCount + "phoneAction = " + action.phoneAction);

            // The filled result is passed to asrActionSkipTTs, and its text is also returned as
            // the disable reason.
            if (permissionCount > 1) {
                action.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                action.phoneAction = SlaverPhone.PhoneAction.REQUEST_PERMISSION_MIX;
                action.ttsString = context.getString(R.string.please_open_permission_first);
                VoicePresenter.getPresenter().asrActionSkipTTs(action);
                return action.ttsString;
            } else if (permissionCount == 1) {
                VoicePresenter.getPresenter().asrActionSkipTTs(action);
                return action.ttsString;
            }
        }
        // Reached only when no checked permission is missing, or for actionCode 7 and 8.
        if (actionCode == 1 && BlueToothPhoneTools.isClientSupportBTCall() && !BlueToothPhoneTools.isClientConnected()) {
            // Action 1 on a client that supports Bluetooth calls but is not connected returns the
            // open-Bluetooth prompt.
            return MainApplication.getInstance().getString(R.string.open_bluetooth_title);
        }
        return null;
    }

    @Override
    public void cancelTask(ITmpCancelableTask iTmpCancelableTask) {
        L.d(TAG, "cancelTask:" + iTmpCancelableTask);
    }

    /**
     * Stores the number as the selected phone, marks the shared result as succeeded and not
     * exiting, and passes it to VoicePresenter.asrTools. Stats are uploaded even when
     * actionListener is null. The returned task has no behaviour, and cancelTask only logs.
     */
    @Override
    public ITmpCancelableTask makeCall(String number) {
        L.d(TAG, "makeCall:" + number);
        EngineManager.uploadStats("", getStatFriendlyName(), true);
        if (actionListener != null) {
            actionListener.setSelectPhone(number);
            SlaverPhone.SlaverPhoneResult action = actionListener.getResult();
            action.setExit(false);
            action.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
            VoicePresenter.getPresenter().asrTools(new SRData(), action);
        }

        return new ITmpCancelableTask() {
        };
    }

    @Override
    public void doAction(int action) {
        // The base class handles the action first; the switch then adds phone-specific handling,
        // and codes not listed do nothing more here.
        super.doAction(action);
        L.e(TAG, "action  == " + action);
        switch (action) {
            case 9:
            case 11:
                TxzBizDefault.getInstance().asrPage(107);
                break;
            // On a product where isDAProduct is true, the open-Bluetooth-phone command is queued
            // to the car only if connected; otherwise page 106 is shown.
            case 5:
                if (MediaProjectService.getInstance().isDAProduct()) {
                    PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(new ECP_P2C_OPEN_BLUETOOTH_PHONE(MainApplication.getInstance()));
                } else {
                    TxzBizDefault.getInstance().asrPage(106);
                }
                break;
            case 6:
                TxzBizDefault.getInstance().asrPage(105);
                break;
            // Actions 7 and 8 are forwarded as the redial and call-back text commands to
            // TxzACMTools.
            case 7:
                TxzACMTools.getInstance(MainApplication.getInstance()).doAction("重拨");
                break;
            case 8:
                TxzACMTools.getInstance(MainApplication.getInstance()).doAction("回拨");
                break;
        }
    }

    /**
     * Clears the ask flag and selectBiz so a new dialog does not inherit the previous session's
     * single-match or selection state.
     */
    @Override
    public void newSession() {
        if (actionListener != null) {
            actionListener.setAsk(false);
        }
        selectBiz = false;
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        // Delegates to TxzACMTools and returns its answer unchanged.
        return TxzACMTools.getInstance(MainApplication.getInstance()).mvwSuccess(text, interceptor);
    }

    /**
     * Forwards phone state changes to statusListener, but only while the TXZ engine is active.
     * Incoming and answered numbers are passed as the contact name, not as the number.
     */
    public IPhoneListener phoneListener = new IPhoneListener() {
        @Override
        public void onPhoneRinging(String incomingNumber) {
            L.d(TAG, "onPhoneRinging()  incomingNumber === " + incomingNumber);
            if (statusListener != null && EngineManager.isTxz()) {
                MainApplication.getInstance();
                ITmpContact iTmpContact = new ITmpContact();
                iTmpContact.setName(incomingNumber);
                // Both flags are passed as false; the engine's phone domain is updated after the
                // incoming event is reported.
                statusListener.onIncoming(iTmpContact, false, false);
                EngineManager.getInstance().updatePhoneDomain();
            }
        }

        @Override
        public void onPhoneAnswer(String number) {
            L.d(TAG, "onPhoneAnswer()  number === " + number);
            if (statusListener != null && EngineManager.isTxz()) {
                ITmpContact contact = new ITmpContact();
                contact.setName(number);
                statusListener.onMakeCall(contact);
            }
        }

        @Override
        public void onPhoneEnd() {
            L.d(TAG, "onPhoneEnd()");
            // resetPreDomain runs whenever the TXZ engine is active, even without a
            // statusListener.
            if (EngineManager.isTxz()) {
                if (statusListener != null) {
                    statusListener.onIdle();
                }
                EngineManager.getInstance().resetPreDomain();
            }
        }
    };


    /**
     * initContact calls actionListener.getAllContacts, so the listener has to be set before this
     * runs.
     */
    @Override
    public void onInit() {
        PhoneListenerUtils.getInstance(MainApplication.getInstance()).addPhoneListener(phoneListener);
        initContact();
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"com.txznet.call"};
    }

    @Override
    public PageDataInfo getPageInfo() {
        // Page info comes from the top speech layer when it is a SpeechLayer, otherwise from the
        // base class.
        SpeechBaseLayer top = EngineManager.getTop();
        if (top instanceof SpeechLayer) {
            return ((SpeechLayer) top).getPageInfo();
        }
        return super.getPageInfo();
    }

    public void setActionListener(PhoneActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Normalizes every request field to a non-null value, using empty strings and an empty keyword
     * array. Nothing is reported when actionListener is null, and an empty task is returned in
     * every case.
     */
    @Override
    public ITmpCancelableTask searchContact(ITmpDataCallSearchRequest iTmpDataCallSearchRequest, final ITmpCallSearchListener iTmpCallSearchListener) {
        String name = TextUtils.isEmpty(iTmpDataCallSearchRequest.getName()) ? "" : iTmpDataCallSearchRequest.getName();
        String[] keywords = iTmpDataCallSearchRequest.getKeywords() != null && iTmpDataCallSearchRequest.getKeywords().length > 0 ?
                iTmpDataCallSearchRequest.getKeywords() : new String[0];
        String number = TextUtils.isEmpty(iTmpDataCallSearchRequest.getNumber()) ? "" : iTmpDataCallSearchRequest.getNumber();
        String prefix_num = TextUtils.isEmpty(iTmpDataCallSearchRequest.getPrefix_num()) ? "" : iTmpDataCallSearchRequest.getPrefix_num();
        String suffix_num = TextUtils.isEmpty(iTmpDataCallSearchRequest.getSuffix_num()) ? "" : iTmpDataCallSearchRequest.getSuffix_num();
        int action = iTmpDataCallSearchRequest.getAction();
        L.d(TAG, "searchContact:  keywords == " + (keywords.length > 0 ? Arrays.toString(keywords) : "")
                + " \n name == " + name + " \n number == " + number + " \n prefix_num == " + prefix_num + " \n suffix_num == " + suffix_num + " \n action == " + action + "\n this = " + this);
        if (actionListener != null) {
            // Action 1 with a number skips the contact lookup completely, and speechItemList is
            // left unchanged.
            if (action == 1 && !TextUtils.isEmpty(number)) {
                // A number was spoken directly: hand it back as the only result
                ITmpContact contact = new ITmpContact();
                contact.setNum(number);
                ITmpDataCallSearchResult result = new ITmpDataCallSearchResult();
                result.addContact(contact);
                iTmpCallSearchListener.onResult(result);
                EngineManager.uploadStats("", getStatFriendlyName(), true);
            } else {
                // The result is stored in the field so that a later doShowing can send the same
                // list for selection.
                speechItemList = actionListener.searchPhoneNumber(name, keywords, number, prefix_num, suffix_num);
                if (speechItemList == null || speechItemList.isEmpty()) {
                    if (iTmpCallSearchListener != null)
                        iTmpCallSearchListener.onEmpty();
                } else {
                    ITmpDataCallSearchResult result = new ITmpDataCallSearchResult();
                    for (Object o : speechItemList) {
                        // The cast relies on searchPhoneNumber returning PhoneSpeechItem elements,
                        // as its declared type says.
                        PhoneSpeechItem item = (PhoneSpeechItem) o;
                        ITmpContact contact = new ITmpContact();
                        contact.setName(item.getName());
                        contact.setNum(item.getNumber());
                        contact.setLastTimeContacted(NONE);
                        result.addContact(contact);
                    }
                    // Exactly one match sets ask to true; two or more set it to false, for example
                    // three matches give setAsk(false).
                    if (speechItemList.size() == 1) {
                        if (actionListener != null) {
                            actionListener.setAsk(true);
                        }
                    } else {
                        if (actionListener != null) {
                            actionListener.setAsk(false);
                        }
                    }
                    if (iTmpCallSearchListener != null)
                        iTmpCallSearchListener.onResult(result);
                    EngineManager.uploadStats("", getStatFriendlyName(), true);
                }
            }
        }
        return new ITmpCancelableTask() {
        };
    }

    /**
     * Only the callbyname and queryByNumber intents are handled, and selectBiz becomes true for
     * them even when no list is sent.
     */
    @Override
    public void doShowing(TxzShowingObject object) {
        L.d_tolong(TAG, "doShowing:" + object);
        JsonObject entity = object.getObject();
        if ("callbyname".equals(object.getIntent()) || "queryByNumber".equals(object.getIntent())) {
            selectBiz = true;
            try {
                // A list is sent when contacts has more than one entry, or at least one entry for
                // queryByNumber. So callbyname with one contact sends nothing, while queryByNumber
                // with one contact does. A contacts value that is not an array throws, which the
                // catch below logs.
                boolean s = entity != null && entity.has("contacts") && (((entity.getAsJsonArray("contacts") != null ?
                        entity.getAsJsonArray("contacts").size() : 0) > 1) ||
                        ("queryByNumber".equals(object.getIntent()) && (entity.getAsJsonArray("contacts") != null ?
                                entity.getAsJsonArray("contacts").size() : 0) > 0));
                if (s) {
                    L.d(TAG, "speechItemList = " + speechItemList + ", this = " + this);
                    asrSlaverSuccess(entity);
                }

            } catch (Exception e) {
                L.e(TAG, "exception = " + e);
            }
        }
    }

    /**
     * Fills the shared result for a multi-select step. The page is taken from the data when
     * present, no index is preselected (-1) and the TTS text is empty. The objects to choose from
     * are speechItemList from the latest search, so the shown contacts must come from that same
     * search.
     */
    private void asrSlaverSuccess(JsonObject data) {
        SlaverPhone.SlaverPhoneResult result = actionListener.getResult();
        if (data.has("page")) {
            result.page = data.get("page").getAsInt();
        }
        result.selectIndex = -1;
        result.switchEasyConnect = true;
        result.object = speechItemList;
        result.ttsString = "";
        result.resultCode = VoiceSlaver.ProcessResultCode.MultiSelect;
        VoicePresenter.getPresenter().asrTools(new SRData(), result);
    }

    @Override
    public void setComponent() {
        // Registers this object with the engine as both the call implementation and the
        // call-search implementation.
        EngineManager.getEngine().adapterManager().setCallImpl(this);
        EngineManager.getEngine().adapterManager().setCallSearchImpl(this);
    }

    @Override
    public boolean isSelectBiz() {
        return selectBiz;
    }

    /**
     * Builds a name array with the same size and order as the contact list. Null contacts and
     * empty names become empty strings, so each index still lines up with its contact, and the
     * array is registered with the engine. A null list registers nothing.
     */
    public void initContact() {
        List<CustomContact> contacts = actionListener.getAllContacts();
        if (contacts != null) {
            String[] contacts_new = new String[contacts.size()];
            for (int i = 0; i < contacts.size(); i++) {
                CustomContact contactItem = contacts.get(i);
                if (contactItem != null && !TextUtils.isEmpty(contactItem.getName()))
                    contacts_new[i] = contactItem.getName();
                else
                    contacts_new[i] = "";
            }
            L.d(TAG, "initContact = " + contacts.size());
            EngineManager.getSettings().regContactMobile(contacts_new);
        }
    }

    @Override
    public String getStatFriendlyName() {
        // Label passed to uploadStats by makeCall and searchContact.
        return "电话";
    }

    /**
     * Callbacks through which this class gets its result object, contact data and search results,
     * and through which it sets the selected number and the ask flag.
     */
    public interface PhoneActionListener {
        SlaverPhone.SlaverPhoneResult getResult();

        void setAsk(boolean ask);

        void setSelectPhone(String number);

        List<PhoneSpeechItem> searchPhoneNumber(String name, String[] keywords, String number, String prefix_num, String suffix_num);

        List<CustomContact> getAllContacts();

        boolean isAsking();
    }


}
