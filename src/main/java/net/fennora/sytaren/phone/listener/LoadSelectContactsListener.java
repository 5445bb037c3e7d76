package net.fennora.sytaren.phone.listener;

import java.util.List;

import net.fennora.sytaren.phone.model.CustomContact;

/**
 * Results of loading the contacts picked for the car (the selected/favourite list).
 */
public interface LoadSelectContactsListener {

    void loadSelectContactsSuccess(List<CustomContact> contacts);

    void loadSelectContactsFail();
}
