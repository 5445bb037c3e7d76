/*
 * Holds a contact whose id is required, while name and cellphone may be null.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class BikeContactData(var id: String, var name: String?, var cellphone: String?) :
    Serializable
