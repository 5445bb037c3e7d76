/*
 * Supplies province, city and county lists to a three-level linkage picker. Each lower level is
 * the districts list of the selected parent. An index of -1 is treated as the first entry. The
 * find methods take an item object, which is matched by equality, or any other value, whose text
 * is matched against adcode or as part of the name.
 */
package com.dalvero.custom.newversion.domain.data.addressData

import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider

/**
 * The province list is kept as passed, and thirdLevelVisible decides whether the county level is
 * shown.
 */
class LoadAddressProvider(
    private var loadProvincesData: ArrayList<LoadProvincesData>,
    private var thirdLevelVisible: Boolean = true
) : LinkageProvider {

    private val TAG = LoadAddressProvider::class.java.simpleName


    override fun firstLevelVisible(): Boolean {
        return true
    }

    override fun thirdLevelVisible(): Boolean {
        return thirdLevelVisible
    }


    override fun provideFirstData(): ArrayList<LoadProvincesData> {
        return loadProvincesData
    }

    override fun linkageSecondData(firstIndex: Int): ArrayList<LoadCityData> {
        if (loadProvincesData.size == 0) {
            return arrayListOf()
        }
        // Only -1 is mapped. Any other index outside the list throws IndexOutOfBoundsException.
        val index = if (firstIndex == -1) 0 else firstIndex
        return loadProvincesData[index].districts
    }

    override fun linkageThirdData(
        firstIndex: Int,
        secondIndex: Int
    ): ArrayList<LoadCountyData> {
        val seconds = linkageSecondData(firstIndex)
        if (seconds.isEmpty()) {
            return arrayListOf()
        }
        return seconds[if (secondIndex == -1) 0 else secondIndex].districts
    }

    override fun findFirstIndex(firstValue: Any?): Int {
        if (firstValue == null) {
            return -1
        }
        // Data-class equality compares name, adcode and the whole districts list.
        if (firstValue is LoadProvincesData) {
            return loadProvincesData.indexOf(firstValue)
        }
        // The first match in list order wins. Example: "11" matches an entry whose adcode is "11"
        // or whose name contains "11", whichever comes first.
        for (i in loadProvincesData.indices) {
            if (loadProvincesData[i].adcode == firstValue.toString() || loadProvincesData[i].name.contains(
                    firstValue.toString()
                )
            ) {
                return i
            }
        }
        return -1
    }

    override fun findSecondIndex(firstIndex: Int, secondValue: Any?): Int {
        if (secondValue == null) {
            return -1
        }
        // Because this goes through linkageSecondData, a firstIndex of -1 searches the first
        // province's cities.
        val seconds = linkageSecondData(firstIndex)
        if (secondValue is LoadCityData) {
            return seconds.indexOf(secondValue)
        }
        for (i in seconds.indices) {
            if (seconds[i].adcode == secondValue.toString() || seconds[i].name.contains(
                    secondValue.toString()
                )
            ) {
                return i
            }
        }
        return -1
    }

    override fun findThirdIndex(
        firstIndex: Int,
        secondIndex: Int,
        thirdValue: Any?
    ): Int {
        if (thirdValue == null) {
            return -1
        }
        // The county list is resolved with the same -1-to-first rule for both parent indexes.
        val thirds = linkageThirdData(firstIndex, secondIndex)
        if (thirdValue is LoadCountyData) {
            return thirds.indexOf(thirdValue)
        }
        for (i in thirds.indices) {
            if (thirds[i].adcode == thirdValue.toString() || thirds[i].name.contains(
                    thirdValue.toString()
                )
            ) {
                return i
            }
        }
        return -1
    }

}
