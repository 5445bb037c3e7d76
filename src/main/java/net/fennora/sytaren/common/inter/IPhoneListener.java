package net.fennora.sytaren.common.inter;

/**
 * Phone call state, dispatched by PhoneListenerUtils to every registered listener.
 */
public interface IPhoneListener {
    void onPhoneRinging(String phoneNumber);

    void onPhoneAnswer(String phoneNumber);

    void onPhoneEnd();
}
