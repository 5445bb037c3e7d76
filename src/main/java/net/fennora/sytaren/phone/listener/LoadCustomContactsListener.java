package net.fennora.sytaren.phone.listener;

import java.util.List;

import net.fennora.sytaren.phone.model.CustomContact;

/**
 * Results of CustomContactsHelper's background load of the contacts.
 */
public interface LoadCustomContactsListener {

    void loadContactsSuccess(List<CustomContact> contacts);

    void loadContactsFail();
}
