/*
 * Gives Gson the full generic type List<BikeMoreFunctionData>, which a plain class literal would
 * lose.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import com.google.gson.reflect.TypeToken
import com.dalvero.custom.newversion.domain.data.bike.BikeMoreFunctionData

class BikeMoreFunctionDataTypeToken : TypeToken<List<BikeMoreFunctionData>>() {}
