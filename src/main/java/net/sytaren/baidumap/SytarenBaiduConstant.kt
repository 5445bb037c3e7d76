/*
 * Groups integer constants for map status modes and destination kinds in a companion object.
 */
package net.sytaren.baidumap

interface SytarenBaiduConstant {

    companion object {
        /**
         * Each STATUS value is a distinct single bit, so several can be combined with OR and
         * tested with AND.
         */
        const val STATUS_MAP_PHONE: Int = 0x01
        const val STATUS_MAP_MOTO: Int = 0x02
        const val STATUS_MAP_CAR: Int = 0x04
        const val STATUS_MAP_GROUP: Int = 0x08
        const val STATUS_MAP_SPLIT: Int = 0x10
        const val STATUS_MAP_FIND_CAR: Int = 0x20
        const val STATUS_MAP_ROUTE: Int = 0x40
        const val STATUS_MAP_MOTO_ADVANCED: Int = 0x80

        /**
         * Source retention means MapType leaves nothing in compiled classes.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class MapType

        /**
         * DESTINATION values run from 0 to 5 in sequence, so each names one choice and cannot be
         * combined as flags.
         */
        const val DESTINATION_HOME: Int = 0x00
        const val DESTINATION_COMPANY: Int = 0x01
        const val DESTINATION_GAS_STATION: Int = 0x02
        const val DESTINATION_SEARCH: Int = 0x03
        const val DESTINATION_COLLECT: Int = 0x04
        const val DESTINATION_HISTORY: Int = 0x05
    }

}
